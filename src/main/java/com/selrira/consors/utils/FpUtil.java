/*
 * Encrypts a password or decrypts a stored one with the AES key named AppDatabase.KEY_NAME, each
 * gated by a fingerprint check through the rxfingerprint library. encrypt and decrypt build an
 * Observable, subscribe to it and keep the Disposable. Results go to onEncryptResult or
 * onDecryptResult and errors to onEncryptError or onDecryptError, which turn them into
 * FingerprintCallback calls. Every handler reads the shared callback field when the event arrives,
 * so the callback must be set before a scan finishes, or the event is dropped. cancel, run on
 * ON_PAUSE when this object observes a lifecycle, disposes both subscriptions.
 */
package com.selrira.consors.utils;

import android.content.Context;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selrira.consors.datasource.AppDatabase;

import com.mtramin.rxfingerprint.AesCipherProvider;
import com.mtramin.rxfingerprint.AesDecryptionObservable;
import com.mtramin.rxfingerprint.AesEncryptionObservable;
import com.mtramin.rxfingerprint.Base64Provider;
import com.mtramin.rxfingerprint.FingerprintApiWrapper;
import com.mtramin.rxfingerprint.data.FingerprintAuthenticationException;
import com.mtramin.rxfingerprint.data.FingerprintDecryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintEncryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintResult;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import timber.log.Timber;

public final class FpUtil implements LifecycleObserver {
    /**
     * Replaced on each decrypt call. cancel disposes only the subscription held here at that
     * moment.
     */
    public Disposable decryptDisposable;
    public Disposable encryptDisposable;
    public final Context context;
    /**
     * Read afresh by every handler. While null, status changes and results are dropped without
     * notice.
     */
    public FingerprintCallback callback;

    public interface FingerprintCallback {
        void onCancelled(FingerprintStatus fingerprintStatus);

        void onKeyInvalidated();

        void onStatusChanged(FingerprintStatus fingerprintStatus);

        /**
         * Gets the decrypted text after decrypt, or the encrypted text after encrypt, as a char
         * array.
         */
        void onSuccess(char[] password);
    }

    public enum FingerprintStatus {
        NOT_RECOGNIZED,
        RECOGNIZED,
        MODIFIED,
        LOCKED_TEMP,
        CANCELLED
    }

    public FpUtil(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public static final void onDecryptError(FpUtil fpUtil, Throwable th) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        // Checked before the message text, so an invalidated key is reported through
        // onKeyInvalidated rather than as a lockout, whatever its message says.
        if (th instanceof KeyPermanentlyInvalidatedException) {
            FingerprintCallback fingerprintCallback = fpUtil.callback;
            if (fingerprintCallback == null) {
                return;
            }
            fingerprintCallback.onKeyInvalidated();
            return;
        }
        String message = String.valueOf(th.getMessage());
        // A null message reads as the text "null" and falls through to LOCKED_TEMP.
        // Cancellation is recognised only through this message text. Any other wording falls
        // through to LOCKED_TEMP.
        if (StringsKt.contains(message, "Fingerprint operation cancelled by user.", false)) {
            FingerprintCallback fingerprintCallback2 = fpUtil.callback;
            if (fingerprintCallback2 == null) {
                return;
            }
            fingerprintCallback2.onCancelled(FingerprintStatus.CANCELLED);
            return;
        }
        FingerprintCallback fingerprintCallback3 = fpUtil.callback;
        if (fingerprintCallback3 == null) {
            return;
        }
        fingerprintCallback3.onStatusChanged(FingerprintStatus.LOCKED_TEMP);
    }

