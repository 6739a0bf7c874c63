// Stand-in for RxFingerprint's AesCipherProvider (com.mtramin:rxfingerprint, not on Maven Central):
// one AES key per key name in the AndroidKeyStore (AES/CBC/PKCS7, user authentication required) and
// the ciphers made from it. It notes the fingerprints enrolled when each key was made, and drops a
// key that a finger enrolled since has invalidated.
package com.mtramin.rxfingerprint;

import android.content.Context;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.io.IOException;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class AesCipherProvider {
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    /** The fingerprints enrolled when each key name's key was made, for keys that enrolment invalidates. */
    private static final Map<String, Set<Integer>> ENROLLED_AT_CREATION = new HashMap<>();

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
    public Cipher getCipherForEncryption() throws GeneralSecurityException, IOException {
        SecretKey key = validKey();
        if (key == null) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
                    .setKeySize(256)
                    .build());
            key = generator.generateKey();
            synchronized (ENROLLED_AT_CREATION) {
                ENROLLED_AT_CREATION.put(keyName, enrolledFingerprints());
            }
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) { // a key of this name made elsewhere, invalidated by a finger enrolled since
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyName);
            return getCipherForEncryption();
        }
        return cipher;
    }

    /**
     * A cipher that decrypts with this name's key and the given IV. A key that is gone, or that a
     * newly enrolled finger has invalidated, cannot decrypt: KeyPermanentlyInvalidatedException.
     */
    public Cipher getCipherForDecryption(byte[] iv) throws GeneralSecurityException, IOException {
        SecretKey key = validKey();
        if (key == null) {
            throw new KeyPermanentlyInvalidatedException();
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher;
    }

    /** This name's key in the AndroidKeyStore; one that a finger enrolled since has invalidated is deleted. */
    private SecretKey validKey() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Set<Integer> enrolledAtCreation;
        synchronized (ENROLLED_AT_CREATION) {
            enrolledAtCreation = ENROLLED_AT_CREATION.get(keyName);
        }
        if (invalidatedByBiometricEnrollment && enrolledAtCreation != null
                && !enrolledAtCreation.containsAll(enrolledFingerprints())) {
            keyStore.deleteEntry(keyName);
            synchronized (ENROLLED_AT_CREATION) {
                ENROLLED_AT_CREATION.remove(keyName);
            }
        }
        return (SecretKey) keyStore.getKey(keyName, null);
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
}
