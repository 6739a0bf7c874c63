/*
 * Request model for the DO_TOGGLE_FP flow action holding only a public, mutable PIN char array,
 * which the class itself never assigns.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import kotlin.jvm.internal.Intrinsics;
import java.util.Arrays;

public final class DoFingerprintToggleSdkModel extends SdkRequestModel
{
	public char[] pin;

	@Override
	public FlowAction getRequestType()
	{
		return FlowAction.DO_TOGGLE_FP;
	}



	// Returns null regardless of the stored pin.
	public final char[] getPin()
	{
		return null;
	}

	public boolean equals(Object other)
	{
		if (this == other) return true;
		else if (!(other instanceof DoFingerprintToggleSdkModel))
		{
			return false;
		} else
		{
			DoFingerprintToggleSdkModel that = (DoFingerprintToggleSdkModel) other;
			// The stored arrays are compared by content, and two null pins count as equal.
			if (!Arrays.equals(this.pin, that.pin))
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
		// Hashing a null array yields 0, so every instance gets the same hash whatever its pin.
		return Arrays.hashCode((char[])null);
	}

	public String toString()
	{
		StringBuilder builder = new StringBuilder("DoFingerprintToggleSdkModel(pin=");
		// Arrays.toString of a null array gives the text null, so the output is always
		// DoFingerprintToggleSdkModel(pin=null).
		String pinText = Arrays.toString((char[])null);
		return builder.append(pinText).append(')').toString();
	}
}
