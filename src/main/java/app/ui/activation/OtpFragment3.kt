/*
 * Shows a one-time code with a 120-second countdown and turns taps, network recovery and pausing
 * into logout or code-regeneration requests sent to the hosting activity as a ScreenListener.
 * onViewCreated starts the shared SecondsTimer and observes three sources: network state, timer
 * seconds and click events from OtpViewModel2. The resyncPending flag lets onPause send a logout
 * only if no action was sent before. The paused flag makes the first online signal after start or
 * pause only arm the network handler.
 */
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
import com.selrira.consors.R
import app.event.Event
import app.flow.listener.ScreenListener
import app.otp.timer.SecondsTimer
import app.sdk.request.model.DoLogoutSdkModel
import app.sdk.request.model.DoRegenerateOtpWebToAppWithoutDataSdkModel
import app.ui.binding.TanBindingBase
import app.util.ViewModelUtils.separateChars as insertSpaces
import app.viewmodel.MainViewModel
import app.viewmodel.OtpViewModel2
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class OtpFragment3 : Fragment() {

    private lateinit var listener: ScreenListener
    private lateinit var binding: TanBindingBase
    /**
     * Cleared by every outgoing action, so onPause then sends no second logout.
     */
    private var resyncPending = true
    /**
     * Set by any tick above 30 seconds; the greyed-out expired state at zero applies only when
     * this is set.
     */
    private var wasAboveThreshold: Boolean = false
    /**
     * Starts true, so the first online value after creation only clears it without logging out.
     */
    private var paused: Boolean = true

    /**
     * Both arguments may be missing, in which case null is passed for that parameter.
     */
    private val otpViewModel: OtpViewModel2 by viewModel {
        parametersOf(arguments?.getString("key_otp"), arguments?.getString("key_referrer"))
    }

    private val routerViewModel: MainViewModel by sharedViewModel()

    companion object

    /**
     * Example: offline=false while paused=true only sets paused to false. A later offline=false,
     * while the SDK handler is not in offline mode, sends a logout.
     */
    private fun onOfflineChanged(offline: Boolean) {
        if (!offline) {
            if (!paused) {
                if (!routerViewModel.sdkHandler.offlineMode) {
                    resyncPending = false
                    listener.onTransactionAction(DoLogoutSdkModel())
                }
            }
            paused = false
        }
    }

    private fun updateTimer(seconds: Int) {
        binding.progressBar.progress = seconds
        // Example: 95 seconds gives minute 1 and second 35 and uses the minutes format. 45 gives
        // minute 0 and uses the seconds-only format.
        val minute = TimeUnit.SECONDS.toMinutes(seconds.toLong())
        val second = seconds % 60
        binding.timerText.text = (if (minute.toInt() != 0) context?.resources?.getString(R.string.remaining_timer_format)?.let {
            String.format(
                it,
                minute,
                second
            )
        } else context?.resources?.getString(R.string.remaining_timer_sec_format)?.let {
            String.format(
                it,
                second
            )
        }) as String
        // At 30 seconds or fewer the bar and the timer text turn red. Above that they use the
        // primary colour.
        if (seconds <= 30) {
            binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
        } else {
            wasAboveThreshold = true
            binding.progressBar.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
        binding.timerText.setTextColor(ContextCompat.getColor(requireContext(), if (seconds <= 30) R.color.progressBarRed else R.color.colorPrimary))
        // Progress is set to 1 rather than 0, and the code, labels and divider are greyed while
        // the timer text is hidden.
        if (seconds == 0) {
            if (wasAboveThreshold) {
                // Expired: grey out the TAN display
                binding.progressBar.progress = 1
                binding.progressBar.alpha = 0.5f;
                binding.dividerView.setBackgroundColor(context!!.resources.getColor(R.color.disableBg))
                binding.remainingTimeLabel.setTextColor(context!!.resources.getColor(R.color.warmGrey))
                binding.titleText.setTextColor(context!!.resources.getColor(R.color.warmGrey))
                binding.timerText.visibility = View.GONE
                binding.tanText.setTextColor(context!!.resources.getColor(R.color.warmGrey))
            }
        }
    }

    private fun handleActionClick(event: Event<Int>?) {
        // A null event or null content matches no branch, so nothing happens.
        val id: Int? = event?.contentIfNotHandled
        when (id) {
            R.id.close_iv -> {
                resyncPending = false
                listener.onTransactionAction(DoLogoutSdkModel())
            }
            R.id.otp_tv -> {

            }
            // Shows the copied confirmation and places the OTP in the clipboard under the label
            // "OTP". The confirmation is hidden again after 2000 ms.
            R.id.copy_tan_iv -> {
                binding.copyContainer.visibility = View.VISIBLE
                val copiedTan: String? = otpViewModel.otp
                val clipboard = requireActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText("OTP", copiedTan)
                clipboard?.setPrimaryClip(clip)
                binding.copyContainer.postDelayed({ hideCopiedMessage() }, 2000)
            }
            // The button and the icon both request a new code. Clearing resyncPending keeps
            // onPause from also sending a logout.
            R.id.new_regen_btn, R.id.new_regen_iv -> {
                resyncPending = false
                timber.log.Timber.i("Resync reached Offline? ${routerViewModel.sdkHandler.offlineMode}")
                listener.onTransactionAction(DoRegenerateOtpWebToAppWithoutDataSdkModel())
            }
        }
    }

    private fun hideCopiedMessage() {
        binding.copyContainer.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_web_to_app_otp_without_data,
            container,
            false
        )
        binding.lifecycleOwner = this
        binding.setViewModel(otpViewModel)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        timber.log.Timber.d("DISMISSED")
        // The timer is cancelled here and in onDetach, because it is shared and was started in
        // onViewCreated.
        SecondsTimer.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        timber.log.Timber.d("DETACHED")
        SecondsTimer.cancel()
    }

    override fun onPause() {
        super.onPause()
        timber.log.Timber.d("PAUSE")
        // A logout is sent only if nothing else was sent since the view was created. Setting
        // paused makes the next online value only unpause the handler.
        if (resyncPending) {
            listener.onTransactionAction(DoLogoutSdkModel())
        }
        resyncPending = false
        paused = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The start value of 120 matches the progress maximum set below, so the bar drains as the
        // seconds count down.
        SecondsTimer.start(120)
        listener = activity as ScreenListener
        binding.setViewModel(otpViewModel)
        binding.remainingTimeLabel.text = insertSpaces(otpViewModel.otp, ' ')
        binding.progressBar.max = 120
        // All three observers are bound to the view lifecycle, so updates stop once the view is
        // destroyed.
        routerViewModel.networkDownState.observe(viewLifecycleOwner, ::onOfflineChanged)
        SecondsTimer.seconds.observe(viewLifecycleOwner, ::updateTimer)
        otpViewModel.resultData.observe(viewLifecycleOwner, ::handleActionClick)
    }
}
