/*
 * Holds the result of a signing call: the signed bytes taken from a stream and the status code
 * mapped to an AstStatus.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstSignResult;

import java.io.ByteArrayOutputStream;

public class SignResultImpl implements AstSignResult
{
    public final byte[] data;

    public final AstStatus status;

    public SignResultImpl(ByteArrayOutputStream data, int status)
    {
        // toByteArray returns a new array holding the stream's bytes up to this moment.
        this.data = data.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getSignedData()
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
