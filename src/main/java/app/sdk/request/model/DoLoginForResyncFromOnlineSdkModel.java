/*
 * Request model for DO_LOGIN_FOR_RESYNC_FROM_ONLINE holding a user id and a char-array PIN, read
 * through the public final fields because the class has no getters. Equality and hashing use the
 * id and the PIN's content, and toString masks the PIN.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginForResyncFromOnlineSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_FOR_RESYNC_FROM_ONLINE;
	}


	public DoLoginForResyncFromOnlineSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		// The array is kept by reference, not copied.
		this.pin = pin;
	}

	public boolean equals(Object other)
	{
		if (this == other) return true;
		else if (!(other instanceof DoLoginForResyncFromOnlineSdkModel))
		{
			return false;
		} else
		{
			DoLoginForResyncFromOnlineSdkModel that = (DoLoginForResyncFromOnlineSdkModel) other;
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
		// Example: userId "a" (97) with pin {'1'} (Arrays.hashCode 31*1+49 = 80) gives 97*31+80 =
		// 3087.
		int result = this.userId.hashCode() * 31;
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoLoginForResyncFromOnlineSdkModel(userId=").append(this.userId).append(", pin=");
		return builder.append("****").append(')').toString();
	}
}
