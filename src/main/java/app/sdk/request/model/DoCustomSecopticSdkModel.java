/*
 * Carries a user id, a PIN kept as a char array and a map of extra string pairs for the
 * DO_CUSTOM_OTP_WITH_DATA flow action, all set once in the constructor and never reassigned.
 * equals, hashCode and toString all work over the three fields. The PIN is compared and hashed by
 * array content and masked when printed.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;
import java.util.HashMap;
import org.jetbrains.annotations.NotNull;

public final class DoCustomSecopticSdkModel extends SdkRequestModel
{
	public final String userId;
	public final char[] pin;
	public final HashMap<String, String> additionalData;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_CUSTOM_OTP_WITH_DATA;
	}


	public DoCustomSecopticSdkModel(@NotNull String userId, @NotNull char[] pin,
									@NotNull HashMap<String, String> additionalData)
	{
		this.userId = userId;
		// The array and the map are stored by reference. If the caller later changes either one,
		// the change shows up in this model and in its equals and hashCode results.
		this.pin = pin;
		this.additionalData = additionalData;
	}

	public final String getUserId()
	{
		return userId;
	}

	public final char[] getPin()
	{
		return pin;
	}

	public final HashMap<String, String> getAdditionalData()
	{
		return additionalData;
	}

	public boolean equals(Object other)
	{
		if (this == other) return true;
		else if (!(other instanceof DoCustomSecopticSdkModel))
		{
			return false;
		} else
		{
			DoCustomSecopticSdkModel that = (DoCustomSecopticSdkModel) other;
			if (!Intrinsics.areEqual(this.userId, that.userId))
			{
				return false;
			} else if (!Arrays.equals(this.pin, that.pin))
			{
				return false;
			} else if (!Intrinsics.areEqual(this.additionalData, that.additionalData))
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
		// Example: userId "a" (hash 97), an empty pin (Arrays.hashCode gives 1) and an empty map
		// (hash 0) give (97*31+1)*31+0 = 93248.
		int result = this.userId.hashCode() * 31;
		result = (result + Arrays.hashCode(this.pin)) * 31;
		return result + this.additionalData.hashCode();
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoCustomSecopticSdkModel(userId=").append(this.userId).append(", pin=");
		// The PIN always prints as four asterisks, whatever its length, while the map prints
		// through its own toString.
		return builder.append("****").append(", additionalData=").append(this.additionalData).append(')').toString();
	}
}
