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

import e.d.b.v.k0;

import h.t.b.Intrinsics;
import h.y.a;
import h.y.e_2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * When it runs out, sends the RSA-encrypted OTP payload and referrer as a JSON text to a fixed
 * external activity.
 */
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
        StringBuilder message = new StringBuilder().append("{\"otpPayload\":\"");
        String data = OtpFragment.viewModelOf(this.owner).otpPayload;
        String sessionKey = this.owner.getViewModel().sessionKey;
        Application application = this.owner.v().getApplication();
        Intrinsics.e(application, "activity!!.application");
        // Stays empty if any step below throws, so the message then carries an empty otpPayload.
        String encrypted = "";
        Intrinsics.f(data, "data");
        Intrinsics.f(sessionKey, "sessionKey");
        Intrinsics.f(application, "application");
        // RSA-encrypts "data:sessionKey" with the bundled public key; stays empty on failure
        try {
            String pem;
            // The public key is read from the pub.pem asset on every finish.
            InputStream inputStream = application.getAssets().open("pub.pem");
            Intrinsics.e(inputStream, "application.assets.open(filename)");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, a.a);
            BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ?
                    (BufferedReader) (Object) inputStreamReader :
                    new BufferedReader(inputStreamReader, 8192);
            Throwable throwable = null;
            try {
                Intrinsics.f(bufferedReader, "<this>");
                StringWriter stringWriter = new StringWriter();
                Intrinsics.f(bufferedReader, "<this>");
                Intrinsics.f(stringWriter, "out");
                char[] buffer = new char[8192];
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read < 0) {
                        break;
                    }
                    stringWriter.write(buffer, 0, read);
                }
                String text = stringWriter.toString();
                Intrinsics.e(text, "buffer.toString()");
                pem = text;
            } catch (Throwable e) {
                try {
                    throw e;
                } catch (Throwable inner) {
                    k0.m(bufferedReader, e);
                    throw inner;
                }
            }
            k0.m(bufferedReader, throwable);
            // Removes the PEM header and footer before Base64-decoding the key body.
            byte[] keyBytes = Base64.decode(e_2.r(e_2.r(pem, "-----BEGIN PUBLIC KEY-----", "", false, 4),
                    "-----END PUBLIC KEY-----", "", false, 4), 0);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            Cipher cipher =
            Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            // The plaintext is data, a colon, then sessionKey. With PKCS#1 v1.5 padding it must
            // fit the key size minus 11 bytes, e.g. 245 bytes for a 2048-bit key, or doFinal
            // throws and encrypted stays empty.
            byte[] plainBytes = (data + ":" + sessionKey).getBytes(a.a);
            Intrinsics.e(plainBytes, "this as java.lang.String).getBytes(charset)");
            // Flag 2 is NO_WRAP, so the ciphertext is one line with no newlines inside the JSON
            // string.
            String cipherText = Base64.encodeToString(cipher.doFinal(plainBytes), 2);
            Intrinsics.e(cipherText, "encodeToString(encrypted, Base64.NO_WRAP)");
            encrypted = cipherText;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        String msg = message.append(e_2.z(encrypted).toString())
                .append("\",\"referrer\":\"")
                .append(this.owner.getViewModel().referrer)
                .append("\"}")
                .toString();
        timber.log.Timber.d(Intrinsics.l("msg encrypted ", msg));
        intent.putExtra("msg", msg);
        // On every path the fragment's active flag is cleared and a logout action is sent. A
        // missing target activity returns quietly, and any other throwable is rethrown afterwards.
        try {
            this.owner.B0(intent);
        } catch (ActivityNotFoundException e) {
            this.owner.active = false;
            this.owner.listener.onTransactionAction(new DoLogoutSdkModel(null, 1, null));
            return;
        } catch (Throwable e) {
            this.owner.active = false;
            this.owner.listener.onTransactionAction(new DoLogoutSdkModel(null, 1, null));
            throw e;
        }
        this.owner.active = false;
        this.owner.listener.onTransactionAction(new DoLogoutSdkModel(null, 1, null));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        new StyleSpan(Typeface.BOLD);
        k0.z0(millisUntilFinished / 1000d);
    }
}
