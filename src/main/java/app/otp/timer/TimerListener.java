/*
 * Callback for a running countdown: each tick with the whole seconds left, then the finish.
 */
package app.otp.timer;

public interface TimerListener {
    void onTick(int remainingSecs);

    void onFinish();
}
