/*
 * Holds the result of the final media-encryption step: the encrypted key bytes from a stream and
 * the call's status as an AstStatus.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaEncryptCompleteResult;

import java.io.ByteArrayOutputStream;

public class MediaEncryptCompleteResultImpl implements AstMediaEncryptCompleteResult
{
    public final byte[] data;

    public final AstStatus status;

    public MediaEncryptCompleteResultImpl(ByteArrayOutputStream data, int status)
    {
        // Copies the stream's bytes at construction, so the result does not change if the caller
        // writes to the stream later.
        this.data = data.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getEncryptedKey()
    {
        return data;
    }

    @Override
    public AstStatus getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        return status.toString();
    }
}
