package app.ui.activation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.event.Event
import app.flow.listener.RouterInterface
import app.otp.timer.SecondsTimer
import app.ui.binding.TransBindingBase
import app.viewmodel.OtpDataViewModel
import com.selrira.consors.R
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OtpFragment2 : Fragment() {

    /**
     * Arguments are read lazily, when the view model is first used. From API 33 the typed
     * getSerializable overload is used; earlier versions only have the untyped one.
     */
    private val viewModel: OtpDataViewModel by viewModel(parameters = {

        var serializableExtra: java.io.Serializable? = null
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            serializableExtra =
                arguments?.getSerializable("key_additional_data", HashMap::class.java)
        } else {
            serializableExtra = arguments?.getSerializable("key_additional_data")
        }

        parametersOf(
            arguments?.getString("key_otp"),
            serializableExtra,
            arguments?.getString("key_referrer")
        )
    })
    private var notifyOnPause = true
    private lateinit var listener: RouterInterface
    private lateinit var binding: TransBindingBase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_to_app_otp_with_data, container, false)
        binding.viewModel = viewModel

        val secondsTimer = SecondsTimer
        // The timer and the progress bar share the 120 limit, so both values must change together.
        secondsTimer.start(120)
        binding.progressBar.max = 120

        binding.orderTypeText.text = viewModel.additionalData["orderType"]
        binding.primaryButton.text = viewModel.additionalData["bde1Type"]
        binding.statusText.text = viewModel.additionalData["bde2Type"]

        // an IBAN is shown in groups of four characters
        if (viewModel.additionalData["bde1Type"].equals("IBAN",true)){
            // Each run of four characters gets a trailing space, so "ABCDEFGH" becomes "ABCD EFGH
            // " with a space at the end.
            binding.titleText.text = viewModel.additionalData["bde1"].toString().replace("....".toRegex(), "$0 ")
            binding.secondaryText.text = viewModel.additionalData["bde2"]
        } else if (viewModel.additionalData["bde2Type"].equals("IBAN",true)) {
            binding.secondaryText.text = viewModel.additionalData["bde2"].toString().replace("....".toRegex(), "$0 ")
            binding.titleText.text = viewModel.additionalData["bde1"]
        } else {
            binding.titleText.text = viewModel.additionalData["bde1"]
            binding.secondaryText.text = viewModel.additionalData["bde2"]
        }

        // space out the numbers of OTP
        binding.codeText.text = viewModel.otp.toCharArray().joinToString(" ")

        // The hosting activity must implement RouterInterface, or this cast throws.
        listener = activity as RouterInterface
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // cancel the timer if the app goes into pause
        SecondsTimer.cancel()

        // notify the listener unless that was already done
        if (notifyOnPause) {
            // This is skipped when close or timeout has already popped, so the back stack is not
            // popped twice.
            listener.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.result.observe(viewLifecycleOwner) { onOtpEvent(it) }

        // This is the same SecondsTimer object started in onCreateView.
        val secondsTimer = SecondsTimer
        secondsTimer.seconds.observe(viewLifecycleOwner) { onTimerTick(it) }
    }

    private var timerArmed : Boolean = false
    private fun onTimerTick(seconds: Int) {

        // update the progress bar with the aboard seconds
        binding.progressBar.progress = seconds

        // update timer tv
        val timerVisible = binding.separatorView
        // For example, 95 seconds gives 1 minute and 35 seconds. Below 60 seconds the seconds-only
        // format is used.
        val minutes = TimeUnit.SECONDS.toMinutes(seconds.toLong())
        val remainingSeconds = seconds % 60
        val remainingTime =
                if (minutes.toInt() != 0)
                    context?.resources?.getString(R.string.remaining_timer_format)?.let {
                        String.format(
                                it,
                                minutes, remainingSeconds
                        )
                    }
                else
                context?.resources?.getString(R.string.remaining_timer_sec_format)?.let { String.format(it, remainingSeconds) }
        timerVisible.text = remainingTime as String

        // handle colors
        val colorRed = R.color.progressBarRed
        val colorBlue = R.color.colorPrimary
        val color: Int
        val ticker: Boolean = (seconds > 30)
        // At 30 seconds or fewer the bar and text turn red.
        if (ticker == false) {
            color = colorRed
            binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorRed))
        } else {
            // A later zero only counts once a tick above 30 has been seen, so a zero that arrives
            // before the countdown runs is ignored.
            timerArmed = true
            color = colorBlue
            binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorBlue))
        }
        binding.separatorView.setTextColor(ContextCompat.getColor(requireContext(), color))

        if (seconds == 0 && timerArmed == true) {
            binding.separatorView.setText("")
            // Cleared before popping so the resulting onPause does not pop again.
            notifyOnPause = false
            listener.popBackStack()
        }
    }

    private fun onOtpEvent(event: Event<Int>) {

        when (event.getContentIfNotHandled()) {
            R.id.close_btn -> {
                notifyOnPause = false
                listener.popBackStack()
            }
            R.id.copy_tan_iv -> {
                binding.copyLayout.visibility = View.VISIBLE
                val OTP = viewModel.otp
                val clipboardManager =
                    requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clipData = ClipData.newPlainText("OTP", OTP)
                clipboardManager?.setPrimaryClip(clipData)
                // The copy confirmation hides itself after 2000 ms.
                binding.copyLayout.postDelayed({ binding.copyLayout.visibility = View.GONE }, 2000)
            }
            else -> {
            }
        }
    }
}
