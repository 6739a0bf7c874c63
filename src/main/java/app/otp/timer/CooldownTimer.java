package app.otp.timer;

import android.os.CountDownTimer;

import e.d.b.v.k0;

public final class CooldownTimer extends CountDownTimer {

    public CooldownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }

    @Override
    public void onFinish() {
        // Publishes 0 before notifying the listener, so both agree when the cooldown ends.
        CooldownState.seconds.h(0);
        if (CooldownState.listener != null) {
            CooldownState.listener.onFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        CooldownState.seconds.h(k0.z0(millisUntilFinished / 1000d));
        // The listener is optional. seconds updates even when none is set.
        if (CooldownState.listener != null) {
            CooldownState.listener.onTick(k0.z0(millisUntilFinished / 1000d));
        }
    }
}
