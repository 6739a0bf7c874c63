package app.otp.timer;

import android.os.CountDownTimer;

import e.d.b.v.k0;

public final class SecondsCountDown extends CountDownTimer {

    public SecondsCountDown(long millisInFuture) {
        // Ticks every 1000 ms. onFinish posts 0 because the last tick may not reach 0.
        super(millisInFuture, 1000L);
    }

    @Override
    public void onFinish() {
        SecondsTimer.seconds.h(0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        SecondsTimer.seconds.h(k0.z0(millisUntilFinished / 1000d));
    }
}
