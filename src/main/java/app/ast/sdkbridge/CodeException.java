/*
 * Exception carrying two integer codes, major and minor. The major code can come from a DeviceType
 * via getCode, and a cause can be chained. Equality, hashing and the "major,minor" string use only
 * the two codes.
 */
package app.ast.sdkbridge;

import app.sdk.util.DeviceType;

public class CodeException extends Exception
{

    public static final long SERIAL_VERSION = -5570548479777188081L;

    public int major;
    public int minor;

    public CodeException(int major, int minor)
    {
        this.major = major;
        this.minor = minor;
    }

    public CodeException(DeviceType major, int minor)
    {
        this.major = major.getCode();
        this.minor = minor;
    }

    public CodeException(Throwable e, DeviceType major, int minor)
    {
        super(e);
        this.major = major.getCode();
        this.minor = minor;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CodeException))
            return false;

        CodeException ex = (CodeException) obj;
        // The message and cause are ignored, so two instances with the same pair are equal even if
        // they wrap different causes.
        return minor == ex.minor && major == ex.major;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 17;
        result = prime * result + minor;
        // Example: minor 3, major 2 gives 31*17+3 = 530, then 31*530+2 = 16432.
        result = prime * result + major;
        return result;
    }

    @Override
    public String toString()
    {
        return major + "," + minor;
    }

}
