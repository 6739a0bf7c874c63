/*
 * Signing outcome fixed at construction: a copy of the signature bytes and the numeric status
 * resolved to an AstStatus. Two results match when status and signature content match.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaSignResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class MediaSignResultImpl implements AstMediaSignResult
{
    public final byte[] signature;

    public final AstStatus status;

    public MediaSignResultImpl(ByteArrayOutputStream signature, int status)
    {
        // toByteArray returns a copy, so the result is independent of the stream from here on.
        this.signature = signature.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getSignature()
    {
        return signature;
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

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof MediaSignResultImpl))
        {
            return false;
        }

        MediaSignResultImpl result = (MediaSignResultImpl)o;

        return result.getStatus() == getStatus()
                && Arrays.equals(result.getSignature(), getSignature());
    }

}
