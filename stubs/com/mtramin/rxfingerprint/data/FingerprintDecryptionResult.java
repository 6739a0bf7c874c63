// Stand-in for RxFingerprint's FingerprintDecryptionResult (com.mtramin:rxfingerprint, not on Maven
// Central): one reading's outcome and, once authenticated, the decrypted text.
package com.mtramin.rxfingerprint.data;

public class FingerprintDecryptionResult {
    private final FingerprintResult result;
    private final String decrypted;

    public FingerprintDecryptionResult(FingerprintResult result, String decrypted) {
        this.result = result;
        this.decrypted = decrypted;
    }

    public FingerprintResult getResult() {
        return result;
    }

    public String getDecrypted() {
        return decrypted;
    }
}
