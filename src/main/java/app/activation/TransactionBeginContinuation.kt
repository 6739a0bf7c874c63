/*
 * Callback with no parameters that clears the shared cooldown state, then starts a new countdown
 * of the given seconds.
 */
package app.activation

import app.otp.timer.CooldownState
import app.otp.timer.CooldownTimer

class TransactionBeginContinuation(private val seconds:Int) : () -> Unit {

    override fun invoke() {
        CooldownState.instance.reset()
        CooldownState.remaining = seconds
        // The 1000L makes the product a Long, so 30 seconds gives 30000L and large counts cannot
        // overflow Int.
        CooldownState.timer = CooldownTimer(seconds * 1000L).start()
    }
}
