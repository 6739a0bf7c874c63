/*
 * Drives the manual activation screen: the user enters an activation code and PIN, and the screen
 * either encrypts the PIN with biometrics or sends it without an encrypted copy. SetPinViewModel,
 * built from the fragment arguments, supplies the inputs and emits error, validity and click
 * events, which this fragment observes and turns into UI updates or actions. On continue with a
 * network connection, a coroutine checks biometric support and the count of activated users, then
 * either starts biometric encryption or submits at once. Every submission goes to the hosting
 * activity as a DoActivationSdkModel through ScreenListener.onTransactionAction. The
 * awaitingResume flag is shared by the lifecycle callbacks and the click handler, and decides
 * whether pausing notifies the listener.
 */
package app.ui.activation

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.selrira.consors.R
import com.selrira.consors.utils.InfoUtil

import app.activation.UserRepository
import app.event.Event
import app.event.util.MainThreadExecutor
import app.flow.listener.ScreenListener
import app.otp.timer.MaskingTransformation
import app.otp.timer.MessageType
import app.otp.timer.NetworkMonitor
import app.otp.timer.PopupEvent
import app.sdk.request.model.DoActivationSdkModel
import app.ui.binding.OtpBinding
import app.viewmodel.MainViewModel
import app.viewmodel.SetPinViewModel
import biometric.auth.BiometricAuth

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ManualPasswordFragment : Fragment(),
    FingerprintBottomSheet.AuthListener {
    private lateinit var listener: ScreenListener
    private lateinit var bottomSheet: FingerprintBottomSheet
    private lateinit var fingerprintHelper: BiometricAuth

    private val repo: UserRepository by inject()
    private lateinit var binding: OtpBinding

    private val viewModel: MainViewModel by activityViewModel()

    /**
     * The view model receives the user id, alias and activation code from the fragment arguments,
     * and a missing key passes null.
     */
    private val myViewModel by viewModel<SetPinViewModel> {
        parametersOf(
            arguments?.getString("user_id"),
            arguments?.getString("user_alias"),
            arguments?.getString("activation_code"),
        )
    }

    /**
     * The title changes only while isValid holds true, so confirm-PIN error ids that arrive while
     * input is invalid are ignored.
     */
    private fun onConfirmPinVisibleChanged(integer: Int) {
        if (myViewModel.isValid.value!!) {
            binding.titleText.text = getString(integer)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.activation_manual_password_fragment,
            container,
            false
        )
        // The hosting activity must implement ScreenListener, or this cast throws
        // ClassCastException; onViewCreated and every submit path depend on this field.
        listener = activity as ScreenListener
        fingerprintHelper = BiometricAuth(requireContext(), MainThreadExecutor())
        bottomSheet = FingerprintBottomSheet()
        // The sheet cannot be dismissed by tapping outside, so it closes only through onPinEntered
        // or the sheet's own buttons.
        bottomSheet.isCancelable = false

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Set true on every resume and cleared either by a handled click event or after onPause has
     * notified the listener once.
     */
    var awaitingResume = true

    override fun onPause() {
        super.onPause()

        binding.codeInput.setTextColor(getResources().getColor(R.color.white))
        binding.pinInput.setTextColor(getResources().getColor(R.color.white))
        timber.log.Timber.i("manual pass onpause $awaitingResume ${viewModel.isNetworkDown} ${viewModel.sdkHandler.isActive} ")

        // The listener is notified only when the SDK handler is active, the network is not flagged
        // down, and no click was handled since the last resume. For example, backgrounding the app
        // during an active SDK call calls onScreenModel once, but tapping continue first clears
        // the flag and suppresses it.
        if (viewModel.sdkHandler.isActive) {
            if (awaitingResume && !viewModel.isNetworkDown) {
                listener.onScreenModel()
                awaitingResume = false
            }

        }


    }

    override fun onResume() {
        super.onResume()
        awaitingResume = true

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        binding.viewModel = myViewModel

        // The numeric-type switch applies only when the listener reports enabled, while the
        // masking below applies in every case.
        if (listener.isEnabled()) {

            binding.codeInput.inputType = 2
            binding.pinInput.inputType = 2
        }

        binding.codeInput.transformationMethod = MaskingTransformation()
        binding.pinInput.transformationMethod = MaskingTransformation()

        // Observed with the view as owner. Event hands out its content
        // once, so the action is not repeated when the view is recreated.
        myViewModel.errorEvent.observe(viewLifecycleOwner, ::handleClickAction)
        myViewModel.confirmErrorId.observe(viewLifecycleOwner, { changed ->
            onConfirmPinVisibleChanged(changed)
        })

        myViewModel.pinErrorId.observe(viewLifecycleOwner, {
            updateErrorText(it)


        })

        // The network-down flag is reset each time the view is created, so a later pause can
        // notify the listener again.
        viewModel.isNetworkDown=false
        myViewModel.isValid.observe(viewLifecycleOwner, { changed ->
            updateInputEnabled(changed)
        })
    }


    private fun handleClickAction(event: Event<*>) {
        // Content is handed out once, so a repeated delivery yields null and nothing runs; non-Int
        // content would make the cast throw.
        val actionId = event.getContentIfNotHandled() as Int?
        if (actionId != null) {
            // Clearing the flag before acting keeps the pause caused by the next screen or a popup
            // from also calling onScreenModel.
            awaitingResume = false
            when (actionId) {
                R.id.continue_btn ->
                    if (NetworkMonitor.getInstance().checkNetworkStatus(requireContext()).isConnected) {
                        // The launched coroutine runs off the main thread, so each UI step is
                        // posted back with runOnUiThread; if the fragment is detached by then,
                        // activity is null and nothing happens.
                        GlobalScope.launch {
                            // Biometric encryption is offered only when no user is activated yet.
                            // For example, with one activated user the PIN goes out with an empty
                            // encrypted array.
                            if (fingerprintHelper.canAuthenticate() &&
                                repo.getNumberOfActivatedUsers() == 0)
                                activity?.runOnUiThread {
                                    startFingerprintAuth()
                                }
                            else
                            {
                                activity?.runOnUiThread {
                                    submitPassword(CharArray(0))
                                }}
                        }
                    } else {
                        // Offline, only an error popup is shown, and its button just dismisses it
                        // without submitting.
                        InfoUtil.INSTANCE.show(
                            requireContext(), PopupEvent.ShowPopup(
                                title = context!!.resources.getString(R.string.pop_up_common_error_title),
                                message = context!!.resources.getString(R.string.pop_up_error_message_no_network),
                                alertType = MessageType.ERROR,
                                positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                                positiveCallback = { dialog: AlertDialog, _: Int -> run { dialog.dismiss() } }
                            )

                        )
                    }

                // Close and back both report through onCountChanged.
                R.id.close_iv ->
                    listener.onCountChanged()

                R.id.back_btn ->
                    listener.onCountChanged()
            }
        }
    }

    private fun updateErrorText(integer: Int) {
        binding.hintText.setText(getString(integer))
    }


    private fun updateInputEnabled(b: Boolean) {

        binding.pinLayout.isEnabled = b
    }


    /**
     * An empty newPass signals that no biometric encryption took place; the plain PIN and
     * activation code are always included as char arrays.
     */
    private fun submitPassword(newPass: CharArray) {
        viewModel.hideKeyboard(requireActivity(), requireView())
        listener.onTransactionAction(
            DoActivationSdkModel(
                userId = myViewModel.userId,
                userAlias = myViewModel.userAlias,
                pin = myViewModel.pin.value!!.toCharArray(),
                encryptedPin = newPass,
                activationCode = myViewModel.activationCode.toCharArray()


            )
        )
    }


    /**
     * Called from the bottom sheet with the entered password, which is submitted as the encrypted
     * value once the sheet is dismissed.
     */
    override fun onPinEntered(password: CharArray) {
        bottomSheet.dismiss()
        submitPassword(password)
    }

    /**
     * Cancelling submits nothing, so the user stays on this screen.
     */
    override fun onCancelled() {
    }

    override fun onSkipped() {
        submitPassword(CharArray(0))

    }


    private fun startFingerprintAuth() {

        // The PIN text is encrypted behind biometric authentication, and a successful result
        // becomes the model's encryptedPin.
        fingerprintHelper.authenticateToEncrypt(
            myViewModel.pin.value.toString(), FingerprintBottomSheet.FpTitle.ACTIVATE,
            object : BiometricAuth.AuthCallback {
                @SuppressLint("LogNotTimber")
                override fun onSuccess(encryptedPass: CharArray) {
                    submitPassword(encryptedPass)
                }

                // A key invalidation or a failed attempt submits nothing, so the flow waits for
                // another attempt or an error.
                override fun onKeyInvalidated() {}

                override fun onAuthenticationFailed() {}

                override fun onError(errorCode: Int, errString: CharSequence?) {
                    Log.e("$errString--", errorCode.toString())

                    // 11: no biometrics enrolled
                    if (errorCode == 11) {
                        activity?.runOnUiThread {
                            showFaceIdUnavailable()
                        }
                    } else submitPassword(CharArray(0))
                }

                override fun onFailure(msg: String?) {
                    // The popup is chosen by whether the device reports face-recognition hardware.
                    if (context!!.packageManager.hasSystemFeature("android.hardware.biometrics.face"))
                    activity?.runOnUiThread {
                        showFaceIdUnavailableRetry()
                    }
                    else
                        activity?.runOnUiThread {
                            showFingerprintUnreadable()
                        }
                }
            }
        )
    }

    /**
     * Like the two popups below, confirming continues activation without an encrypted PIN, so no
     * dialog path blocks activation.
     */
    private fun showFaceIdUnavailable() {
        InfoUtil.INSTANCE.show(
            requireActivity(), PopupEvent.ShowPopup(
                title = context!!.resources.getString(R.string.err_faceid_not_available_title),
                message = context!!.resources.getString(R.string.err_faceid_not_available_content),
                alertType = MessageType.ERROR,
                positiveText = context!!.resources.getString(R.string.err_faceid_not_available_ok),
                positiveCallback = { dialog: AlertDialog, _: Int ->
                    run {
                        dialog.dismiss()
                        submitPassword(CharArray(0))
                    }
                }
            ))
    }

    /**
     * Shows the same title, text and button as showFaceIdUnavailable and is used for onFailure on
     * devices with face hardware.
     */
    private fun showFaceIdUnavailableRetry() {
        InfoUtil.INSTANCE.show(
            requireActivity(), PopupEvent.ShowPopup(
                title = context!!.resources.getString(R.string.err_faceid_not_available_title),
                message = context!!.resources.getString(R.string.err_faceid_not_available_content),
                alertType = MessageType.ERROR,
                positiveText = context!!.resources.getString(R.string.err_faceid_not_available_ok),
                positiveCallback = { dialog: AlertDialog, _: Int ->
                    run {
                        dialog.dismiss()
                        submitPassword(CharArray(0))
                    }
                }
            ))
    }

    /**
     * Reuses the face popup title and button but with a message that the fingerprint could not be
     * read.
     */
    private fun showFingerprintUnreadable() {
        InfoUtil.INSTANCE.show(
            requireActivity(), PopupEvent.ShowPopup(
                title = context!!.resources.getString(R.string.err_faceid_not_available_title),
                message = context!!.resources.getString(R.string.fingerprint_cannot_read),
                alertType = MessageType.ERROR,
                positiveText = context!!.resources.getString(R.string.err_faceid_not_available_ok),
                positiveCallback = { dialog: AlertDialog, _: Int ->
                    run {
                        dialog.dismiss()
                        submitPassword(CharArray(0))
                    }
                }
            ))
    }

    companion object {
    }
}
