/*
 * Request model for DO_LOGIN_WEB_TO_APP_WITHOUT_DATA with a user id and a char-array PIN. It
 * shares the layout of the web-to-app with-data model and differs only in the FlowAction returned
 * and the toString name.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginWebtoAppWithoutDataSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	/**
	 * Reports the fixed FlowAction constant that marks which flow this request belongs to; the
	 * result does not depend on the fields.
	 */
	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_WEB_TO_APP_WITHOUT_DATA;
	}



	public DoLoginWebtoAppWithoutDataSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		this.pin = pin;
	}

	public final String getUserId()
	{
		return userId;
	}

	/**
	 * Hands back the stored array, so a caller that wipes it after use also wipes the PIN held
	 * here.
	 */
	public final char[] getPin()
	{
		return pin;
	}

	public boolean equals(Object other)
	{
		if (this == other) return true;
		else if (!(other instanceof DoLoginWebtoAppWithoutDataSdkModel))
		{
			return false;
		} else
		{
			DoLoginWebtoAppWithoutDataSdkModel that = (DoLoginWebtoAppWithoutDataSdkModel) other;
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
		// Equal models give equal hashes, since both methods read the same id and PIN content.
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoLoginWebtoAppWithoutDataSdkModel(userId=").append(this.userId).append(", pin=");
		return builder.append("****").append(')').toString();
	}
}
