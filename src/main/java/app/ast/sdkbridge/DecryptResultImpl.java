/*
 * Decrypt outcome fixed at construction: the bytes written to the stream plus the numeric status
 * mapped to an AstStatus. Two results are equal when both status and byte content match.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstDecryptResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class DecryptResultImpl implements AstDecryptResult
{
    public final byte[] decryptedData;

    public final AstStatus status;


    public DecryptResultImpl(ByteArrayOutputStream decryptedData, int status)
    {
        // toByteArray takes a copy, so later writes to the stream do not change this result.
        this.decryptedData = decryptedData.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getDecryptedData()
    {
        return decryptedData;
    }

    @Override
    public AstStatus getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        // Only the status is printed, never the decrypted bytes.
        return status.toString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DecryptResultImpl))
        {
            return false;
        }

        DecryptResultImpl response = (DecryptResultImpl)o;

        return response.getStatus() == getStatus()
                && Arrays.equals(response.getDecryptedData(), getDecryptedData());
    }
}
