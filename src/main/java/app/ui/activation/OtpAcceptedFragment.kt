/*
 * Shows a one-time code and its transaction details, runs a 120-second countdown, and tells the
 * hosting ScreenListener when the user answers or time runs out. The fragment arguments feed the
 * view model lazily. onCreateView fills the fixed fields, starts SecondsTimer and captures the
 * listener. onViewCreated then observes the timer's seconds and the view model's result event. The
 * resultPending flag stops a later onPause from notifying a second time after decline, close or
 * timeout.
 */
package app.ui.activation

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.flow.listener.ScreenListener
import app.otp.timer.SecondsTimer
import app.ui.binding.OtpAcceptedBinding
import app.util.ViewModelUtils
import app.viewmodel.OtpWithDataViewModel
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class OtpAcceptedFragment : Fragment() {

    private lateinit var binding: OtpAcceptedBinding
    lateinit var listener: ScreenListener

    // a zero value only ends the countdown once a previous value has been received
    private var hasReceivedTick = false
    @JvmField var resultPending = true // whether the listener still has to be notified when the fragment pauses

    /**
     * Built on first access from three arguments: code, additional-data map and referrer. The
     * typed getSerializable overload exists only from API 33, so older devices use the untyped
     * call.
     */
    val viewModel: OtpWithDataViewModel by viewModel {
        parametersOf(
            arguments?.getString("key_otp"),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getSerializable("key_additional_data", HashMap::class.java)
            } else {
                arguments?.getSerializable("key_additional_data")
            },
            arguments?.getString("key_referrer")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.otp_with_data_accepted_fragment,
            container,
            false
        )

        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this

        // The bar's max matches the start value, so the progress bar reads directly as remaining
        // seconds.
        SecondsTimer.start(120)
        binding.timerProgressBar.max = 120

        binding.orderTypeText.text = viewModel.additionalData["orderType"]
        binding.bde1TypeText.text = viewModel.additionalData["bde1Type"]
        binding.bde2TypeText.text = viewModel.additionalData["bde2Type"]

        // Only one of the two fields is grouped. bde1Type is checked first, so if both types are
        // IBAN only bde1 is grouped.
        when {
            viewModel.additionalData["bde1Type"].equals("IBAN", ignoreCase = true) -> {
                // The regex matches each run of four characters and $0 re-inserts it followed by a
                // space. For example, "DE12345" becomes "DE12 345".
                binding.bde1Text.text = viewModel.additionalData["bde1"].toString().replace("....".toRegex(), "$0 ")
                binding.bde2Text.text = viewModel.additionalData["bde2"]
            }

            viewModel.additionalData["bde2Type"].equals("IBAN", ignoreCase = true) -> {
                binding.bde1Text.text = viewModel.additionalData["bde1"]
                binding.bde2Text.text = viewModel.additionalData["bde2"].toString().replace("....".toRegex(), "$0 ")
            }

            else -> {
                binding.bde1Text.text = viewModel.additionalData["bde1"]
                binding.bde2Text.text = viewModel.additionalData["bde2"]
            }
        }

        binding.otpText.text = ViewModelUtils.separateChars(viewModel.otp, ' ')

        // The hosting activity must implement ScreenListener, or this cast throws. It is assigned
        // here before the observers in onViewCreated can call it.
        listener = activity as ScreenListener

        return binding.root
    }

    /**
     * Cancelling here stops further ticks. The listener is told only if no outcome has been
     * reported yet.
     */
    override fun onPause() {
        super.onPause()
        SecondsTimer.cancel()
        if (resultPending) listener.onTransactionAction()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SecondsTimer.seconds.observe(viewLifecycleOwner) { seconds ->
            binding.timerProgressBar.progress = seconds

            // Example: 95 seconds gives 1 minute and 35 seconds, so the minutes format is used. 45
            // seconds gives 0 minutes, so the seconds-only format is used.
            val minutes = TimeUnit.SECONDS.toMinutes(seconds.toLong())
            val remainingSeconds = seconds % 60
            val timerText = if (minutes.toInt() != 0) {
                context?.resources?.getString(R.string.remaining_timer_format)?.let { String.format(it, minutes, remainingSeconds) }
            } else {
                context?.resources?.getString(R.string.remaining_timer_sec_format)?.let { String.format(it, remainingSeconds) }
            }
            binding.remainingTimeText.text = timerText as String

            // The bar and text stay primary colour above 30 seconds and turn red from 30 down.
            val progressBarColorId = if (seconds > 30) R.color.colorPrimary else R.color.progressBarRed
            binding.timerProgressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), progressBarColorId))
            binding.remainingTimeText.setTextColor(ContextCompat.getColorStateList(requireContext(), progressBarColorId))

            // This is the timeout. Clearing resultPending before notifying keeps onPause from
            // calling onTransactionAction again.
            if (seconds == 0 && hasReceivedTick) {
                binding.remainingTimeText.text = ""
                resultPending = false
                listener.onTransactionAction()
            }
            hasReceivedTick = true
        }

        // Events already handled yield null and are skipped. This keeps a recreated view from
        // acting on the same button result twice.
        viewModel.result.observe(viewLifecycleOwner) { event ->
            val result =  event.getContentIfNotHandled() ?: return@observe

            when (result) {
                // Accept stops the countdown and swaps the pending layout for the accepted one.
                // resultPending stays true, so the listener is notified by the next onPause rather
                // than here.
                R.id.accept_btn -> {
                    SecondsTimer.cancel()
                    binding.acceptedLayout.visibility = View.VISIBLE

                    binding.pendingLayout.visibility = View.GONE // hide first layout/screen

                    val date = Calendar.getInstance().time
                    val formatter = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                    val formatter2 = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    // The timestamp is taken at the moment the accept result is observed. It is
                    // formatted with the device's default locale.
                    binding.acceptedAtText.text = "Freigegeben am ${formatter.format(date)} um ${(formatter2.format(date))} Uhr"

                    // change background of the button
                    binding.statusButton.background = context?.getDrawable(R.drawable.green_btn_background)

                    ConsorsShareTimer(this, 1000L).start()
                }
                // Decline and close report at once and clear the flag, so pausing afterwards sends
                // nothing more.
                R.id.decline_btn, R.id.close_btn -> {
                    resultPending = false
                    listener.onTransactionAction()
                }
            }
        }
    }
}
