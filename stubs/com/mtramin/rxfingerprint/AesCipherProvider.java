// Stand-in for RxFingerprint's AesCipherProvider (com.mtramin:rxfingerprint, not on Maven Central):
// one AES key per key name and the ciphers made from it. The real one keeps its keys in the
// AndroidKeyStore, which Robolectric does not provide; this one keeps them in memory for the
// process, with the enrolled fingerprints seen when each key was made.
package com.mtramin.rxfingerprint;

import android.content.Context;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class AesCipherProvider {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Map<String, StoredKey> KEYS = new HashMap<>();

    private final FingerprintApiWrapper fingerprintApi;
    private final String keyName;
    private final boolean invalidatedByBiometricEnrollment;

    public AesCipherProvider(Context context, String keyName) {
        this(context, keyName, true);
    }

    public AesCipherProvider(Context context, String keyName, boolean keyInvalidatedByBiometricEnrollment) {
        this.fingerprintApi = new FingerprintApiWrapper(context);
        this.keyName = keyName;
        this.invalidatedByBiometricEnrollment = keyInvalidatedByBiometricEnrollment;
    }

    /** A cipher that encrypts with this name's key; a missing or invalidated key is made anew. */
    public Cipher getCipherForEncryption() throws GeneralSecurityException {
        StoredKey stored;
        synchronized (KEYS) {
            stored = KEYS.get(keyName);
            if (stored == null || stored.isInvalidated(enrolledFingerprints())) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                stored = new StoredKey(generator.generateKey(), enrolledFingerprints(),
                        invalidatedByBiometricEnrollment);
                KEYS.put(keyName, stored);
            }
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, stored.key);
        return cipher;
    }

    /**
     * A cipher that decrypts with this name's key and the given IV. A key that is gone, or that a
     * newly enrolled finger has invalidated, cannot decrypt: KeyPermanentlyInvalidatedException.
     */
    public Cipher getCipherForDecryption(byte[] iv) throws GeneralSecurityException {
        StoredKey stored;
        synchronized (KEYS) {
            stored = KEYS.get(keyName);
            if (stored != null && stored.isInvalidated(enrolledFingerprints())) {
                KEYS.remove(keyName);
                stored = null;
            }
        }
        if (stored == null) {
            throw new KeyPermanentlyInvalidatedException();
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, stored.key, new IvParameterSpec(iv));
        return cipher;
    }

    private Set<Integer> enrolledFingerprints() {
        Set<Integer> ids = new HashSet<>();
        FingerprintManager manager = fingerprintApi.getFingerprintManager();
        if (manager != null && manager.getEnrolledFingerprints() != null) {
            for (Fingerprint fingerprint : manager.getEnrolledFingerprints()) {
                ids.add(fingerprint.getBiometricId());
            }
        }
        return ids;
    }

    private static final class StoredKey {
        final SecretKey key;
        final Set<Integer> enrolledAtCreation;
        final boolean invalidatedByEnrollment;

        StoredKey(SecretKey key, Set<Integer> enrolledAtCreation, boolean invalidatedByEnrollment) {
            this.key = key;
            this.enrolledAtCreation = enrolledAtCreation;
            this.invalidatedByEnrollment = invalidatedByEnrollment;
        }

        /** A finger enrolled after the key was made invalidates it, when the key asked for that. */
        boolean isInvalidated(Set<Integer> enrolledNow) {
            return invalidatedByEnrollment && !enrolledAtCreation.containsAll(enrolledNow);
        }
    }
}
