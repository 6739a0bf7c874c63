/*
 * Keeps major and minor as single signed bytes and build as a full int. toBytes writes build most
 * significant byte first, and parse rebuilds it with matching place values.
 */
package app.ast.sdkbridge;

/**
 * Version information in the form MAJOR.MINOR.BUILD, serialized as six bytes
 */
public class Version
{
	/**
	 * Place value of one byte; FLAG_THIRD is 65536, the place value of two bytes.
	 */
	private static final int FLAG_SECOND = 256;

	private static final int FLAG_THIRD = FLAG_SECOND * FLAG_SECOND;

	public byte major;

	public byte minor;

	public int build;

	public Version(final byte major, final byte minor, final int build)
	{
		this.major = major;
		this.minor = minor;
		this.build = build;
	}

	public int getMajor()
	{
		return major;
	}

	public int getMinor()
	{
		// Bytes are signed, so a stored 0xC8 comes back as -56; toString shows the same signed
		// value.
		return minor;
	}

	public int getBuild()
	{
		return build;
	}

	@Override
	public String toString()
	{
		return major + "." + minor + "." + build;
	}

	/**
	 * Serialization
	 *
	 * @return serialized data
	 */
	public byte[] toBytes()
	{
		final byte[] bytes = new byte[6];
		int temp;

		bytes[0] = major;
		bytes[1] = minor;
		// Most significant byte first: build 0x01020304 gives bytes 1, 2, 3, 4 at positions 2 to
		// 5.
		temp = 0x000000FF & (build >> 24);
		bytes[2] = (byte)temp;
		temp = 0x000000FF & (build >> 16);
		bytes[3] = (byte)temp;
		temp = 0x000000FF & (build >> 8);
		bytes[4] = (byte)temp;
		temp = 0x000000FF & build;
		bytes[5] = (byte)temp;

		return bytes;
	}

	/**
	 * Deserialization
	 *
	 * @param input serialized data
	 * @return version information
	 */
	public static Version parse(final byte[] input)
	{
		// check input data
		if (input.length < 6)
		{
			// Fewer than six bytes gives null, and bytes past the sixth are ignored.
			return null;
		}

		final Version result = new Version((byte) '0', (byte) '0', 0);

		result.major = input[0];
		result.minor = input[1];
		// input[2] is weighted 65536*256 = 2^24, input[3] 65536 and input[4] 256. So bytes 1, 2,
		// 3, 4 give 16909060. The int arithmetic wraps, so a first build byte of 0x80 or more
		// yields a negative build, matching what toBytes wrote.
		int temp = (0x000000FF & (input[2])) * FLAG_THIRD * FLAG_SECOND;
		temp = temp + (0x000000FF & (input[3])) * FLAG_SECOND * FLAG_SECOND;
		temp = temp + (0x000000FF & (input[4])) * FLAG_SECOND;
		temp = temp + (0x000000FF & (input[5]));
		result.build = temp;

		return result;
	}
}
