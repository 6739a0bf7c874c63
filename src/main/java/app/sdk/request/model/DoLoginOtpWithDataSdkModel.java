/*
 * Request model for DO_LOGIN_APP_TO_APP_WITH_DATA: a user id plus a char-array PIN, compared by
 * value, hashed from both fields and printed with the PIN masked.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginOtpWithDataSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_APP_TO_APP_WITH_DATA;
	}



	public DoLoginOtpWithDataSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		// The array reference is kept rather than copied, so the caller and this model share one
		// PIN buffer.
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
		else if (!(other instanceof DoLoginOtpWithDataSdkModel))
		{
			return false;
		} else
		{
			DoLoginOtpWithDataSdkModel that = (DoLoginOtpWithDataSdkModel) other;
			if (!Intrinsics.areEqual(this.userId, that.userId))
			{
				return false;
			} else if (!Arrays.equals(this.pin, that.pin))
			{
				// A content match is needed, not the same array instance.
				return false;
			} else
			{
				return true;
			}
		}
	}

	public int hashCode()
	{
		// Example: id "a" (97) and an empty pin (Arrays.hashCode gives 1) yield 97*31+1 = 3008.
		// Integer overflow in this sum simply wraps around.
		int result = this.userId.hashCode() * 31;
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoLoginOtpWithDataSdkModel(userId=").append(this.userId).append(", pin=");
		return builder.append("****").append(')').toString();
	}
}
