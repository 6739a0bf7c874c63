// Stand-in for RxFingerprint's AesDecryptionObservable (com.mtramin:rxfingerprint, not on Maven
// Central): decrypts a text that AesEncryptionObservable made, with the key that a fingerprint
// unlocks.
package com.mtramin.rxfingerprint;

import com.mtramin.rxfingerprint.data.FingerprintDecryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintResult;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

public class AesDecryptionObservable extends CipherAuthentication<FingerprintDecryptionResult> {
    public AesDecryptionObservable(FingerprintApiWrapper fingerprintApi, AesCipherProvider cipherProvider,
                                   String toDecrypt, Base64Provider encoding) {
        super(fingerprintApi, cipherProvider, toDecrypt, encoding);
    }

    private String part(int index) {
        String[] parts = text.split(AesEncryptionObservable.IV_SEPARATOR);
        if (parts.length != 2) {
            throw new IllegalArgumentException("Not an encrypted text");
        }
        return parts[index];
    }

    @Override
    Cipher createCipher() throws Exception {
        return cipherProvider.getCipherForDecryption(encoding.decode(part(1)));
    }

    @Override
    FingerprintDecryptionResult authenticated(Cipher cipher) throws Exception {
        byte[] decrypted = cipher.doFinal(encoding.decode(part(0)));
        return new FingerprintDecryptionResult(FingerprintResult.AUTHENTICATED,
                new String(decrypted, StandardCharsets.UTF_8));
    }

    @Override
    FingerprintDecryptionResult notAuthenticated(FingerprintResult result) {
        return new FingerprintDecryptionResult(result, null);
    }
}
