// Stand-in for RxFingerprint's FingerprintAuthenticationException (com.mtramin:rxfingerprint, not on
// Maven Central): an unrecoverable error of the fingerprint reader, with the system's message.
package com.mtramin.rxfingerprint.data;

public class FingerprintAuthenticationException extends Exception {
    public FingerprintAuthenticationException(CharSequence message) {
        super(message == null ? null : message.toString());
    }
}
