package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaVerifyResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Verification outcome fixed at construction: a copy of the signer certificate bytes and the
 * numeric status resolved to an AstStatus. Equality compares status and certificate bytes by
 * content.
 */
public class MediaVerifyResultImpl implements AstMediaVerifyResult
{
    public final byte[] signerCertificate;

    public final AstStatus status;

    public MediaVerifyResultImpl(ByteArrayOutputStream signerCertificate, int status)
    {
        // The stream contents are copied, so an empty stream gives an empty array, not null.
        this.signerCertificate = signerCertificate.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getSignerCertificate()
    {
        return signerCertificate;
    }

    @Override
    public AstStatus getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        // Only the status appears in the text; the certificate bytes are left out.
        return status.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof MediaVerifyResultImpl))
        {
            return false;
        }

        MediaVerifyResultImpl result = (MediaVerifyResultImpl)o;

        return result.getStatus() == getStatus()
                && Arrays.equals(result.getSignerCertificate(), getSignerCertificate());
    }
}
