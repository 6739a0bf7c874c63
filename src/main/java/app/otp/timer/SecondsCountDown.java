/*
 * Ticks once per second, posting the rounded remaining seconds to SecondsTimer.seconds and zero on
 * finish. Unlike CooldownTimer it notifies no listener.
 */
package app.otp.timer;

import android.os.CountDownTimer;

import kotlin.math.MathKt;

public final class SecondsCountDown extends CountDownTimer {

    public SecondsCountDown(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    @Override
    public void onFinish() {
        SecondsTimer.seconds.postValue(0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SecondsTimer.seconds.postValue(MathKt.roundToInt(millisUntilFinished / 1000d));
    }
}
