/*
 * Drives the activation screen on which the user enters their existing PIN and starts device
 * activation. The view model is built from the fragment's arguments, and clicks reach this
 * fragment as events from that view model. On continue, the fragment checks the network, then
 * either runs biometric enrolment to get a password or goes straight to submission. Every path
 * ends in submitPassword, which hands a DoActivationSdkModel to the hosting ScreenListener. The
 * fingerprintPending flag is shared between the lifecycle callbacks and the click handling.
 */
package app.ui.activation

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.activation.UserRepository
import app.event.Event
import app.event.util.MainThreadExecutor
import app.flow.listener.ScreenListener
import app.flow.model.screen.ForgotPinFragmentModel
import app.otp.timer.MaskingTransformation
import app.otp.timer.MessageType
import app.otp.timer.NetworkMonitor
import app.otp.timer.PopupEvent
import app.sdk.request.model.DoActivationSdkModel
import app.screen.LoginSource
import app.ui.binding.FormBaseBinding
import app.viewmodel.ActivationPinViewModel
import app.viewmodel.MainViewModel
import biometric.auth.BiometricAuth
import com.selrira.consors.R
import com.selrira.consors.utils.InfoUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * This fragment allows user to use their online pin for activation
 */
class ActivationUseExistingPinFragment : androidx.fragment.app.Fragment(), FingerprintBottomSheet.AuthListener {
    private lateinit var listener: ScreenListener
    private val settings: UserRepository by inject()
    private lateinit var bottomSheet: FingerprintBottomSheet
    private lateinit var fingerprintHelper: BiometricAuth
    private lateinit var binding: FormBaseBinding
    private val viewModel: MainViewModel by activityViewModel()
    /**
     * Set true on every resume and cleared by any click event. While it is true, leaving the
     * screen through onPause can call onCountChanged, and that call happens at most once before
     * the next resume.
     */
    private var fingerprintPending = true
    /**
     * Built from the "user_id", "user_alias" and "activation_code" arguments. An argument that is
     * missing is passed on as null.
     */
    private val dataViewModel: ActivationPinViewModel by viewModel {
        parametersOf(
            arguments?.getString("user_id"),
            arguments?.getString("user_alias"),
            arguments?.getString("activation_code")
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_use_existing_pin,
            container,
            false
        )
        // The hosting activity must implement ScreenListener; if it does not, this cast throws
        // ClassCastException.
        listener = activity as ScreenListener
        fingerprintHelper = BiometricAuth(requireContext(), MainThreadExecutor())
        // Because the sheet is not cancelable, it goes away only when dismissed in onPinEntered.
        bottomSheet = FingerprintBottomSheet().also { b ->
            b.isCancelable = false
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.inputField.setTextColor(resources.getColor(R.color.white))
        timber.log.Timber.d("manual existpass onpause $fingerprintPending ${viewModel.isNetworkDown} ${viewModel.sdkHandler.FP} ")
        // The count callback fires only when all three hold: the SDK handler's FP flag is set, no
        // click has been handled since resume, and the network is not marked down.
        if (viewModel.sdkHandler.FP && fingerprintPending && !viewModel.isNetworkDown) {
            listener.onCountChanged()
            fingerprintPending = false
        }
    }

    override fun onResume() {
        super.onResume()
        fingerprintPending = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = this
        (binding as FormBaseBinding).viewModel = dataViewModel
        binding.inputField.transformationMethod = MaskingTransformation()
        // Numeric input is used only when the listener reports isEnabled; otherwise the layout's
        // input type is kept.
        if (listener.isEnabled())
            binding.inputField.inputType = InputType.TYPE_CLASS_NUMBER
        dataViewModel.errorEvent.observe(viewLifecycleOwner,
            { t -> handleClickAction(t) })
        dataViewModel.pinErrorId.observe(viewLifecycleOwner,
            { t -> showMessage(t) })
        // Resets the shared network flag on each new view so the onPause check starts from a
        // connected state.
        viewModel.isNetworkDown = false
    }

    /**
     * Submission takes the user id, alias and activation code from the view model, plus the PIN it
     * currently holds; the !! throws if that PIN is null. Non-biometric paths pass an empty array
     * as the password.
     */
    private fun submitPassword(password: CharArray) {
        viewModel.hideKeyboard(requireActivity(), requireView())

        val myViewModel: ActivationPinViewModel = dataViewModel
        val request = DoActivationSdkModel(myViewModel.userId, myViewModel.userAlias,
            myViewModel.pin.value!!.toCharArray(), password, myViewModel.activationCode.toCharArray())
        listener.onTransactionAction(request)

    }

    private fun handleClickAction(action: Event<Int>) {
        // Only events whose content comes back non-null are acted on. Any handled click stops
        // onPause from triggering onCountChanged.
        action.getContentIfNotHandled()?.let { viewId ->
            fingerprintPending = false
            when (viewId) {
                R.id.continue_btn -> {
                    // With no connection, no coroutine starts and only an error popup is shown.
                    if (NetworkMonitor.getInstance().checkNetworkStatus(requireContext()).isConnected) {
                        // The repository query runs inside the coroutine, and both outcomes are
                        // posted back to the UI thread. For example, if biometrics are available
                        // and 0 users are activated, the fingerprint flow starts; with 1 activated
                        // user, the password is submitted empty.
                        GlobalScope.launch {
                            if (fingerprintHelper.canAuthenticate() && settings.getNumberOfActivatedUsers() == 0)
                                activity?.runOnUiThread {
                                    startFingerprint()
                                }
                            else
                                activity?.runOnUiThread {
                                    submitPassword(CharArray(0))
                                }
                        }
                    } else {
                        InfoUtil.INSTANCE.show(
                            requireContext(), PopupEvent.ShowPopup(
                                title = context!!.resources.getString(R.string.pop_up_common_error_title),
                                message = context!!.resources.getString(R.string.pop_up_error_message_no_network),
                                alertType = MessageType.ERROR,
                                positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                                positiveCallback = DismissDialogAction
                            )
                        )
                    }
                }
                R.id.forgot_pin_tv -> listener.onScreenModel(ForgotPinFragmentModel(LoginSource.FROM_ACTIVATION))
                // Back and close are both routed to onCountChanged.
                R.id.back_btn -> listener.onCountChanged()
                R.id.close_btn -> listener.onCountChanged()
            }
        }

    }



    private fun startFingerprint() {
        // Asks the biometric helper to encrypt the PIN's string form. On success it returns a
        // password, which is submitted in place of an empty one.
        fingerprintHelper.authenticateToEncrypt(dataViewModel.pin.value.toString(), FingerprintBottomSheet.FpTitle.ACTIVATE, object : BiometricAuth.AuthCallback {
            override fun onFailure(error: String?) {
                // Devices that report face-authentication hardware see the face-unavailable popup;
                // all other devices see the unreadable-fingerprint popup.
                if (context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE))
                    activity?.runOnUiThread {
                        showFaceIdNotAvailable()
                    }
                else
                    activity?.runOnUiThread {
                        showFingerprintUnreadable()
                    }
            }

            override fun onKeyInvalidated() {

            }

            override fun onSuccess(password: CharArray) {
                submitPassword(password)
            }

            override fun onAuthenticationFailed() {

            }

            override fun onError(code: Int, error: CharSequence?) {
                if (code == 11)// no biometrics enrolled
                    activity?.runOnUiThread {
                        showFaceIdNotAvailable()
                    }
                else
                    submitPassword(CharArray(0))
            }

        })
    }


