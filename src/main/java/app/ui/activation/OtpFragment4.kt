/*
 * Shows a one-time code with its transaction details and a two-minute countdown, and moves the
 * user on when they close it, when the timer runs out, when the network state changes or when the
 * fragment pauses. FlickerViewModel is built from the fragment arguments and supplies the code and
 * the detail map. MainViewModel is shared with the activity and supplies the network state and SDK
 * flags. onCreateView fills the layout, starts the shared SecondsTimer and casts the activity to
 * ScreenListener. onViewCreated then subscribes to network, action and timer updates, each of
 * which may navigate through that listener. Three flags decide which of these paths may still
 * navigate.
 */
package app.ui.activation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.ui.binding.SecOpticOtpFragmentBinding
import app.config2.HomePageConfig
import app.event.Event
import app.flow.model.screen.LoginSelectionFragmentModel
import app.flow.model.screen.MenuFragmentModel
import app.flow.model.screen.ScreenModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.flow.listener.ScreenListener
import app.util.views.enqueueTask
import app.screen.AppPhase
import app.screen.HomePage
import app.screen.LoginMode
import app.otp.timer.SecondsTimer
import app.viewmodel.FlickerViewModel
import app.viewmodel.MainViewModel
import com.selrira.consors.R
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.io.Serializable
import java.util.concurrent.TimeUnit

class OtpFragment4 : Fragment() {

    lateinit var binding: SecOpticOtpFragmentBinding

