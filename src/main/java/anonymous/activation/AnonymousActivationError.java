/*
 * Represents an anonymous-activation failure as a status plus a major and a minor code. The
 * constructor builds a "(major-minor)" details string and takes the message from the status's
 * default message. The factories choose the status and codes: internalError always uses
 * INTERNAL_ERROR, and forStatus uses the anonymous-activation device code as major and the
 * status's default error code as minor. getMessage and getNumericalError combine these fields for
 * callers.
 */
package anonymous.activation;

import com.selrira.midapp.ast.api.macro.AstMacroError;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationStatus;


import app.sdk.util.DeviceType;

public class AnonymousActivationError implements AstMacroError
{
	public int majorCode;
	public int minorCode;

	public String message;
	public String details;

	public AnonymousActivationStatus status;

	public AnonymousActivationError(AnonymousActivationStatus aStatus, int aMajorCode, int aMinorCode)
	{
		status = aStatus;

		// For major 500 and minor 25 this gives "(500-25)"; the same text is appended by
		// getMessage and toString.
		details = new StringBuilder("(").append(Integer.toString(aMajorCode))
				.append("-")
				.append(Integer.toString(aMinorCode))
				.append(")")
				.toString();

		majorCode = aMajorCode;
		minorCode = aMinorCode;
		message = aStatus.getDefaultMessage();
	}

	public static AnonymousActivationError internalError(int aMajorCode, int aMinorCode)
	{
		return new AnonymousActivationError(AnonymousActivationStatus.INTERNAL_ERROR, aMajorCode, aMinorCode);
	}

	public static AnonymousActivationError forStatus(AnonymousActivationStatus aStatus)
	{
		// Unlike create, the caller supplies only the status; both codes are derived from the
		// device type and the status.
		return new AnonymousActivationError(aStatus, DeviceType.ANONYMOUS_ACTIVATION.getCode(), aStatus.getDefaultErrorCode());
	}

	public static AnonymousActivationError create(AnonymousActivationStatus aStatus, int aMajorCode, int aMinorCode)
	{
		return new AnonymousActivationError(aStatus, aMajorCode, aMinorCode);
	}

	public AnonymousActivationStatus getStatus()
	{
		return status;
	}

	@Override
	public boolean equals(Object aObject)
	{
		if ((aObject instanceof AnonymousActivationError))
		{
			AnonymousActivationError other = (AnonymousActivationError) aObject;
			// Compares all five fields; hashCode below mixes the same five fields, so equal errors
			// hash alike.
			return (other.minorCode == minorCode) && (other.majorCode == majorCode) && message.equals(other.message)
					&& details.equals(other.details)
					&& (status == other.status);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		int result = majorCode;
		result = 31 * result + minorCode;
		result = 31 * result + (message != null ? message.hashCode() : 0);
		result = 31 * result + (details != null ? details.hashCode() : 0);
		result = 31 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

	@Override
	public String getMessage()
	{
		// An OK status shows only the default message; every other status gets the code pair
		// appended, e.g. "message (500-25)".
		if (status == AnonymousActivationStatus.OK)
		{
			return message;
		}
		else
		{
			return message + " " + details;
		}
	}

	@Override
	public int getNumericalError()
	{
		// Packs both codes into one int with the major in the millions: major 500, minor 25 gives
		// 500000025. A minor of 1000000 or more spills into the major digits, and a major above
		// 2147 overflows int.
		return (majorCode * 1000000) + minorCode;
	}

	@Override
	public String toString()
	{
		return message + "(" + status.toString() + ") " + details;
	}
}
