/*
 * Request model for the DO_LOGIN_FOR_CHANGE_PIN_RESYNC flow action, pairing a user id with a PIN
 * kept as a char array. equals compares the id with a null-safe check and the PIN by array
 * content. hashCode combines the same two values, and toString prints the id but replaces the PIN
 * with four asterisks.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginForPinChangeResyncModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_FOR_CHANGE_PIN_RESYNC;
	}


	public DoLoginForPinChangeResyncModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		// The caller's array is stored as is, so overwriting it afterwards also changes this
		// model's PIN.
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
		else if (!(other instanceof DoLoginForPinChangeResyncModel))
		{
			return false;
		} else
		{
			DoLoginForPinChangeResyncModel that = (DoLoginForPinChangeResyncModel) other;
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
		// The id's hashCode is called directly, so this relies on the @NotNull contract. A null id
		// would throw here even though equals tolerates it.
		int result = this.userId.hashCode() * 31;
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoLoginForPinChangeResyncModel(userId=").append(this.userId).append(", pin=");
		return builder.append("****").append(')').toString();
	}
}
