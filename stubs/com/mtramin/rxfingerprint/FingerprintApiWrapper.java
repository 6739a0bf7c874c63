// Stand-in for RxFingerprint's FingerprintApiWrapper (com.mtramin:rxfingerprint, not on Maven
// Central): the platform fingerprint service of a context.
package com.mtramin.rxfingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class FingerprintApiWrapper {
    private final Context context;

    public FingerprintApiWrapper(Context context) {
        this.context = context;
    }

    public FingerprintManager getFingerprintManager() {
        return context.getSystemService(FingerprintManager.class);
    }

    /** True when there is no reader or no finger is enrolled. */
    public boolean isUnavailable() {
        FingerprintManager manager = getFingerprintManager();
        return manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints();
    }
}
