/*
 * Waits out a countdown and, when it ends, RSA-encrypts the owning OtpFragment's OTP joined with
 * its nonce, using a public key read from the app's assets. It sends the Base64 ciphertext and the
 * referrer as a JSON message in a SEND intent aimed at one explicit activity. Encryption errors
 * are printed and do not stop the send. Whatever the launch outcome, the fragment is set inactive
 * and its listener receives a DoLogoutSdkModel.
 */
package app.ui.activation;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.style.StyleSpan;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.sdk.request.model.DoLogoutSdkModel;

import kotlin.io.CloseableKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class EncryptedShareTimer extends CountDownTimer {
    @NonNull
    public final OtpFragment owner;

    public EncryptedShareTimer(@NonNull OtpFragment otpFragment, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.owner = otpFragment;
    }

    // Hands the encrypted OTP payload to the Consorsbank app, then notifies the listener.
    @Override
    public void onFinish() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setClassName("de.consorsbank", "de.consorsbank.Consorsbank");
        intent.setType("text/plain");
        intent.putExtra("coop_id", "cpartner_2");
        intent.putExtra("msg_enc", 1);
        intent.putExtra("msg_version", 1);
        // The message is started before encryption runs. The ciphertext is appended after the try
        // block, so the JSON is finished even when encryption fails.
        StringBuilder message = new StringBuilder().append("{\"otpPayload\":\"");
        String data = this.owner.getViewModel().otp;
        String sessionKey = this.owner.getViewModel().nonce;
        // requireActivity throws if the fragment is not attached, and that happens before any
        // intent is sent.
        Application application = this.owner.requireActivity().getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "activity!!.application");
        String encrypted = "";
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(sessionKey, "sessionKey");
        Intrinsics.checkNotNullParameter(application, "application");
        // RSA-encrypts "data:sessionKey" with the bundled public key; stays empty on failure
        try {
            String pem;
            InputStream inputStream = application.getAssets().open("pub.pem");
            Intrinsics.checkNotNullExpressionValue(inputStream, "application.assets.open(filename)");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            // An InputStreamReader is never a BufferedReader, so this always wraps it with an
            // 8192-char buffer.
            BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ?
                    (BufferedReader) (Object) inputStreamReader :
                    new BufferedReader(inputStreamReader, 8192);
            Throwable throwable = null;
            try {
                Intrinsics.checkNotNullParameter(bufferedReader, "<this>");
                StringWriter stringWriter = new StringWriter();
                Intrinsics.checkNotNullParameter(bufferedReader, "<this>");
                Intrinsics.checkNotNullParameter(stringWriter, "out");
                char[] buffer = new char[8192];
                // Copies the whole file 8192 chars at a time until read returns -1.
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    stringWriter.write(buffer, 0, read);
                }
                String text = stringWriter.toString();
                Intrinsics.checkNotNullExpressionValue(text, "buffer.toString()");
                pem = text;
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable inner) {
                    CloseableKt.closeFinally(bufferedReader, e);
                    throw inner;
                }
            }
            CloseableKt.closeFinally(bufferedReader, throwable);
            // Removes the PEM header and footer, then Base64-decodes the rest. Flag 0 is
            // Base64.DEFAULT.
            byte[] keyBytes = Base64.decode(StringsKt.replace(StringsKt.replace(pem, "-----BEGIN PUBLIC KEY-----", "", false),
                    "-----END PUBLIC KEY-----", "", false), 0);
            // The decoded bytes are read as an X.509 SubjectPublicKeyInfo key for RSA.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher cipher =
            Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            // For otp "123456" and nonce "ab" the plaintext is "123456:ab" in UTF-8. PKCS#1 v1.5
            // padding limits it to the key size in bytes minus 11.
            byte[] plainBytes = (data + ":" + sessionKey).getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(plainBytes, "this as java.lang.String).getBytes(charset)");
            // Flag 2 is Base64.NO_WRAP, so the ciphertext is one line with no breaks and can sit
            // inside a JSON string.
            String cipherText = Base64.encodeToString(cipher.doFinal(plainBytes), 2);
            Intrinsics.checkNotNullExpressionValue(cipherText, "encodeToString(encrypted, Base64.NO_WRAP)");
            encrypted = cipherText;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String msg = message.append(StringsKt.trim((CharSequence) encrypted).toString())
                .append("\",\"referrer\":\"")
                .append(this.owner.getViewModel().referrer)
                .append("\"}")
                .toString();
        // The full message, ciphertext included, is written to the debug log.
        timber.log.Timber.d(Intrinsics.stringPlus("msg encrypted ", msg));
        intent.putExtra("msg", msg);
        // Each outcome clears the active flag and requests logout. A missing target app returns
        // quietly, and any other throwable is rethrown after the cleanup.
        try {
            this.owner.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.owner.setActive(false);
            this.owner.listener.onTransactionAction(new DoLogoutSdkModel());
            return;
        } catch (Throwable e) {
            this.owner.setActive(false);
            this.owner.listener.onTransactionAction(new DoLogoutSdkModel());
            throw e;
        }
        this.owner.setActive(false);
        this.owner.listener.onTransactionAction(new DoLogoutSdkModel());
    }

    @Override
    public void onTick(long millisUntilFinished) {
        new StyleSpan(Typeface.BOLD);
        kotlin.math.MathKt.roundToInt(millisUntilFinished / 1000d);
    }
}
