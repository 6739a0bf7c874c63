/*
 * Shows a one-time code with a countdown bar and sends logout or regenerate transactions to the
 * host activity. Three LiveData sources (network-down state, timer seconds, button events) feed
 * top-level handlers that take the fragment as a parameter and change its public flags directly.
 * The flags resyncPending and skipPause are shared between the pause and resume callbacks and
 * those handlers, so that at most one path sends DoLogoutSdkModel. onCreateView must run before
 * onViewCreated, because the observers use binding and listener.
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
import app.event.Event
import app.flow.model.screen.LoginSelectionFragmentModel
import app.otp.timer.SecondsTimer
import app.screen.LoginMode
import app.sdk.request.model.DoLogoutSdkModel
import app.sdk.request.model.DoOtpWhenOnlineSdkModel
import app.ui.binding.OtpOnlineBinding
import app.util.views.separateChars
import app.viewmodel.MainViewModel
import app.viewmodel.OtpStateViewModel
import com.selrira.consors.R
import app.flow.listener.ScreenListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.concurrent.TimeUnit

class OtpOnlineFragment : Fragment() {

    companion object

    /**
     * Each argument is read through arguments?, so if no arguments Bundle was set, all four
     * parameters are null.
     */
    val userViewModel by viewModel<OtpStateViewModel> {
        parametersOf(arguments?.getString("otp"),
            arguments?.getInt("atc_counter"),
            arguments?.getBoolean("otp_triggered_by"),
            arguments?.getBoolean("user_logged_in"))
    }

    val otpViewModel by sharedViewModel<MainViewModel>()
    lateinit var binding: OtpOnlineBinding
    lateinit var listener: ScreenListener
    /**
     * Set by any tick above 30; applyExpiredStyle at zero runs only if such a tick was seen.
     */
    var timerAboveThreshold = false
    /**
     * Cleared by every handler that has already acted or sent a transaction, so onPause does not
     * send a second logout.
     */
    var resyncPending = true
    /**
     * True outside the resumed window. LiveData replays its latest value on start, which comes
     * before onResume, so that replay reaches onResyncEvent while this is still true and is
     * ignored.
     */
    var skipPause = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.otp_when_online_fragment,
            container,
            false
        )
        // Throws ClassCastException if the host activity does not implement ScreenListener.
        listener = activity as ScreenListener
        return binding.root
    }

    override fun onDestroyView() {
        // Stops the countdown started in onViewCreated before the views its ticks write to are
        // released.
        SecondsTimer.cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        if (resyncPending) {
            // A logout on pause is sent only when no handler took care of this screen, the network
            // is not reported down and the SDK is not busy.
            if (!otpViewModel.isNetworkDown && !otpViewModel.sdkHandler.isBusy) {
                listener.onTransactionAction(DoLogoutSdkModel())
            }
        }
        // Both flags are reset whether or not a logout was sent.
        resyncPending = false
        skipPause = true
    }

    override fun onResume() {
        super.onResume()
        resyncPending = true
        skipPause = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The timer start value and the progress max are both 120, so each tick's seconds value
        // can be used as the progress directly.
        SecondsTimer.start(120)
        binding.viewModel = userViewModel
        binding.lifecycleOwner = this
        // Spaces are only for display; the copy action puts the raw otp on the clipboard.
        binding.otpTv.text = userViewModel.otp.separateChars(' ')
        binding.timerProgress.max = 120

        // All observers are bound to the view lifecycle.
        otpViewModel.networkDownState.observe(viewLifecycleOwner, { b: Boolean -> onResyncEvent(this,b) })
        SecondsTimer.seconds.observe(viewLifecycleOwner, { i: Int -> onTimerTick(this,i) })
        userViewModel.resultLiveData.observe(viewLifecycleOwner, { i: Event<Int>? -> onActionEvent(this, i) })
    }

    fun applyExpiredStyle(){
        binding.timerProgress.alpha = 0.5f
        binding.timerProgress.progress = 1
        binding.otpBackground.setBackgroundColor(context!!.resources.getColor(R.color.disableBg))
        binding.otpTv.setTextColor(context!!.resources.getColor(R.color.warmGrey))
        binding.captionTv.setTextColor(context!!.resources.getColor(R.color.warmGrey))
        binding.remainingTimeTv.visibility = View.GONE
        binding.hintTv.setTextColor(context!!.resources.getColor(R.color.warmGrey))
    }

}

