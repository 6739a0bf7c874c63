package anonymous.activation;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import app.ast.sdkbridge.Logger;

public class ActivationCredentials
{
	public final String           TAG = Logger.tagOf(ActivationCredentials.class);
	public final char[]           pin;
	public final String           userId;
	public final static String    HEX_DIGITS          = "0123456789ABCDEF";

	/**
	 * Constructs a new {@link ActivationCredentials} instance.
	 *
	 * @param aPin The activation code.
	 * @param aUserId The user ID.
	 */
	public ActivationCredentials(char[] aPin, String aUserId)
	{
		pin = aPin;
		userId = aUserId;
	}

	public char[] getPin()
	{
		return pin;
	}

	/**
	 * Gets a PIN of 32 hex digits, derived from the provided userId.
	 *
	 * @param aUserId The user ID.
	 */
	public char[] derivePin(String aUserId)
	{
		// derive a 128 bit PIN for activation
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			byte[] digest = messageDigest.digest(aUserId.getBytes());
			return toHex(Arrays.copyOf(digest, 16));
		}
		catch (NoSuchAlgorithmException e)
		{
			/*
			 * If the algorithm is not available, return a fixed error PIN.
			 */
			Logger.LOG
					.tag(TAG).message("mPin derivation failed").error(e).log();
			//@formatter:off
			return new char[] { '1', 'b', '0', 'b', 'b', '9', '6', '6', '4',
							  'a', '2', '0', '9', 'f', '7', '2', '4', '3',
							  '3', 'c', '7', '2', '6', '6', 'a', '8', '3',
							  'a', 'e', '6', '1', '6' };
			//@formatter:on
		}
	}

	public char[] toHex(byte[] bytes)
	{
		char[] buffer = new char[bytes.length * 2];
		int b, index = 0;
		for (byte element : bytes)
		{
			b = element;
			b = b >> 4 & 0x0F;
			buffer[index++] = HEX_DIGITS.charAt(b);
			b = element & 0x0F;
			buffer[index++] = HEX_DIGITS.charAt(b);
		}
		return buffer;
	}

	public char[] getDerivedPin()
	{
		return derivePin(userId);
	}

	public String getUserId()
	{
		return userId;
	}
}
