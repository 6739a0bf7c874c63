// Stand-in for RxFingerprint's FingerprintEncryptionResult (com.mtramin:rxfingerprint, not on Maven
// Central): one reading's outcome and, once authenticated, the encrypted text.
package com.mtramin.rxfingerprint.data;

public class FingerprintEncryptionResult {
    private final FingerprintResult result;
    private final String encrypted;

    public FingerprintEncryptionResult(FingerprintResult result, String encrypted) {
        this.result = result;
        this.encrypted = encrypted;
    }

    public FingerprintResult getResult() {
        return result;
    }

    public String getEncrypted() {
        return encrypted;
    }
}