    public static final void onDecryptResult(FpUtil fpUtil, FingerprintDecryptionResult decryptionResult) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        FingerprintResult result = decryptionResult.getResult();
        // Result ordinals 0 and 1 count as not recognized, 2 as recognized; anything else is ignored
        int ordinal = result == null ? -1 : result.ordinal();
        // For ordinal 2, RECOGNIZED is sent first and the callback field is read again before
        // onSuccess. A callback that clears the field inside onStatusChanged therefore gets no
        // onSuccess.
        if (ordinal == 2) {
            FingerprintCallback fingerprintCallback = fpUtil.callback;
            if (fingerprintCallback != null) {
                fingerprintCallback.onStatusChanged(FingerprintStatus.RECOGNIZED);
            }
            FingerprintCallback fingerprintCallback2 = fpUtil.callback;
            if (fingerprintCallback2 == null) {
                return;
            }
            // If ordinal 2 is some constant other than AUTHENTICATED, this throws before the
            // decrypted text is read.
            if (decryptionResult.getResult() != FingerprintResult.AUTHENTICATED) {
                throw new IllegalAccessError("Fingerprint authentication was not successful, cannot access decryption result");
            }
            String decrypted = decryptionResult.getDecrypted();
            Intrinsics.checkNotNullExpressionValue(decrypted, "decryptionResult.decrypted");
            // The text goes to the callback as a new char array, but the String returned by the
            // library still holds the same characters.
            char[] charArray = decrypted.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
            fingerprintCallback2.onSuccess(charArray);
            return;
        }
        // Results whose ordinal is outside 0 to 2, and a null result (-1), produce no callback
        // here.
        if (ordinal != 0 && ordinal != 1) {
            return;
        }
        FingerprintCallback fingerprintCallback3 = fpUtil.callback;
        if (fingerprintCallback3 == null) {
            return;
        }
        fingerprintCallback3.onStatusChanged(FingerprintStatus.NOT_RECOGNIZED);
    }

    /**
     * Only FingerprintAuthenticationException errors are split into cancelled and LOCKED_TEMP; every other throwable is
     * reported as NOT_RECOGNIZED. Every error is logged after that, whether or not a callback is
     * set.
     */
    public static final void onEncryptError(FpUtil fpUtil, Throwable th) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        FingerprintCallback fingerprintCallback;
        FingerprintStatus fingerprintStatus;
        if (th instanceof FingerprintAuthenticationException) {
            // For this exception type checkNotNull requires a non-null message and throws if it is
            // null. onDecryptError instead turns a null message into the text "null".
            String message = th.getMessage();
            Intrinsics.checkNotNull(message);
            if (StringsKt.contains(message, "Fingerprint operation cancelled by user.", false)) {
                fingerprintCallback = fpUtil.callback;
                if (fingerprintCallback != null) {
                    fingerprintStatus = FingerprintStatus.CANCELLED;
                    fingerprintCallback.onCancelled(fingerprintStatus);
                }
            } else {
                fingerprintCallback = fpUtil.callback;
                if (fingerprintCallback != null) {
                    fingerprintStatus = FingerprintStatus.LOCKED_TEMP;
                    fingerprintCallback.onStatusChanged(fingerprintStatus);
                }
            }
        } else {
            fingerprintCallback = fpUtil.callback;
            if (fingerprintCallback != null) {
                fingerprintStatus = FingerprintStatus.NOT_RECOGNIZED;
                fingerprintCallback.onStatusChanged(fingerprintStatus);
            }
        }
        // stringPlus joins the prefix and the message, so a null message is logged as "RIM :null".
        String logMessage = Intrinsics.stringPlus("RIM :", th.getMessage());
        Object[] args = new Object[0];
        // Hands the error to every registered log tree
        Timber.e(th, logMessage, args);
    }

    public static final void onEncryptResult(FpUtil fpUtil, FingerprintEncryptionResult encryptionResult) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        FingerprintResult result = encryptionResult.getResult();
        // Result ordinals 0 and 1 count as not recognized, 2 as recognized
        int ordinal = result == null ? -1 : result.ordinal();
        if (ordinal == 0 || ordinal == 1) {
            FingerprintCallback fingerprintCallback = fpUtil.callback;
            if (fingerprintCallback == null) {
                return;
            }
            fingerprintCallback.onStatusChanged(FingerprintStatus.NOT_RECOGNIZED);
            return;
        }
        // Unlike onDecryptResult, unmatched ordinals are logged at debug level instead of being
        // dropped silently.
        if (ordinal != 2) {
            Timber.d("fp else block");
            return;
        }
        // As in decryption, RECOGNIZED comes first, and onSuccess runs only if the callback is
        // still set after that call.
        FingerprintCallback fingerprintCallback2 = fpUtil.callback;
        if (fingerprintCallback2 != null) {
            fingerprintCallback2.onStatusChanged(FingerprintStatus.RECOGNIZED);
        }
        FingerprintCallback fingerprintCallback3 = fpUtil.callback;
        if (fingerprintCallback3 == null) {
            return;
        }
        // If ordinal 2 is some constant other than AUTHENTICATED, this throws before the encrypted
        // text is read.
        if (encryptionResult.getResult() != FingerprintResult.AUTHENTICATED) {
            throw new IllegalAccessError("Fingerprint authentication was not successful, cannot access encryption result");
        }
        String encrypted = encryptionResult.getEncrypted();
        Intrinsics.checkNotNullExpressionValue(encrypted, "encryptionResult.encrypted");
        char[] charArray = encrypted.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
        // The encrypted string handed over here is the kind of input decrypt takes.
        fingerprintCallback3.onSuccess(charArray);
    }

    /**
     * Disposing stops further results and errors from reaching the handlers, so no callback runs
     * for a scan cut off by the pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void cancel() {
        Disposable disposable = this.encryptDisposable;
        if (disposable != null) {
            // Either subscription may still be null if encrypt or decrypt has never been called,
            // so each one is checked on its own.
            disposable.dispose();
        }
        Disposable disposable2 = this.decryptDisposable;
        if (disposable2 == null) {
            return;
        }
        disposable2.dispose();
    }

    public final void decrypt(final char[] encryptedPassword) {
        Intrinsics.checkNotNullParameter(encryptedPassword, "encryptedPassword");
        Context context = this.context;
        String keyName = AppDatabase.KEY_NAME;
        // The observable takes a String, so the char array is copied into an immutable String for
        // the length of the operation.
        String str = new String(encryptedPassword);
        Observable<FingerprintDecryptionResult> single;
        try {
            // Exceptions thrown while building the operation are caught and passed to Observable.error
            // instead of reaching the caller.
            single = Observable.create(new AesDecryptionObservable(new FingerprintApiWrapper(context), new AesCipherProvider(context, keyName), str, new Base64Provider()));
        } catch (Exception exception) {
            // A construction failure then reaches onDecryptError. A message without the cancel
            // text is reported as LOCKED_TEMP, and KeyPermanentlyInvalidatedException becomes
            // onKeyInvalidated.
            single = Observable.error(exception);
        }
        // The Disposable is kept so cancel can stop this scan. Both lambdas pass this to the
        // static handlers, which stand in for instance methods.
        this.decryptDisposable = single.subscribe(
                (Consumer<FingerprintDecryptionResult>) result -> onDecryptResult(this, result),
                (Consumer<Throwable>) error -> onDecryptError(this, error));
    }

    public final void encrypt(final char[] password) {
        Intrinsics.checkNotNullParameter(password, "password");
        Context context = this.context;
        String keyName = AppDatabase.KEY_NAME;
        String str = new String(password);
        Observable<FingerprintEncryptionResult> single;
        try {
            // Same pipeline as decrypt, but the cipher provider gets an extra true argument that
            // decrypt does not pass.
            single = Observable.create(new AesEncryptionObservable(new FingerprintApiWrapper(context), new AesCipherProvider(context, keyName, true), str, new Base64Provider()));
        } catch (Exception exception) {
            // Here a construction failure goes to onEncryptError. Unless it is a
            // FingerprintAuthenticationException, it is reported as NOT_RECOGNIZED and logged.
            single = Observable.error(exception);
        }
        // The previous encryptDisposable is overwritten, so cancel reaches only this latest
        // encryption.
        this.encryptDisposable = single.subscribe(
                (Consumer<FingerprintEncryptionResult>) result -> onEncryptResult(this, result),
                (Consumer<Throwable>) error -> onEncryptError(this, error));
    }
}
