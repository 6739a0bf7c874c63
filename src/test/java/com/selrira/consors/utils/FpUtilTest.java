/*
 * Tests that a password encrypted under one fingerprint authentication can be decrypted under a
 * later one. The shadowed fingerprint reader is driven by hand, and every callback event is
 * recorded in order. A failed attempt in between is expected to be reported as NOT_RECOGNIZED
 * without ending the decryption. The recorded list is compared as a whole, so any extra event such
 * as a cancel or key invalidation fails the test.
 */
package com.selrira.consors.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.ArrayList;
import java.util.List;

/** A password encrypted with one fingerprint comes back with the next; an unknown finger is reported. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // FpUtil needs no Koin
public class FpUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FpUtil fpUtil = new FpUtil(app);
    /**
     * Holds statuses, the "key invalidated" marker and passwords, all in callback order.
     */
    private final List<Object> reported = new ArrayList<>();
    private ShadowFingerprintManager reader;

    @Before
    public void setUp() {
        // Registers the key store provider before any FpUtil call needs a key.
        androidkeystore.AndroidKeyStoreProvider.install();
        reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        // With hardware reported as present and one fingerprint enrolled, authentication can
        // start.
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        fpUtil.callback = new FpUtil.FingerprintCallback() {
            public void onCancelled(FpUtil.FingerprintStatus status) { reported.add(status); }
            public void onKeyInvalidated() { reported.add("key invalidated"); }
            public void onStatusChanged(FpUtil.FingerprintStatus status) { reported.add(status); }
            public void onSuccess(char[] password) { reported.add(new String(password)); }
        };
    }

    @Test
    public void anEncryptedPasswordIsDecryptedAfterTheFingerprint() {
        // Only after the simulated success does onSuccess deliver the ciphertext, as the second
        // recorded entry following RECOGNIZED.
        fpUtil.encrypt("geheim".toCharArray());
        reader.authenticationSucceeds();
        assertEquals(FpUtil.FingerprintStatus.RECOGNIZED, reported.get(0));
        String encrypted = (String) reported.get(1);
        reported.clear();

        fpUtil.decrypt(encrypted.toCharArray());
        // The failure comes first, so the order of the expected list also proves that decryption
        // waited for the later success.
        reader.authenticationFails();
        reader.authenticationSucceeds();

        assertEquals(List.of(FpUtil.FingerprintStatus.NOT_RECOGNIZED, FpUtil.FingerprintStatus.RECOGNIZED, "geheim"),
                reported);
    }
}
