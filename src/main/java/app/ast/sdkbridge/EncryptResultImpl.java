/*
 * Holds the result of an encryption call: the encrypted bytes from a stream and an AstStatus
 * looked up from the numeric status.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstEncryptResult;

import java.io.ByteArrayOutputStream;

public class EncryptResultImpl implements AstEncryptResult
{
    public final byte[] data;

    public final AstStatus status;

    public EncryptResultImpl(ByteArrayOutputStream data, int status)
    {
        // The stream's contents are copied here, so the caller may reuse or reset the stream
        // afterwards.
        this.data = data.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getEncryptedData()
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
