/*
 * Pairs decrypted bytes with a status mapped from a numeric error code, and compares two results
 * by status and byte content.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaDecryptResult;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Holds the decrypted data of a media decryption together with its status.
 */
public class MediaDecryptResult implements AstMediaDecryptResult {

    public final byte[] decryptedData;
    public final AstStatus status;

    public MediaDecryptResult(ByteArrayOutputStream outputStream, int errorCode) {
        // Takes the stream's current contents, so writes to the stream after construction do not
        // change this result.
        this.decryptedData = outputStream.toByteArray();
        this.status = AstStatus.find(errorCode);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MediaDecryptResult)) {
            return false;
        }
        
        final MediaDecryptResult other = (MediaDecryptResult) obj;

        // Status is compared by reference and the data by content, so equal bytes held in separate
        // arrays still count as equal.
        return other.status == this.status && Arrays.equals(other.decryptedData, this.decryptedData);
    }

    /**
     * getDecryptedData.
     *
     * @return the decrypted data
     */
    @Override
    public byte[] getDecryptedData() {
        return this.decryptedData;
    }

    /**
     * getStatus.
     *
     * @return status of the execution
     */
    @Override
    public AstStatus getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        // Shows only the status; the data is left out.
        return this.status.toString();
    }

}
