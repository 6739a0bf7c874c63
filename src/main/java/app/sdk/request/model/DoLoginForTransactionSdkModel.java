/*
 * Request model for DO_LOGIN_NORMAL_FOR_TRANSACTION carrying a user id and a char-array PIN. It
 * has getters, content-based equals and hashCode, and a masked toString.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import org.jetbrains.annotations.NotNull;

public final class DoLoginForTransactionSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_LOGIN_NORMAL_FOR_TRANSACTION;
	}


	/**
	 * Returns the stored array itself, not a copy, so writes through it change this model's PIN
	 * and its equality.
	 */
	public final char[] getPin()
	{
		return this.pin;
	}

	public final String getUserId()
	{
		return this.userId;
	}

	public DoLoginForTransactionSdkModel(@NotNull String userId, @NotNull char[] pin)
	{
		this.userId = userId;
		this.pin = pin;
	}

	public boolean equals(Object other)
	{
		// Because the class is final, the instanceof test accepts only this exact type, and a null
		// argument fails it and returns false.
		if (this == other) return true;
		else if (!(other instanceof DoLoginForTransactionSdkModel))
		{
			return false;
		} else
		{
			DoLoginForTransactionSdkModel that = (DoLoginForTransactionSdkModel) other;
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
		// Example: id "a" (97) and pin {'1'} (80) give 3007+80 = 3087.
		return result + Arrays.hashCode(this.pin);
	}

	public String toString()
	{
		// The printed prefix is DoLoginForTransaction, without the SdkModel suffix of the class
		// name.
		StringBuilder builder = new StringBuilder("DoLoginForTransaction(userId=").append(this.userId).append(", pin=");
		return builder.append("****").append(')').toString();
	}
}