/**
 * Fires when the network is reported up while resumed and not in offline mode. It clears
 * resyncPending so that the next onPause does not log out a second time.
 */
private fun onResyncEvent(fragment:OtpOnlineFragment, b: Boolean){
    if( !b && !fragment.skipPause && !fragment.otpViewModel.sdkHandler.offlineMode){
        fragment.resyncPending = false
        fragment.listener.onTransactionAction(DoLogoutSdkModel())
    }
    fragment.skipPause = false
}

private fun onTimerTick(fragment: OtpOnlineFragment, integer: Int) {
        fragment.binding.timerProgress.progress = integer
            // For 95, minutes is 1 and seconds is 35, so the minute format gets (1, 35). For 45,
            // minutes is 0 and only 45 goes to the seconds format.
            var minutes = TimeUnit.SECONDS.toMinutes(integer.toLong())
            val seconds = integer % 60
        val remText = if (minutes.toInt() != 0){
            fragment.context?.resources?.getString(R.string.remaining_timer_format)?.
            format(minutes, seconds)
        }
        else {
            fragment.context?.resources?.getString(R.string.remaining_timer_sec_format)?.
            format(seconds)
        }

        fragment.binding.remainingTimeTv.text = remText as String
        // From 30 seconds down, the bar and the text turn progressBarRed; above that they use
        // colorPrimary.
        val color = if (integer <= 30) {
                fragment.binding.timerProgress.progressTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.progressBarRed))
                R.color.progressBarRed
            } else {
                fragment.timerAboveThreshold = true
                fragment.binding.timerProgress.progressTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary))
                R.color.colorPrimary
            }
        fragment.binding.remainingTimeTv.setTextColor(ContextCompat.getColorStateList(fragment.requireContext(), color))
        if(integer == 0 && fragment.timerAboveThreshold){
            fragment.applyExpiredStyle()
        }
    }
/**
 * contentIfNotHandled returns the view id only once per event, and a null event gives null, so a
 * replayed or null event matches no branch.
 */
private fun onActionEvent(fragment: OtpOnlineFragment, event: Event<Int>?) {
    val action = event?.contentIfNotHandled
    if (action == R.id.close_iv){
        fragment.resyncPending = false
        timber.log.Timber.i("User Loggedin " + fragment.userViewModel.currentPinEnabled)
        // OTP and PIN enabled navigates on; OTP enabled without PIN logs out. Otherwise, fewer
        // than 18 digits returns to normal login selection, and 18 or more logs out.
        if (fragment.userViewModel.currentOtpEnabled && fragment.userViewModel.currentPinEnabled) {
            app.util.ViewModelUtils.navigate(fragment.listener)
        } else if (fragment.userViewModel.currentOtpEnabled && !fragment.userViewModel.currentPinEnabled){
            fragment.listener.onTransactionAction(DoLogoutSdkModel())
        } else {
            if (fragment.userViewModel.digits < 18){
                fragment.listener.onScreenModel(LoginSelectionFragmentModel(LoginMode.LOGIN_TYPE_NORMAL))
            } else {
                fragment.listener.onTransactionAction(DoLogoutSdkModel())
            }
        }
    }
    if (action == R.id.otp_tv) {
        // Intentionally blank
    }
    if (action == R.id.copy_tan_iv) {
        // The label is shown at once and hidden again 2000 ms after the code is copied.
        fragment.binding.copiedLabel.visibility = View.VISIBLE
        val otpNumber: String = fragment.userViewModel.otp
        val clipboard = fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("OTP", otpNumber)
        clipboard?.setPrimaryClip(clip)
        fragment.binding.copiedLabel.postDelayed(Runnable(){fragment.binding.copiedLabel.visibility = View.GONE}, 2000)
    }
    // Both regenerate controls share this path. resyncPending is cleared first so the pause after
    // the request does not also log out.
    if (action == R.id.new_regen_btn || action == R.id.new_regen_iv) {
        fragment.resyncPending = false
        if (fragment.userViewModel.digits == 18){
            fragment.applyExpiredStyle()
        }
        timber.log.Timber.i("Resync reached Offline? ${fragment.otpViewModel.sdkHandler.offlineMode} " +
                "${fragment.userViewModel.digits}")
        fragment.listener.onTransactionAction(DoOtpWhenOnlineSdkModel())
    }
}
