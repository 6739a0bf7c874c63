/*
 * Outcome of a media encrypt update, fixed at construction from the encrypted stream contents and
 * a numeric status looked up as an AstStatus. Equality compares the status and the bytes by
 * content.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaEncryptUpdateResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class MediaEncryptResultImpl implements AstMediaEncryptUpdateResult
{
    public final byte[] encryptedData;

    public final AstStatus status;

    public MediaEncryptResultImpl(ByteArrayOutputStream encryptedData, int status)
    {
        // The stream is copied here, so the caller may keep reusing or writing to it afterwards.
        this.encryptedData = encryptedData.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getEncryptedData()
    {
        return encryptedData;
    }

    @Override
    public AstStatus getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        // Prints just the status, leaving the encrypted bytes out of logs.
        return status.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof MediaEncryptResultImpl))
        {
            return false;
        }

        MediaEncryptResultImpl result = (MediaEncryptResultImpl)o;

        return result.getStatus() == getStatus()
                && Arrays.equals(result.getEncryptedData(), getEncryptedData());
    }
}
