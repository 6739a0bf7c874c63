// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging):
// the token request MainActivity makes. The real one needs the app's Firebase project settings and
// Google's servers.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

/**
 * Hands out one push token per process, made from random bytes on first use, and reports it to the
 * listener on the main thread, as the real token request does once it completes.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public interface OnSuccessListener {
        void onSuccess(String token);
    }

    /** The pending token request. */
    public final class TokenRequest {
        public TokenRequest addOnSuccessListener(OnSuccessListener listener) {
            String value = currentToken();
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(value));
            return this;
        }
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public TokenRequest getToken() {
        return new TokenRequest();
    }

    private synchronized String currentToken() {
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b));
            }
            token = builder.toString();
        }
        return token;
    }
}
