/*
 * Runs a 120-second countdown for approving a one-time request and ends the screen on approval,
 * refusal or expiry. The shared SecondsTimer publishes remaining seconds, which updateTimer turns
 * into the progress bar, the time text and its colour. The view model's errorEvent delivers
 * clicked button ids to handleEvent. Accepting stops the countdown and shows a timestamped result.
 * Closing, declining or running out sets isActive to false before calling listener.enqueueTask(),
 * so onPause, which also stops the timer, does not enqueue a second time.
 */
package app.ui.activation

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.event.Event
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.otp.timer.SecondsTimer
import app.viewmodel.OtpViewModel
import com.selrira.consors.R
import app.ui.binding.AcceptedStatusBindingBase
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class OtpFragment : Fragment() {

    companion object {}

    lateinit var listener: ScreenListener
    private lateinit var binding: AcceptedStatusBindingBase
    /**
     * Stays true until the screen finishes itself; onPause enqueues the next task only while this
     * is true.
     */
    var isActive: Boolean = true
    /**
     * Lets updateTimer ignore a zero that arrives with the very first observed value.
     */
    private var firstTick = false

    /**
     * The three constructor parameters come from the fragment arguments and are null when no
     * arguments were set.
     */
    val viewModel by viewModel<OtpViewModel> {
        parametersOf(
            arguments?.getString("key_otp"),
            arguments?.getString("key_nonce"),
            arguments?.getString("key_referrer")
        )
    }

    private fun handleEvent(eventData: Event<Int>) {
        // getContentIfNotHandled is expected to return each event once, so a re-delivered event
        // after re-observation is skipped.
        eventData.getContentIfNotHandled()?.let { event ->
            when (event) {
                R.id.accept_btn -> {
                    // Cancelling first means no later tick can reach the expiry branch of
                    // updateTimer after approval.
                    SecondsTimer.cancel()
                    binding.run {
                        resultLayout.visibility = View.VISIBLE
                        timerLayout.visibility = View.GONE
                        // Date and time are taken from the device clock and formatted in the
                        // default locale.
                        val date: Date = Calendar.getInstance().getTime()
                        val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                        statusText.text = StringBuilder("Freigegeben am ")
                            .append(formatter.format(date))
                            .append(" um ")
                            .append(timeFormat.format(date))
                            .append(" Uhr")
                            .toString()
                        confirmButton.background = context?.getDrawable(R.drawable.green_btn_background)
                        val encryptedShareTimer = EncryptedShareTimer(
                            this@OtpFragment,
                            1000
                        )
                        encryptedShareTimer.start()
                    }
                }
                // Close and decline are handled the same way: mark inactive, then hand control
                // back to the listener.
                R.id.close_btn, R.id.decline_btn -> {
                    isActive = false
                    listener.enqueueTask()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateTimer(reminingTime: Int) {
        binding.progressBar.progress = reminingTime

        val minutes: Long = TimeUnit.SECONDS.toMinutes(reminingTime.toLong())
        val seconds: Int = reminingTime % 60

        binding.timerText.text =
            if (minutes.toInt() != 0) {
                context?.resources?.getString(R.string.remaining_timer_format)?.let { String.format(it, minutes, seconds) }
            } else {
                context?.resources?.getString(R.string.remaining_timer_sec_format)?.let { String.format(it, seconds) }
            } as String
        // At 30 seconds or less, both the bar and the text switch to red. Above that they use the
        // primary colour.
        if (reminingTime <= 30) {
            binding.run {
                progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
                timerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
            }
        } else {
            binding.run {
                progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                timerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            }
        }
        // Expiry is only acted on after a first tick has been seen, so an initial zero does not
        // close the screen at once.
        if (reminingTime == 0 && firstTick) {
            binding.run {
                timerText.text = ""
            }
            isActive = false
            listener.enqueueTask()
        }
        firstTick = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.app_to_app_otp_without_data_fragment, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The countdown is shared, so it is stopped whenever this screen leaves the foreground.
        SecondsTimer.cancel()
        if (isActive) {
            listener.enqueueTask()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // The bar's maximum matches the 120 seconds passed to SecondsTimer.start, so progress
        // equals the remaining seconds.
        binding.progressBar.max = 120

        SecondsTimer.start(120)

        // Throws if the host activity does not implement ScreenListener. The listener is assigned
        // here, before either observer can call handleEvent or updateTimer.
        listener = activity as ScreenListener
        SecondsTimer.seconds.observe(viewLifecycleOwner, Observer { data ->
            updateTimer(data)
        })
        viewModel.errorEvent.observe(viewLifecycleOwner, Observer { event ->
            handleEvent(event)
        })
    }

}