    /**
     * Confirming this popup dismisses it and then continues activation with an empty password, the
     * same as showFaceIdNotAvailable does.
     */
    private fun showFingerprintUnreadable() {
        InfoUtil.INSTANCE.show(
            requireActivity(), PopupEvent.ShowPopup(
                title = context!!.resources.getString(R.string.err_faceid_not_available_title),
                message = context!!.resources.getString(R.string.fingerprint_cannot_read),
                alertType = MessageType.ERROR,
                positiveText = context!!.resources.getString(R.string.err_faceid_not_available_ok),
                positiveCallback = { dialog, _ ->
                    dialog.dismiss() // closing the dialog box
                    submitPassword(CharArray(0))
                }
            )
        )
    }

    private fun showFaceIdNotAvailable() {
        InfoUtil.INSTANCE.show(
            requireActivity(), PopupEvent.ShowPopup(
                title = context!!.resources.getString(R.string.err_faceid_not_available_title),
                message = context!!.resources.getString(R.string.err_faceid_not_available_content),
                alertType = MessageType.ERROR,
                positiveText = context!!.resources.getString(R.string.err_faceid_not_available_ok),
                positiveCallback = { dialog, _ ->
                    dialog.dismiss() // closing the dialog box
                    submitPassword(CharArray(0))
                }
            )
        )
    }

    /**
     * The argument is a string resource id from pinErrorId, and its text replaces the hint.
     */
    private fun showMessage(integer: Int) {
        binding.hintText.text = getString(integer)
    }

    /**
     * The sheet is dismissed before submitting so it does not stay over the next step.
     */
    override fun onPinEntered(password: CharArray) {
        bottomSheet.dismiss()
        submitPassword(password)
    }

    override fun onCancelled() {

    }

    /**
     * Skipping still continues activation, but without a biometric password.
     */
    override fun onSkipped() {
        submitPassword(CharArray(0))
    }

    /**
     * Shared stateless callback for popups whose only action is to close the dialog; it ignores
     * the button index.
     */
    private object DismissDialogAction : Function2<AlertDialog, Int?, Unit> {
        override fun invoke(dialog: AlertDialog, which: Int?) {
            dialog.run {
                dismiss()
            }
        }
    }
}
