// Stand-in for RxFingerprint's FingerprintResult (com.mtramin:rxfingerprint, not on Maven Central):
// the outcome of one fingerprint reading.
package com.mtramin.rxfingerprint.data;

public enum FingerprintResult {
    FAILED,
    HELP,
    AUTHENTICATED
}
