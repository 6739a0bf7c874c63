/*
 * Request model for DO_LOGIN_NORMAL, carrying a user id and a char-array PIN. It has getters,
 * content-based equality and hashing, and a toString that masks the PIN.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_NORMAL;
	}



	public final String getUserId()
	{
		return this.userId;
	}

	public final char[] getPin()
	{
		return this.pin;
	}

	public DoLoginSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		// Both arguments are stored directly, and nothing here enforces the @NotNull annotations.
		// hashCode would throw a NullPointerException on a null id.
		this.pin = pin;
	}

	public boolean equals(Object other)
	{
		if (this == other) return true;
		else if (!(other instanceof DoLoginSdkModel))
		{
			return false;
		} else
		{
			DoLoginSdkModel that = (DoLoginSdkModel) other;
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
		// Example: id "a" (97) and pin {'1'} (80) give 3087.
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoLoginSdkModel(userId=").append(this.userId).append(", pin=");
		// Four asterisks stand in for the PIN whatever its length, including an empty one.
		return builder.append("****").append(')').toString();
	}
}