    /**
     * Koin passes these values by position, so their order must match what the view-model
     * definition expects. API 33 and later use the typed getSerializable overload. With no
     * arguments each value is null.
     */
    private val otpViewModel: FlickerViewModel by viewModel {
        val flickerMap: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("key_flicker_data_as_map", HashMap::class.java)
        } else {
            arguments?.getSerializable("key_flicker_data_as_map")
        }
        parametersOf(
            arguments?.getBoolean("is_online"),
            flickerMap,
            arguments?.getString("formatted_data"),
            arguments?.getString("otp"),
            arguments?.getBoolean("otp_triggered_by")
        )
    }
    private val syncViewModel: MainViewModel by activityViewModel()
    lateinit var listener: ScreenListener
    /**
     * Starts true and is cleared by every path that navigates itself, so onPause adds no second
     * navigation.
     */
    var navigateOnResume: Boolean = true
    /**
     * Stays false until the first timer value has been handled, so the first value delivered after
     * observing is never treated as expiry.
     */
    var timerStarted: Boolean = false
    /**
     * Makes the first network-state value after observing, and after each pause, count for
     * nothing.
     */
    var ignoreOnlineChange: Boolean = true

    companion object {
    }

    private fun hideCopiedMessage() {
        binding.copiedHint.visibility = View.GONE
    }

    private fun handleActionEvent(event: Event<Int>) {
        // contentIfNotHandled yields the id only once, so an event delivered again leaves this
        // method with nothing to do.
        val contentId: Int? = event.contentIfNotHandled
        contentId?.let { resId: Int ->
            when (resId) {
                R.id.menu_iv -> {
                    navigateOnResume = false
                    val sp: AppPhase =
                        if (otpViewModel.hasFlicker) AppPhase.POST_LOGIN_ONLINE else AppPhase.PRE_REGISTRATION
                    listener.onScreenModel(
                        MenuFragmentModel(sp)
                    )
                }
                R.id.copy_tan_iv -> {
                    binding.copiedHint.visibility = View.VISIBLE
                    val otpText: String = otpViewModel.otp
                    val clipboard: ClipboardManager? =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                    val clip = ClipData.newPlainText("OTP", otpText)
                    clipboard?.setPrimaryClip(clip)
                    // Each tap posts its own hide callback 2000 ms later, so an earlier callback
                    // can hide the hint from a later tap early.
                    binding.copiedHint.postDelayed({ hideCopiedMessage() }, 2000) // milliseconds

                }
                R.id.close_btn -> {
                    navigateOnResume = false
                    // When flickerShown is set, the return skips the fallback below: the screen
                    // reports count 2 if there is flicker data and enqueues a task if not.
                    if (otpViewModel.flickerShown) {
                        if (otpViewModel.hasFlicker) {
                            listener.onCountChanged(2)
                        } else {
                            listener.enqueueTask()
                        }
                        return@let
                    } else {
                        timber.log.Timber.i(
                            "Resync reached offline? ${syncViewModel.sdkHandler.offlineMode} ${syncViewModel.sdkHandler.activationInProgress}"
                        )
                    }

                    // Otherwise the screen goes back to activation while an activation is in
                    // progress, and to normal login selection when none is.
                    if (syncViewModel.sdkHandler.activationInProgress) listener.enqueueTask() else listener.onScreenModel(
                        LoginSelectionFragmentModel(LoginMode.LOGIN_TYPE_NORMAL)
                    )
                }
            }
        }

    }

    private fun handleOnlineState(isOnline: Boolean) {

        // Navigates only when the observed value is false, the change is not the first one being
        // ignored and the SDK is not in offline mode.
        if (!isOnline && !ignoreOnlineChange && !syncViewModel.sdkHandler.offlineMode) {
            navigateOnResume = false
            listener.enqueueTask()
        }
        // Cleared whatever the value was, so every later change is checked.
        ignoreOnlineChange = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.sec_optic_otp_fragment, container, false
        )
        binding.setViewModel(otpViewModel)
        // The progress maximum matches the timer's start value, so each tick's seconds can go
        // straight into the progress bar.
        SecondsTimer.start(120)
        binding.timerProgress.max = 120

        binding.orderTypeText.text =
            otpViewModel.flickerData.get("orderType")
        // isNullOrBlank also covers the empty case. The label is cleared when the order type is
        // null or only whitespace.
        if (otpViewModel.flickerData.get("orderType").isNullOrEmpty() ||
            otpViewModel.flickerData.get("orderType").isNullOrBlank()
        ) {
            binding.orderTypeLabel.text = ""
        }
        binding.bde1TypeText.text =
            otpViewModel.flickerData.get("bde1Type")
        binding.bde2TypeText.text =
            otpViewModel.flickerData.get("bde2Type")

        // String?.equals returns false for null, so a missing type falls through to the next
        // branch.
        if (otpViewModel.flickerData.get("bde1Type")
                .equals("IBAN", ignoreCase = true)
        ) {
            // Each run of four characters gets a space after it: "ABCDEFGHIJ" becomes "ABCD EFGH
            // IJ". A length that is a multiple of four ends with a trailing space.
            val formattedIban = "${otpViewModel.flickerData["bde1"]}"
                .replace("....".toRegex(), "$0 ")
            binding.bde1Text.text = formattedIban
            binding.bde2Text.text =
                otpViewModel.flickerData.get("bde2")

        } else if (otpViewModel.flickerData.get("bde2Type")
                .equals("IBAN", ignoreCase = true)
        ) {
            val formattedIban = "${otpViewModel.flickerData["bde2"]}"
                .replace("....".toRegex(), "$0 ")
            binding.bde2Text.text = formattedIban
            binding.bde1Text.text =
                otpViewModel.flickerData.get("bde1")

        } else {
            binding.bde1Text.text =
                otpViewModel.flickerData.get("bde1")
            binding.bde2Text.text =
                otpViewModel.flickerData.get("bde2")
        }

        // Puts a space between characters but none at the end: "123456" becomes "1 2 3 4 5 6".
        val builder: StringBuilder = StringBuilder()
        for (i in otpViewModel.otp.indices) { // Adding characters one by one from the original string
            builder.append(otpViewModel.otp[i]) // Adding the character from the original string
            if (i < otpViewModel.otp.length - 1) { // Check if it's not the last character
                builder.append(' ') // Adding space after the character
            }
        }
        binding.otpValueText.text = builder.toString()

        // Set here because the observers registered in onViewCreated, which runs later, call it.
        listener = activity as ScreenListener

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the countdown. The task below is enqueued only if no navigation
        // has happened yet, the network is not marked down and the SDK is not ignoring pauses.
        SecondsTimer.cancel()
        if (navigateOnResume && !syncViewModel.isNetworkDown && !syncViewModel.sdkHandler.ignorePause) {
            listener.enqueueTask()
        }
        // Resetting both flags means no later pause can navigate again, and the first network
        // value after returning is ignored.
        navigateOnResume = false
        ignoreOnlineChange = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        syncViewModel.networkDownState.observe(viewLifecycleOwner) {
            handleOnlineState(it)
        }

        otpViewModel.resultEvent.observe(viewLifecycleOwner) { resource: Event<Int> ->
            handleActionEvent(resource)
        }
        SecondsTimer.seconds.observe(viewLifecycleOwner) { seconds: Int ->
            handleTimerTick(seconds)
        }
        // Clears the flag that onPause checks before it enqueues a task.
        syncViewModel.isNetworkDown = false

    }

    private fun handleTimerTick(seconds: Int) {
        binding.timerProgress.progress = seconds
        // Uses the minutes-and-seconds format when at least one whole minute is left: 95 gives 1
        // and 35. Otherwise only seconds are shown: 45 gives 45.
        val timerStr: String? = if (TimeUnit.SECONDS.toMinutes(
                seconds.toLong()
            ).toInt() != 0
        ) {
            context?.resources?.getString(
                R.string.remaining_timer_format
            )?.format(
                TimeUnit.SECONDS.toMinutes(seconds.toLong()), seconds % 60
            )
        } else {
            context?.resources?.getString(R.string.remaining_timer_sec_format)
                ?.format(seconds % 60)
        }
        binding.timerText.text = timerStr as String
        // At 30 seconds or less the bar and text turn red. Above that they use the primary colour
        // again.
        if (seconds <= 30) {
            binding.timerProgress.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.progressBarRed))
            binding.timerText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.progressBarRed)
            )
        } else {
            binding.timerProgress.progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            binding.timerText.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            )
        }
        // Expiry is handled only once a previous tick has set timerStarted.
        if (seconds == 0 && timerStarted) {
            binding.timerText.setText("")
            navigateOnResume = false
            // While online with an activation in progress, a task is enqueued. Otherwise the
            // configured home page decides between the QR scanner and normal login selection.
            if (!syncViewModel.sdkHandler.offlineMode && syncViewModel.sdkHandler.activationInProgress) {
                listener.enqueueTask()
            } else {
                val destination: ScreenModel =
                    if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) SecOpticQrFragmentModel(
                        false
                    ) else LoginSelectionFragmentModel(LoginMode.LOGIN_TYPE_NORMAL)
                listener.onScreenModel(destination)

            }
        }
        // Set after the zero check, so a 0 that arrives first does not count as expiry.
        timerStarted = true
    }
}
