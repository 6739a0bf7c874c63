package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstVerifyResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Immutable snapshot of a verification result, taken from two output streams and a numeric status.
 */
public class VerifyResultImpl implements AstVerifyResult {

    public final byte[] verifiedData;
    public final byte[] senderCertificate;
    public final AstStatus status;

    public VerifyResultImpl(final ByteArrayOutputStream verifiedData, final ByteArrayOutputStream senderCertificate, int status) {
        // toByteArray copies the stream's current contents, so later writes to the streams do not
        // change this result.
        this.verifiedData = verifiedData.toByteArray();
        this.senderCertificate = senderCertificate.toByteArray();
        // The raw int is turned into an AstStatus here once, so getStatus and equals work on the
        // converted value.
        this.status = AstStatus.find(status);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VerifyResultImpl)) {
            return false;
        }
        VerifyResultImpl ro = (VerifyResultImpl)o;
        // Status is compared by identity, and both arrays are compared by content.
        return (ro.status == this.status) && Arrays.equals(ro.verifiedData, this.verifiedData) && Arrays.equals(ro.senderCertificate, this.senderCertificate);
    }

    /**
     * Get the certificate used to sign the message.
     *
     * @return The content of the certificate.
     */
    @Override
    public byte[] getSenderCertificate() {
        return this.senderCertificate;
    }

    /**
     * Get the status of the verification.
     *
     * @return A status code describing if verification was successful.
     */
    @Override
    public AstStatus getStatus() {
        return this.status;
    }

    /**
     * Get the verified data.
     *
     * @return The verified data.
     */
    @Override
    public byte[] getVerifiedData() {
        // Returns the internal array itself, so a caller that modifies it also changes what equals
        // sees.
        return this.verifiedData;
    }

    @Override
    public String toString() {
        // Only the status is printed, so the payload and certificate bytes never reach logs
        // through toString.
        return this.status.toString();
    }
}
