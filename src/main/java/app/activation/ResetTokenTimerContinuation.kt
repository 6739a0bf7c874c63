/*
 * Callback with no parameters that cancels the shared SecondsTimer instance when invoked.
 */
package app.activation

import app.otp.timer.SecondsTimer

class ResetTokenTimerContinuation : () -> Unit {

    override fun invoke() {
        SecondsTimer.instance.cancel()
    }
}
