/*
 * Request model for DO_LOGIN_FOR_RESYNC, shaped like the other login models: a user id and a
 * char-array PIN, exposed only as public final fields.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginForResyncSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_FOR_RESYNC;
	}

	public DoLoginForResyncSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		this.pin = pin;
	}

	public boolean equals(Object other)
	{
		if (this == other)
		{
			return true;
		} else if (!(other instanceof DoLoginForResyncSdkModel))
		{
			return false;
		} else
		{
			DoLoginForResyncSdkModel that = (DoLoginForResyncSdkModel) other;
			// Intrinsics.areEqual is null-safe: two null ids count as equal, and a null on only
			// one side gives false.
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
		StringBuilder builder = new StringBuilder("DoLoginForResyncSdkModel(userId=").append(this.userId).append(", pin=");
		// The PIN is always shown as four asterisks, whatever its length, so neither its length
		// nor its digits appear in the string.
		return builder.append("****").append(')').toString();
	}
}
