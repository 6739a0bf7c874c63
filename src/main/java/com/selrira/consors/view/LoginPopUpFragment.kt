/*
 * Shows a non-cancelable login dialog. The user either picks one of the active users from a
 * spinner and types a password, or unlocks that user's stored encrypted password with biometrics.
 * The view model supplies the user list, error messages and click events as LiveData, which
 * onViewCreated observes; handleClickAction routes the clicks by view id. Every successful path
 * ends in submitPassword, which closes the dialog and then hands the host's ScreenListener an SDK
 * request model chosen by the login mode. Biometric failure counts live in UserRepository and are
 * always keyed by the first user id.
 */
package com.selrira.consors.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.util.views.ViewHelpers
import biometric.auth.BiometricAuth
import app.ui.activation.FingerprintBottomSheet
import com.selrira.consors.R
import app.activation.UserRepository
import app.ui.binding.LoginFormBinding
import app.event.Event
import app.event.util.MainThreadExecutor
import app.otp.timer.MaskingTransformation
import app.otp.timer.MessageType
import app.otp.timer.NetworkMonitor
import app.otp.timer.PopupEvent
import app.flow.listener.ScreenListener
import app.sdk.request.model.DoChangeSdkStateModel
import app.sdk.request.model.DoCustomChangeNameSdkModel
import app.sdk.request.model.DoCustomDeleteUserSdkModel
import app.sdk.request.model.DoCustomPinChangeSdkModel
import app.sdk.request.model.DoLoginForPinChangeResyncModel
import app.sdk.request.model.DoLoginForResyncFromOnlineSdkModel
import app.sdk.request.model.DoLoginForResyncSdkModel
import app.sdk.request.model.DoLoginSdkModel
import app.sdk.request.model.DoSetUserIdForOfflineOtpGenModel
import app.sdk.request.model.DoSetUserIdForOfflineSecopticSdkModel
import app.flow.model.screen.ForgotPinFragmentModel
import app.flow.model.screen.LoginSelectionFragmentModel
import app.screen.FlowAction
import app.screen.LoginMode
import app.screen.LoginSource
import com.selrira.consors.utils.InfoUtil
import app.viewmodel.LoginPopUpViewModel
import app.viewmodel.MainViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.io.Serializable

/**
 * Implements FingerprintBottomSheet.AuthListener, so the bottom sheet can deliver an entered PIN
 * or ask for biometrics to be turned off. The sheet is created in onCreateDialog, but no code here
 * shows it.
 */
class LoginPopUpFragment : DialogFragment(), FingerprintBottomSheet.AuthListener {
    /**
     * Created in onCreateDialog from the required context. The manual biometric prompt's callbacks
     * use it to read and write the failure count for userIds[0].
     */
    lateinit var repository: UserRepository

