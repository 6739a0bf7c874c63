/*
 * Waits out a countdown with one-second ticks and, when it ends, sends the owning
 * OtpAcceptedFragment's OTP and referrer as a JSON text message in a SEND intent. The intent names
 * one explicit activity, so no chooser is shown. Whatever the launch outcome, the fragment's
 * resultPending flag is cleared and its listener receives a DoLogoutSdkModel.
 */
package app.ui.activation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import app.sdk.request.model.DoLogoutSdkModel;

import kotlin.math.MathKt;

public final class ConsorsShareTimer extends CountDownTimer {
    @NonNull
    public final OtpAcceptedFragment owner;

    public ConsorsShareTimer(@NonNull OtpAcceptedFragment otpAcceptedFragment, long millisInFuture) {
        super(millisInFuture, 1000L);
        this.owner = otpAcceptedFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        new StyleSpan(Typeface.BOLD);
        MathKt.roundToInt(millisUntilFinished / 1000d);
    }

    // Hands the OTP payload to the Consorsbank app, then notifies the listener.
    @Override
    public void onFinish() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setClassName("de.consorsbank", "de.consorsbank.Consorsbank");
        intent.setType("text/plain");
        intent.putExtra("coop_id", "cpartner_2");
        intent.putExtra("msg_enc", 1);
        intent.putExtra("msg_version", 1);
        // The JSON is built by concatenation. For otp "123" and referrer "x" the message is
        // {"otpPayload":"123","referrer":"x"}.
        intent.putExtra("msg",
                "{\"otpPayload\":\"" +
                this.owner.getViewModel().otp +
                "\",\"referrer\":\"" +
                this.owner.getViewModel().referrer +
                "\"}");
        // Each outcome clears resultPending and requests logout. If the target app is missing, the
        // exception is absorbed and the method returns. Any other throwable is rethrown after the
        // cleanup. On success the same cleanup runs after the try.
        try {
            this.owner.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            this.owner.resultPending = false;
            this.owner.listener.onTransactionAction(new DoLogoutSdkModel());
            return;
        } catch (Throwable e) {
            this.owner.resultPending = false;
            this.owner.listener.onTransactionAction(new DoLogoutSdkModel());
            throw e;
        }
        this.owner.resultPending = false;
        this.owner.listener.onTransactionAction(new DoLogoutSdkModel());
    }
}
