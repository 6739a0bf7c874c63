// Part of the stand-in for RxFingerprint (com.mtramin:rxfingerprint, not on Maven Central): what its
// encryption and decryption operations share. On subscription it prepares the cipher, asks the
// platform FingerprintManager to authenticate with it, and emits one result per reading: FAILED for
// an unknown finger, HELP for a hint, AUTHENTICATED with the cipher's output (then completes). A
// reader error ends the stream with FingerprintAuthenticationException carrying the system message.
package com.mtramin.rxfingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException;
import com.mtramin.rxfingerprint.data.FingerprintResult;

import javax.crypto.Cipher;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

abstract class CipherAuthentication<T> implements ObservableOnSubscribe<T> {
    private final FingerprintApiWrapper fingerprintApi;
    final AesCipherProvider cipherProvider;
    /** The text to encrypt or decrypt. */
    final String text;
    final Base64Provider encoding;

    CipherAuthentication(FingerprintApiWrapper fingerprintApi, AesCipherProvider cipherProvider, String text,
                         Base64Provider encoding) {
        this.fingerprintApi = fingerprintApi;
        this.cipherProvider = cipherProvider;
        this.text = text;
        this.encoding = encoding;
    }

    /** The initialised cipher the fingerprint unlocks. */
    abstract Cipher createCipher() throws Exception;

    /** The result for an authenticated reading, made with the unlocked cipher. */
    abstract T authenticated(Cipher cipher) throws Exception;

    /** The result for a reading that did not authenticate. */
    abstract T notAuthenticated(FingerprintResult result);

    @Override
    public void subscribe(final ObservableEmitter<T> emitter) throws Exception {
        if (fingerprintApi.isUnavailable()) {
            emitter.onError(new FingerprintAuthenticationException("Fingerprint authentication is not available"));
            return;
        }
        Cipher cipher = createCipher();
        CancellationSignal cancellation = new CancellationSignal();
        emitter.setCancellable(cancellation::cancel);
        fingerprintApi.getFingerprintManager().authenticate(new FingerprintManager.CryptoObject(cipher),
                cancellation, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        try {
                            emitter.onNext(authenticated(result.getCryptoObject().getCipher()));
                            emitter.onComplete();
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        emitter.onNext(notAuthenticated(FingerprintResult.FAILED));
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        emitter.onNext(notAuthenticated(FingerprintResult.HELP));
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        emitter.onError(new FingerprintAuthenticationException(errString));
                    }
                }, null);
    }
}
