/*
 * Process-wide cooldown state: a seconds LiveData starting at zero, a remaining count and a
 * countdown timer.
 */
package app.otp.timer

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData

object CooldownState {

    @JvmField
    val instance: CooldownState = this

    @JvmField
    val seconds = MutableLiveData<Int>()

    @JvmField
    var listener: TimerListener? = null

    @JvmField
    var remaining = 0

    @JvmField
    var timer: CountDownTimer? = null

    init {
        seconds.value = 0
    }

    /**
     * Zeroes remaining and stops the countdown, but leaves timer and seconds as they are.
     */
    @JvmStatic
    fun reset() {
        remaining = 0
        val countDownTimer = timer
        countDownTimer?.cancel()
    }
}
