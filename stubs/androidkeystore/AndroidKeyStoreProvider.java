// Stand-in for the device's "AndroidKeyStore" security provider, which Robolectric does not have.
// Keys live in memory for the process, under the alias their KeyGenParameterSpec names; as on a device
// their material stays inside: only this provider's AES/CBC/PKCS7Padding cipher uses them, and a key
// made with setInvalidatedByBiometricEnrollment refuses cipher.init (KeyPermanentlyInvalidatedException)
// once a finger has been enrolled since it was made. A run or test installs it before the app starts
// (install()); on a device the system provides the real one.
package androidkeystore;

import android.app.ActivityThread;
import android.hardware.fingerprint.Fingerprint;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreProvider extends Provider {
    private static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "in-memory key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    /**
     * Installs the provider, and first in the list its cipher for the store's keys (as a device does, so that no
     * other provider's cipher takes them); those of another class loader (an earlier test sandbox) are replaced.
     */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") instanceof AndroidKeyStoreProvider) return;
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
        Security.addProvider(new AndroidKeyStoreProvider());
        Security.insertProviderAt(new CipherProvider(), 1);
    }

    /** The cipher for the store's keys alone. */
    public static final class CipherProvider extends Provider {
        public CipherProvider() {
            super("AndroidKeyStoreBCWorkaround", "1.0", "ciphers for the in-memory key store's keys");
            put("Cipher.AES/CBC/PKCS7Padding", AesCbcCipher.class.getName());
            put("Cipher.AES/CBC/PKCS7Padding SupportedKeyClasses", StoreKey.class.getName());
        }
    }

    /** The ids of the fingers enrolled on the device now. */
    static Set<Integer> enrolledFingers() {
        Set<Integer> ids = new HashSet<>();
        FingerprintManager manager = ActivityThread.currentApplication() == null ? null
                : ActivityThread.currentApplication().getSystemService(FingerprintManager.class);
        if (manager != null && manager.getEnrolledFingerprints() != null) {
            for (Fingerprint finger : manager.getEnrolledFingerprints()) ids.add(finger.getBiometricId());
        }
        return ids;
    }

    /** A key of this store: no encoded form leaves it; it remembers the fingers enrolled when it was made, if enrolment invalidates it. */
    static final class StoreKey implements SecretKey {
        final SecretKey material;
        final Set<Integer> fingersAtCreation;

        StoreKey(SecretKey material, Set<Integer> fingersAtCreation) {
            this.material = material;
            this.fingersAtCreation = fingersAtCreation;
        }

        @Override public String getAlgorithm() { return material.getAlgorithm(); }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * This does nothing, whereas the platform's AndroidKeyStore throws
         * UnsupportedOperationException because it cannot be written to a stream.
         */
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * Both arguments are ignored, whereas the platform's store rejects a non-null stream or
         * password with IllegalArgumentException.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    /** Makes an AES key of the spec's size and keeps it under the spec's alias. */
    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(SecureRandom random) { }
        /**
         * Any other spec type fails here with ClassCastException. The platform's generator reports
         * it as InvalidAlgorithmParameterException.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { spec = (KeyGenParameterSpec) params; }
        @Override protected void engineInit(int keySize, SecureRandom random) { }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(spec.getKeySize());
                // Of the spec, only the key size, the alias and invalidation by enrolment are
                // used. Purposes, block modes, user authentication and the platform's refusal of a
                // caller-supplied IV for encryption are not enforced here.
                SecretKey key = new StoreKey(generator.generateKey(), spec.isInvalidatedByBiometricEnrollment() ? enrolledFingers() : null);
                KEYS.put(spec.getKeystoreAlias(), key);
                return key;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** AES/CBC/PKCS7Padding with a key of this store; the work is done by the platform's AES cipher. */
    public static final class AesCbcCipher extends CipherSpi {
        private Cipher cipher;

        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return 16; }
        @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return cipher.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            try {
                engineInit(opmode, key, params == null ? null : params.getParameterSpec(IvParameterSpec.class), random);
            } catch (java.security.spec.InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            if (!(key instanceof StoreKey)) throw new InvalidKeyException("not a key of this store");
            StoreKey stored = (StoreKey) key;
            // The check is made afresh on each init, so removing a newly enrolled finger makes the
            // key usable again, and removing all fingers keeps it valid. On a device, the
            // invalidation is permanent and also follows deletion of all enrolled biometrics.
            if (stored.fingersAtCreation != null && !stored.fingersAtCreation.containsAll(enrolledFingers())) {
                throw new KeyPermanentlyInvalidatedException();
            }
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (GeneralSecurityException e) {
                throw new InvalidKeyException(e);
            }
            Key material = new SecretKeySpec(stored.material.getEncoded(), "AES");
            if (params == null) cipher.init(opmode, material, random);
            else cipher.init(opmode, material, params, random);
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int length) { return cipher.update(input, offset, length); }

        @Override
        protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return cipher.update(input, offset, length, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int length)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, length);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return cipher.doFinal(input, offset, length, output, outputOffset);
        }
    }
}
