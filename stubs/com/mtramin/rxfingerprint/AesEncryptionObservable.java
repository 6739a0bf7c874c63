// Stand-in for RxFingerprint's AesEncryptionObservable (com.mtramin:rxfingerprint, not on Maven
// Central): encrypts a text with the key that a fingerprint unlocks. The result text is the
// ciphertext and the IV, each encoded, joined by IV_SEPARATOR.
package com.mtramin.rxfingerprint;

import com.mtramin.rxfingerprint.data.FingerprintEncryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintResult;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public class AesEncryptionObservable extends CipherAuthentication<FingerprintEncryptionResult> {
    static final String IV_SEPARATOR = "-_-";

    public AesEncryptionObservable(FingerprintApiWrapper fingerprintApi, AesCipherProvider cipherProvider,
                                   String toEncrypt, Base64Provider encoding) {
        super(fingerprintApi, cipherProvider, toEncrypt, encoding);
    }

    @Override
    Cipher createCipher() throws Exception {
        return cipherProvider.getCipherForEncryption();
    }

    @Override
    FingerprintEncryptionResult authenticated(Cipher cipher) throws Exception {
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return new FingerprintEncryptionResult(FingerprintResult.AUTHENTICATED,
                encoding.encode(encrypted) + IV_SEPARATOR + encoding.encode(cipher.getIV()));
    }

    @Override
    FingerprintEncryptionResult notAuthenticated(FingerprintResult result) {
        return new FingerprintEncryptionResult(result, null);
    }
}
