/*
 * Counts down once per second, posting the remaining whole seconds to CooldownState.seconds and
 * passing each tick and the finish to CooldownState.listener when one is set.
 */
package app.otp.timer;

import android.os.CountDownTimer;

import kotlin.math.MathKt;

public final class CooldownTimer extends CountDownTimer {

    public CooldownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    @Override
    public void onFinish() {
        CooldownState.seconds.postValue(0);
        if (CooldownState.listener != null) {
            CooldownState.listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are rounded, not truncated: 2500 ms left posts 3, and 1400 ms posts 1.
        CooldownState.seconds.postValue(MathKt.roundToInt(millisUntilFinished / 1000d));
        if (CooldownState.listener != null) {
            CooldownState.listener.onTick(MathKt.roundToInt(millisUntilFinished / 1000d));
        }
    }
}
