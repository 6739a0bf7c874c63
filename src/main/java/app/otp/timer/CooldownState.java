package app.otp.timer;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;

import d.p.u;

public final class CooldownState {

    public static final CooldownState instance = new CooldownState();

    public static final u<Integer> seconds = new u<>();

    @Nullable
    public static TimerListener listener = null;

    public static int remaining = 0;

    @Nullable
    public static CountDownTimer timer = null;

    static {
        seconds.j(0);
    }

    /**
     * Zeroes remaining and cancels the timer, but leaves timer, listener and seconds as they are.
     */
    public final void reset() {
        remaining = 0;
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
