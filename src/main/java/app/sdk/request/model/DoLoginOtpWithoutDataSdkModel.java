/*
 * Request model for DO_LOGIN_APP_TO_APP_WITHOUT_DATA holding a user id and a char-array PIN. It
 * differs from the with-data model only in the FlowAction it reports and the name printed by
 * toString.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginOtpWithoutDataSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_APP_TO_APP_WITHOUT_DATA;
	}



	public DoLoginOtpWithoutDataSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		// The PIN array is stored by reference, so wiping it elsewhere changes this model too.
		this.pin = pin;
	}

	public final String getUserId()
	{
		return userId;
	}

	public final char[] getPin()
	{
		return pin;
	}

	public boolean equals(Object other)
	{
		if (this == other) return true;
		else if (!(other instanceof DoLoginOtpWithoutDataSdkModel))
		{
			return false;
		} else
		{
			DoLoginOtpWithoutDataSdkModel that = (DoLoginOtpWithoutDataSdkModel) other;
			// The id is checked first with a null-safe comparison. The PIN is then compared
			// element by element, so two distinct arrays with the same digits are equal.
			if (!Intrinsics.areEqual(this.userId, that.userId))
			{
				return false;
			} else if (!Arrays.equals(this.pin, that.pin))
			{
				return false;
			} else
			{
				return true;
			}
		}
	}

	public int hashCode()
	{
		int result = this.userId.hashCode() * 31;
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoLoginOtpWithoutDataSdkModel(userId=").append(this.userId).append(", pin=");
		return builder.append("****").append(')').toString();
	}
}