    /**
     * Scoped to the hosting activity, so sdkHandler.authenticated and formattedData set here
     * belong to the same instance that other fragments of that activity see.
     */
    private val mainViewModel: MainViewModel by activityViewModel()
    /**
     * The login detail and additionalData are handed to the view model. From API 33 (TIRAMISU) the
     * typed getSerializable overload is used and the untyped one below it. additionalData stays
     * null when the fragment has no arguments.
     */
    private val myViewModel: LoginPopUpViewModel by viewModel {
        // Koin runs this block on the first access of myViewModel, which is the update() call in
        // onCreateDialog, so the arguments must be set before the dialog is created. The login
        // detail passed to parametersOf is read with the untyped overload on every API level.
        val additionalData: Serializable?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("key_login_detail", LoginMode::class.java)
            additionalData = arguments?.getSerializable("key_additional_data", HashMap::class.java)
        } else {
            arguments?.getSerializable("key_login_detail")
            additionalData = arguments?.getSerializable("key_additional_data")
        }
        parametersOf(arguments?.getSerializable("key_login_detail"), additionalData)
    }
    /**
     * Inflated once in onCreateDialog and returned again from onCreateView, so the dialog window
     * and the fragment share one view tree.
     */
    lateinit var binding: LoginFormBinding
    lateinit var listener: ScreenListener
    lateinit var bottomSheet: FingerprintBottomSheet

    /**
     * Assigned in onViewCreated. onResume reads it, which works because onResume runs after the
     * view is created.
     */
    lateinit var fingerprintHelper: BiometricAuth

    /**
     * Filled from activeUsers in the same order as the aliases given to the spinner adapter, so
     * index i of both refers to the same user.
     */
    @JvmField val userIds = mutableListOf<String>()


    /**
     * As a companion field, fingerprintLocked outlives any single dialog and is shared by every
     * instance in the process.
     */
    companion object {
        // once set, the biometric prompt is no longer shown automatically
        var fingerprintLocked = false
    }

    /**
     * Builds an AlertDialog around the inflated layout and ignores the dialog that the superclass
     * creates.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.fragment_login_pop_up,
            null,
            false
        )
        // The hosting activity must implement ScreenListener; otherwise this cast throws.
        listener = (activity as ScreenListener)
        val builder = AlertDialog.Builder(activity as Context)
        builder.setView(binding.root)
        val dialog = builder.create()
        // The transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close the dialog. Only the close button, the
        // forgot-PIN link and submitPassword call dismiss.
        isCancelable = false
        // This is the first access of myViewModel, so it creates the view model with the fragment
        // arguments. update() is called again in onViewCreated.
        myViewModel.update()
        val context = this.requireContext()
        repository = UserRepository(context)
        // The sheet is never shown by this code. submitPassword dismisses it inside a try block so
        // that dismissing a sheet that was never added does not break submission.
        bottomSheet = FingerprintBottomSheet().apply {
            isCancelable = false
        }
        return dialog
    }

    /**
     * Marks the SDK handler as authenticated before submitting, the same as a successful biometric
     * unlock does.
     */
    override fun onPinEntered(password: CharArray) {
        mainViewModel.sdkHandler.authenticated = true
        submitPassword(password)
    }

    /**
     * The bottom sheet reports that biometrics were turned off. Stored biometrics are disabled and
     * the fingerprint button is hidden, the same as on an invalidated key.
     */
    override fun onBiometricsDisabled() {
        myViewModel.disableBiometrics()
        binding.showFpBtn.visibility = View.GONE
    }

    // The dialog's own view, so that onViewCreated runs and the view lifecycle exists for the observers.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    /**
     * Wires the layout to the view model and registers the observers. The activeUsers observer
     * also decides whether biometrics are offered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a lifecycle owner, binding expressions on the view model's LiveData would not
        // update the layout.
        binding.lifecycleOwner = this
        binding.viewModel = myViewModel
        fingerprintHelper = BiometricAuth(requireContext(), MainThreadExecutor())

        myViewModel.update()
        // The host decides whether a numeric keyboard is used. The masking transformation is
        // applied in either case.
        if (listener.isLoginFormNumericOnly()) {
            binding.passwordInput.inputType = InputType.TYPE_CLASS_NUMBER
        }
        binding.passwordInput.transformationMethod = MaskingTransformation()
        // Every user selection calls resetState on the view model. onNothingSelected does nothing.
        binding.languageSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                myViewModel.resetState()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        timber.log.Timber.i("Login detail ${myViewModel.loginDetail}")

        val payload = mainViewModel.flickerPayload

        // Each emitted string resource id replaces the error text.
        myViewModel.messageResId.observe(viewLifecycleOwner) { messageResId ->
            binding.errorText.text = getString(messageResId)
        }

        // loadState carries clicked view ids wrapped in Event. handleClickAction acts only on
        // content that has not been handled yet.
        myViewModel.loadState.observe(viewLifecycleOwner, ::handleClickAction)

        // Rebuilds the spinner and userIds on every emission. userIds is cleared first, so ids
        // from an earlier list never stay behind.
        myViewModel.activeUsers.observe(viewLifecycleOwner) { users ->
            val loginTypes = mutableListOf<String>()
            userIds.clear()
            for (user in users) {
                loginTypes.add(user.userAlias)
                userIds.add(user.userId)
            }
            binding.languageSpinner.adapter =
                ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    loginTypes
                )

            // auto-prompt for biometrics if only one biometric-enabled user is available
            if (myViewModel.loginDetail == LoginMode.LOGIN_TYPE_CHANGE_PIN_RESYNC) {
                binding.showFpBtn.visibility = View.GONE
                fingerprintLocked = true
            } else if (fingerprintHelper.canAuthenticate() && users.size == 1 && users[0].isBiometricEnabled) {
                binding.showFpBtn.visibility = View.VISIBLE
                // The prompt is given users[0]'s encrypted password. On a match, onSuccess
                // receives the decrypted characters.
                if (!fingerprintLocked) fingerprintHelper.showBiometricPrompt(
                    users[0].encryptedPassword,
                    object : BiometricAuth.AuthCallback {
                        // Follows the same path as a PIN from the bottom sheet: mark the handler
                        // as authenticated, then submit. The toast is only a notice.
                        override fun onSuccess(plainTextPassword: CharArray) {
                            Toast.makeText(
                                requireContext(),
                                "onAuthenticationSuccess",
                                Toast.LENGTH_SHORT
                            ).show()
                            mainViewModel.sdkHandler.authenticated = true
                            submitPassword(plainTextPassword)
                        }

                        // The key behind the encrypted password no longer works, so stored
                        // biometrics are disabled and the button is hidden.
                        override fun onKeyInvalidated() {
                            Toast.makeText(
                                requireContext(),
                                "onBiometricChanged",
                                Toast.LENGTH_SHORT
                            ).show()
                            myViewModel.disableBiometrics()
                            binding.showFpBtn.visibility = View.GONE
                        }

                        // In this automatic prompt, failures, errors and crypto failures only show
                        // a toast and leave the repository counters alone, unlike the prompt
                        // opened from the button.
                        override fun onAuthenticationFailed() {
                            Toast.makeText(
                                requireContext(),
                                "onAuthenticationFailed",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onError(errorCode: Int, errString: CharSequence?) {
                            Toast.makeText(
                                requireContext(),
                                "onAuthenticationError",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        override fun onFailure(errMsg: String?) {
                            Toast.makeText(
                                requireContext(),
                                "onCryptoError$errMsg",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
            }
        }
    }

    /**
     * Each resume resets the view model state and re-checks whether biometrics can be used.
     */
    override fun onResume() {
        super.onResume()
        myViewModel.resetState()

        if (!fingerprintHelper.canAuthenticate()) {
            binding.showFpBtn.visibility = View.GONE
        }

        // Disable biometrics if none are enrolled
        if (!fingerprintHelper.canAuthenticate()) {
            val biometricManager =
                BiometricManager.from(fingerprintHelper.context)
            val canAuthenticate = biometricManager
                .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
            if (canAuthenticate == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                binding.showFpBtn.visibility = View.GONE
                myViewModel.disableBiometrics()
            }
        }
    }

    /**
     * Dispatches on the clicked view id. When getContentIfNotHandled returns null, the ?.let makes
     * the whole call do nothing.
     */
    private fun handleClickAction(it: Event<Int>) {
        it.getContentIfNotHandled()?.let { clickAction ->
            when (clickAction) {
                // The password comes from the view model's messageText. This dismiss comes before
                // the one inside submitPassword.
                R.id.popup_login_btn -> {
                    dismiss()
                    submitPassword(myViewModel.messageText.value.toString().toCharArray())
                }

                // The resync modes close and hand the listener to ViewHelpers.enqueueTask.
                // CHANGE_NAME, CHANGE_PIN, DELETE_USER and LOGIN_TYPE_CHANGE_PIN_RESYNC only
                // close. Every other mode returns to the normal login selection and resets the SDK
                // state to FlowAction.NONE with an empty string.
                R.id.login_popup_close_iv -> {
                    if (myViewModel.loginDetail == LoginMode.LOGIN_FOR_RESYNC_FROM_OFFLINE || myViewModel.loginDetail == LoginMode.LOGIN_FOR_RESYNC_FROM_ONLINE) {
                        dismiss()
                        ViewHelpers.enqueueTask(listener = listener)
                    } else {
                        when (myViewModel.loginDetail) {
                            LoginMode.CHANGE_NAME, LoginMode.CHANGE_PIN, LoginMode.DELETE_USER,
                            LoginMode.LOGIN_TYPE_CHANGE_PIN_RESYNC -> {
                                //do nothing
                            }

                            else -> {
                                listener.onScreenModel(
                                    LoginSelectionFragmentModel(
                                        LoginMode.LOGIN_TYPE_NORMAL
                                    )
                                )
                                mainViewModel.sdkHandler.doRequest(
                                    DoChangeSdkStateModel(FlowAction.NONE, "")
                                )
                            }
                        }
                        dismiss()
                    }
                }

                // The login mode's string form goes into the shared formattedData before the
                // forgot-PIN screen opens with source FROM_LOGIN.
                R.id.forgot_pin_tv -> {
                    dismiss()
                    mainViewModel.formattedData = myViewModel.loginDetail.toString()
                    listener.onScreenModel(ForgotPinFragmentModel(LoginSource.FROM_LOGIN))
                }

                // The manual prompt always uses the first active user. The !! requires activeUsers
                // to have emitted before the button is clicked.
                R.id.show_fp_btn -> {
                    fingerprintHelper.showBiometricPrompt(
                        myViewModel.activeUsers.value!![0].encryptedPassword,
                        object : BiometricAuth.AuthCallback {
                            override fun onSuccess(plainTextPassword: CharArray) {
                                // Counter writes run in GlobalScope, not tied to the fragment.
                                // submitPassword does not wait for the reset.
                                GlobalScope.launch {
                                    repository.resetFailedAttempts(userIds[0])
                                }
                                mainViewModel.sdkHandler.authenticated = true
                                submitPassword(plainTextPassword)
                            }

                            override fun onKeyInvalidated() {
                                myViewModel.disableBiometrics()
                                binding.showFpBtn.visibility = View.GONE
                            }

                            // Each rejected biometric match adds one to the first user's failure
                            // count.
                            override fun onAuthenticationFailed() {
                                GlobalScope.launch {
                                    repository.incrementFailureAttempts(userIds[0])
                                }
                            }

                            override fun onError(errorCode: Int, errString: CharSequence?) {
                                // Picks the reaction from the BiometricPrompt error code. Only
                                // some branches change the stored count or show a popup.
                                when (errorCode) {
                                    // Cancellations by the user or the system are ignored.
                                    BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                                    BiometricPrompt.ERROR_USER_CANCELED -> {
                                    }

                                    // Reads the count in a coroutine and posts UI work back with
                                    // runOnUiThread. Example: a count of 0 hides the button. A
                                    // count of 2 is overwritten with 5, and the too-many-attempts
                                    // popup appears; the button hides once OK is tapped.
                                    BiometricPrompt.ERROR_LOCKOUT -> {
                                        var attempts: Int = 0
                                        GlobalScope.launch {
                                            attempts = repository.getFailedAttempts(userIds[0])

                                            if (attempts == 0) {
                                                activity?.runOnUiThread {
                                                    binding.showFpBtn.visibility = View.GONE
                                                }
                                            }
                                            else {
                                                GlobalScope.launch {
                                                    repository.updateFailedAttempts(userIds[0], 5)
                                                }
                                                activity?.runOnUiThread {
                                                    InfoUtil.INSTANCE.show(
                                                        requireContext(),
                                                        PopupEvent.ShowPopup(
                                                            title = context!!.resources.getString(R.string.title_fingerprint_failed),
                                                            message = context!!.resources.getString(R.string.err_too_many_attempts),
                                                            alertType = MessageType.ERROR,
                                                            positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                                                            positiveCallback = { dialog, _ ->
                                                                dialog.dismiss()
                                                                binding.showFpBtn.visibility = View.GONE
                                                            },
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    // Permanent lockout sets the count to 5, hides the button at
                                    // once and shows the permanently-locked popup.
                                    BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                                        GlobalScope.launch {
                                            repository.updateFailedAttempts(userIds[0], 5)
                                        }
                                        binding.showFpBtn.visibility = View.GONE
                                        InfoUtil.INSTANCE.show(
                                            requireContext(),
                                            PopupEvent.ShowPopup(
                                                title = context!!.resources.getString(R.string.title_fingerprint_failed),
                                                message = context!!.resources.getString(R.string.err_fingerprint_permanently_locked),
                                                alertType = MessageType.ERROR,
                                                positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                                                positiveCallback = { dialog, _ ->
                                                    dialog.dismiss()
                                                },
                                            )
                                        )
                                    }

                                    // Missing enrolment or device credential, or a required
                                    // security update, only hides the button.
                                    BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL,
                                    BiometricPrompt.ERROR_SECURITY_UPDATE_REQUIRED -> {
                                        binding.showFpBtn.visibility = View.GONE
                                    }

                                    else -> {
                                        // The count is read synchronously before the increment is
                                        // launched, so it reflects the value before this error.
                                        // Example: at 0, onError returns and the count becomes 1.
                                        // At 3, the button is hidden and the popup shows.
                                        val noFailedAttempts = hasNoFailedAttempts()
                                        GlobalScope.launch {
                                            repository.incrementFailureAttempts(userIds[0])
                                        }
                                        if (noFailedAttempts) {
                                            // This return leaves onError only. The increment
                                            // already launched still runs.
                                            return
                                        }
                                        binding.showFpBtn.visibility = View.GONE
                                        InfoUtil.INSTANCE.show(
                                            requireActivity(),
                                            PopupEvent.ShowPopup(
                                                title = context!!.resources.getString(R.string.title_fingerprint_failed),
                                                message = context!!.resources.getString(R.string.err_too_many_attempts),
                                                alertType = MessageType.ERROR,
                                                positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button),
                                                positiveCallback = { dialog, _ ->
                                                    dialog.dismiss()
                                                },
                                            )
                                        )
                                    }
                                }
                            }

                            // Crypto failures from the manual prompt are ignored.
                            override fun onFailure(errMsg: String?) {
                            }
                        })
                }
            }
        }
    }

    /**
     * Reads the first user's count synchronously on the calling thread, unlike the writes, which
     * are launched in coroutines.
     */
    private fun hasNoFailedAttempts(): Boolean {
        return repository.getFailedAttempts(userIds[0]) == 0
    }

    /**
     * Closes the bottom sheet and the dialog, optionally checks the network, sends one request
     * model to the listener, then resets the view model.
     */
    private fun submitPassword(password: CharArray) {
        try {
            bottomSheet.dismiss()
        } catch (e: Exception) {

        }
        // Called even when the dialog was already dismissed by the login button.
        dismiss()
        // Only DELETE_USER, CHANGE_PIN and CHANGE_NAME need a connection. When NetworkMonitor has
        // no instance, or the status is not connected, manager?.isConnected is not true, so the
        // popup is shown and the method returns.
        when (myViewModel.loginDetail) {
            LoginMode.DELETE_USER, LoginMode.CHANGE_PIN, LoginMode.CHANGE_NAME -> {
                val manager =
                    NetworkMonitor.getInstance()?.let { it.checkNetworkStatus(requireContext()) }
                if (manager?.isConnected != true) {
                    InfoUtil.INSTANCE.show(
                        requireContext(),
                        PopupEvent.ShowPopup(
                            title = context!!.resources.getString(R.string.pop_up_common_error_title),
                            message = context!!.resources.getString(R.string.pop_up_error_message_no_network),
                            alertType = MessageType.ERROR,
                            positiveText = context!!.resources.getString(R.string.pop_up_error_positive_button)
                        )
                    )
                    // On this early return no request is sent and resetState is skipped, but the
                    // dialog is already closed.
                    return
                }
            }

            else -> {

            }
        }
        // userIds is indexed by the spinner position, so it must stay in the same order as the
        // adapter. LOGIN_FOR_RESYNC_FROM_OFFLINE and LOGIN_FOR_RESYNC_FROM_ONLINE take the id from additionalData
        // instead and throw if "userId" is absent.
        listener.onTransactionAction(
            when (myViewModel.loginDetail) {
                // Each mode maps to one model built from a user id and the password. OTP_WITH_DATA
                // also carries additionalData.
                LoginMode.LOGIN_FOR_RESYNC_FROM_OFFLINE -> {
                    DoLoginForResyncSdkModel(
                        myViewModel.additionalData["userId"]!!,
                        password
                    )
                }

                LoginMode.OTP -> {
                    DoSetUserIdForOfflineOtpGenModel(userIds[binding.languageSpinner.selectedItemPosition], password)
                }

                LoginMode.OTP_WITH_DATA -> {
                    DoSetUserIdForOfflineSecopticSdkModel(
                        userIds[binding.languageSpinner.selectedItemPosition],
                        password,
                        myViewModel.additionalData
                    )
                }

                LoginMode.LOGIN_FOR_RESYNC_FROM_ONLINE -> {
                    DoLoginForResyncFromOnlineSdkModel(
                        myViewModel.additionalData["userId"]!!,
                        password
                    )
                }

                LoginMode.LOGIN_TYPE_CHANGE_PIN_RESYNC -> {
                    DoLoginForPinChangeResyncModel(
                        userIds[binding.languageSpinner.selectedItemPosition],
                        password
                    )
                }

                LoginMode.CHANGE_NAME -> {
                    DoCustomChangeNameSdkModel(
                        userIds[binding.languageSpinner.selectedItemPosition],
                        password
                    )
                }

                LoginMode.CHANGE_PIN -> {
                    DoCustomPinChangeSdkModel(
                        userIds[binding.languageSpinner.selectedItemPosition],
                        password
                    )
                }

                LoginMode.DELETE_USER -> {
                    DoCustomDeleteUserSdkModel(
                        userIds[binding.languageSpinner.selectedItemPosition],
                        password
                    )
                }

                else -> {
                    // This branch covers every mode without its own case, for example
                    // LOGIN_TYPE_NORMAL, and sends the spinner-selected user's id.
                    DoLoginSdkModel(userIds[binding.languageSpinner.selectedItemPosition], password)
                }
            }
        )
        // Runs only after the listener has received the request.
        myViewModel.resetState()
    }

}
