package com.selrira.consors.utils;

import android.content.Context;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.selrira.consors.datasource.AppDatabase;

import e.h.a.i_2;
import e.h.a.m.d_2;
import e.h.a.m.e_2;

import kotlin.jvm.internal.Intrinsics;

public final class FpUtil implements LifecycleObserver {
    /**
     * The latest subscriptions are kept so that cancel() can dispose them on pause.
     */
    public f.a.e.a decryptDisposable;
    public f.a.e.a encryptDisposable;
    public final Context context;
    public FingerprintCallback callback;

    public interface FingerprintCallback {
        void onCancelled(FingerprintStatus fingerprintStatus);

        void onKeyInvalidated();

        void onStatusChanged(FingerprintStatus fingerprintStatus);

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

    /**
     * An invalidated key goes to onKeyInvalidated, the cancel message goes to onCancelled, and any
     * other error goes to LOCKED_TEMP.
     */
    public static final void onDecryptError(FpUtil fpUtil, Throwable th) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        if (th instanceof KeyPermanentlyInvalidatedException) {
            FingerprintCallback fingerprintCallback = fpUtil.callback;
            if (fingerprintCallback == null) {
                return;
            }
            fingerprintCallback.onKeyInvalidated();
            return;
        }
        String message = th.getMessage();
        // A throwable with a null message throws here before any callback is made.
        Intrinsics.checkNotNull(message);
        // Cancellation is recognised only through this message text. Any other wording falls
        // through to LOCKED_TEMP.
        if (h.y.e_2.b(message, "Fingerprint operation cancelled by user.", false, 2)) {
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

    public static final void onDecryptResult(FpUtil fpUtil, e.h.a.m.c_2 decryptionResult) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        e_2 result = decryptionResult.a_4;
        // Result ordinals 0 and 1 count as not recognized, 2 as recognized; anything else is ignored
        int ordinal = result == null ? -1 : result.ordinal();
        if (ordinal == 2) {
            FingerprintCallback fingerprintCallback = fpUtil.callback;
            if (fingerprintCallback != null) {
                fingerprintCallback.onStatusChanged(FingerprintStatus.RECOGNIZED);
            }
            // The callback is read again after RECOGNIZED; if it is null now, the plaintext is not
            // delivered.
            FingerprintCallback fingerprintCallback2 = fpUtil.callback;
            if (fingerprintCallback2 == null) {
                return;
            }
            // Ordinal 2 is not enough on its own: the status must equal AUTHENTICATED, or this
            // throws an Error rather than an Exception.
            if (decryptionResult.a_4 != e_2.AUTHENTICATED) {
                throw new IllegalAccessError("Fingerprint authentication was not successful, cannot access decryption result");
            }
            String decrypted = decryptionResult.c;
            Intrinsics.checkNotNullExpressionValue(decrypted, "decryptionResult.decrypted");
            char[] charArray = decrypted.toCharArray();
            Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
            fingerprintCallback2.onSuccess(charArray);
            return;
        }
        // Any other ordinal, including -1 for a null status, is dropped without a callback or a
        // log entry.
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
     * Only e.h.a.m.a errors are split into cancelled and LOCKED_TEMP; every other throwable is
     * reported as NOT_RECOGNIZED. Every error is logged after that, whether or not a callback is
     * set.
     */
    public static final void onEncryptError(FpUtil fpUtil, Throwable th) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        FingerprintCallback fingerprintCallback;
        FingerprintStatus fingerprintStatus;
        if (th instanceof e.h.a.m.a) {
            String message = th.getMessage();
            // A null message throws here, so neither the callback nor the logging runs.
            Intrinsics.checkNotNull(message);
            if (h.y.e_2.b(message, "Fingerprint operation cancelled by user.", false, 2)) {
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
        // With a null message this logs "RIM :null".
        String logMessage = Intrinsics.stringPlus("RIM :", th.getMessage());
        Object[] args = new Object[0];
        // Hands the error to every registered log tree
        o.a.a.b[] trees = o.a.a.b;
        int length = trees.length;
        for (int i = 0; i < length; i++) {
            trees[i].b(th, logMessage, args);
        }
    }

    public static final void onEncryptResult(FpUtil fpUtil, d_2 encryptionResult) {
        Intrinsics.checkNotNullParameter(fpUtil, "this$0");
        e_2 result = encryptionResult.a_4;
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
        // Unlike decryption, unexpected ordinals here, including a null status, are logged.
        if (ordinal != 2) {
            o.a.a.a("fp else block");
            return;
        }
        FingerprintCallback fingerprintCallback2 = fpUtil.callback;
        if (fingerprintCallback2 != null) {
            fingerprintCallback2.onStatusChanged(FingerprintStatus.RECOGNIZED);
        }
        FingerprintCallback fingerprintCallback3 = fpUtil.callback;
        if (fingerprintCallback3 == null) {
            return;
        }
        if (encryptionResult.a_4 != e_2.AUTHENTICATED) {
            throw new IllegalAccessError("Fingerprint authentication was not successful, cannot access encryption result");
        }
        String encrypted = encryptionResult.c;
        Intrinsics.checkNotNullExpressionValue(encrypted, "encryptionResult.encrypted");
        char[] charArray = encrypted.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "this as java.lang.String).toCharArray()");
        fingerprintCallback3.onSuccess(charArray);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void cancel() {
        f.a.e.a disposable = this.encryptDisposable;
        if (disposable != null) {
            disposable.a();
        }
        f.a.e.a disposable2 = this.decryptDisposable;
        if (disposable2 == null) {
            return;
        }
        disposable2.a();
    }

    public final void decrypt(final char[] encryptedPassword) {
        Intrinsics.checkNotNullParameter(encryptedPassword, "encryptedPassword");
        Context context = this.context;
        String keyName = AppDatabase.KEY_NAME;
        String str = new String(encryptedPassword);
        f.a.a single;
        try {
            // Exceptions thrown while building the operation are caught and passed to f.a.a.b
            // instead of reaching the caller.
            single = f.a.a.a(new e.h.a.b(new i_2(context), new e.h.a.a(context, keyName), str, new e.h.a.d_2()));
        } catch (Exception exception) {
            single = f.a.a.b(exception);
        }
        // Each call overwrites decryptDisposable, so cancel() reaches only the latest decryption.
        this.decryptDisposable = single.c(
                (f.a.g.c_2<e.h.a.m.c_2>) result -> onDecryptResult(this, result),
                (f.a.g.c_2<Throwable>) error -> onDecryptError(this, error));
    }

    public final void encrypt(final char[] password) {
        Intrinsics.checkNotNullParameter(password, "password");
        Context context = this.context;
        String keyName = AppDatabase.KEY_NAME;
        String str = new String(password);
        f.a.a single;
        try {
            single = f.a.a.a(new e.h.a.c_2(new i_2(context), new e.h.a.a(context, keyName, true), str, new e.h.a.d_2()));
        } catch (Exception exception) {
            single = f.a.a.b(exception);
        }
        // Each call overwrites encryptDisposable, so cancel() reaches only the latest encryption.
        this.encryptDisposable = single.c(
                (f.a.g.c_2<d_2>) result -> onEncryptResult(this, result),
                (f.a.g.c_2<Throwable>) error -> onEncryptError(this, error));
    }
}
