/*
 * Process-wide seconds countdown; start replaces any running SecondsCountDown, and the seconds
 * LiveData begins at zero.
 */
package app.otp.timer

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData

object SecondsTimer {

    @JvmField
    val instance: SecondsTimer = this
    @JvmField
    val seconds = MutableLiveData<Int>()
    @JvmField
    var timer: CountDownTimer? = null

    @JvmStatic
    fun cancel() {
        val countDownTimer = timer
        countDownTimer?.cancel()
        timer = null
    }

    @JvmStatic
    fun start(secs: Int) {
        // Stops the previous countdown first.
        cancel()
        // Milliseconds: 30 seconds becomes 30000.
        val countDown = SecondsCountDown(secs * 1000L)
        timer = countDown
        countDown.start()
    }

    init {
        seconds.value = 0
    }
}
