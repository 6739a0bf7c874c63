package app.otp.timer;

import android.os.CountDownTimer;

import androidx.annotation.Nullable;

import d.p.u;

public final class SecondsTimer {

    public static final SecondsTimer instance = new SecondsTimer();
    public static final u<Integer> seconds;
    @Nullable
    public static CountDownTimer timer;

    public final void cancel() {
        CountDownTimer countDownTimer = timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timer = null;
    }

    public final void start(int secs) {
        // Cancels any running countdown first so only one ever posts to seconds.
        cancel();
        // Seconds become milliseconds as a long, e.g. 30 gives 30000.
        SecondsCountDown countDown = new SecondsCountDown(secs * 1000L);
        SecondsTimer.timer = countDown;
        timer.start();
    }

    static {
        // Starts at 0 so observers see a value before any countdown runs.
        seconds = new u<>();
        seconds.j(0);
    }
}
