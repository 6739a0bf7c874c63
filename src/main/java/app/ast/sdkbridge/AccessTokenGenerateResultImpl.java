/*
 * Holds the result of an access-token generation call: the bytes gathered in a stream and a
 * numeric status, both captured once in the constructor and returned by the getters.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstAccessTokenGenerateResult;

import java.io.ByteArrayOutputStream;

public class AccessTokenGenerateResultImpl implements AstAccessTokenGenerateResult
{
    public final byte[] data;

    public final AstStatus status;

    public AccessTokenGenerateResultImpl(ByteArrayOutputStream data, int status)
    {
        // toByteArray takes a snapshot of the stream, so later writes to it do not reach this
        // result.
        this.data = data.toByteArray();
        this.status = AstStatus.find(status);
    }

    @Override
    public byte[] getAccessToken()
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
