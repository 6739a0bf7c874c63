/*
 * A login screen lets the user pick a stored user from a spinner and sign in by PIN or by
 * biometric prompt. Fragment arguments configure the view model, whose loadState events drive
 * navigation and login. On each resume the active-user list fills the spinner, the first user's
 * failed-attempt count is read on a coroutine, and back on the main thread a biometric prompt may
 * open after a delay. PIN entry through the button, the keyboard Done action or onPinEntered ends
 * in loginWithPassword, which builds a request model by purpose and hands it to the activity's
 * ScreenListener.
 */
package app.ui.activation

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.activation.UserRepository
import app.config2.LanguageConfig
import app.event.Event
import app.event.util.MainThreadExecutor
import app.flow.listener.ScreenListener
import app.flow.model.screen.ForgotPinFragmentModel
import app.flow.model.screen.LoginSelectionFragmentModel
import app.flow.model.screen.MenuFragmentModel
import app.otp.timer.MaskingTransformation
import app.screen.AppPhase
import app.screen.LoginMode
import app.screen.LoginPurpose
import app.screen.LoginSource
import app.sdk.request.model.DoLoginForResyncFromOnlineSdkModel
import app.sdk.request.model.DoLoginForResyncSdkModel
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.sdk.request.model.DoLoginOtpWithDataSdkModel
import app.sdk.request.model.DoLoginOtpWithoutDataSdkModel
import app.sdk.request.model.DoLoginWebtoAppWithDataSdkModel
import app.sdk.request.model.DoLoginWebtoAppWithoutDataSdkModel
import app.ui.binding.LoginFormBinding3
import app.user.User
import app.viewmodel.CustomLoginViewModel
import app.viewmodel.MainViewModel
import biometric.auth.BiometricAuth
import com.selrira.consors.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CustomLoginFragment : Fragment(), FingerprintBottomSheet.AuthListener, ViewTreeObserver.OnGlobalLayoutListener {
    private lateinit var bottomSheet:FingerprintBottomSheet
    /**
     * The view model receives the login reason, the internet flag and the extra data map from the
     * arguments; on API 33 and above the typed getSerializable overload is used, below it the
     * untyped one.
     */
    val loginViewModel: CustomLoginViewModel by viewModel {
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable("key_login_reason", LoginPurpose::class.java)
            } else {
                arguments?.getSerializable("key_login_reason")
            },
            arguments?.getBoolean("key_requires_internet"),
            if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable("key_additional_data", HashMap::class.java)
            } else {
                arguments?.getSerializable("key_additional_data")
            }
        )
    }
    /**
     * Scoped to the activity, so its network state and sdkHandler flags are shared with other
     * screens.
     */
    val loginRepository: MainViewModel by activityViewModel()
    private lateinit var listener: ScreenListener
    /**
     * Holds user IDs in the same order as the spinner's alias entries, so a spinner position
     * indexes straight into this list.
     */
    @JvmField val usernames = mutableListOf<String>()
    lateinit var binding: LoginFormBinding3
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment;
     * delayed prompts posted here are cleared in onDestroy.
     */
    private val handler = Handler()
    /**
     * Loaded for the first user in observeUsersList; it stays at its previous value if the
     * repository call throws.
     */
    @JvmField var failedAttempts: Int = 0
    /**
     * Set in onStop and cleared when the gate in observeUsersList passes.
     */
    @JvmField var authInProgress = false
    private lateinit var fingerprintHelper : BiometricAuth
    lateinit var repository: UserRepository
    /**
     * Cleared before leaving for the forgot-PIN or menu screen; while false, the gate in
     * observeUsersList passes whatever the attempt count.
     */
    @JvmField var canAttemptLogin = true


    private fun handleViewEvent(event: Event<Int>) {
        // Returns early when the event yields no content, so each event is acted on at most once.
        val viewEventType = event.contentIfNotHandled ?: return

        when (viewEventType) {
            R.id.login_btn -> {
                val userPin = loginViewModel.messageText.value.toString().toCharArray()
                loginWithPassword(userPin)
                loginViewModel.resetState()
            }
            R.id.forgot_pin_tv -> {
                canAttemptLogin = false
                listener.onScreenModel(ForgotPinFragmentModel(LoginSource.FROM_LOGIN))
            }
            R.id.close_btn -> {
                // With more than one back stack entry the screen pops back; otherwise it opens the
                // normal login selection screen.
                val fragmentManager = fragmentManager
                if (fragmentManager!!.backStackEntryCount > 1) {
                    listener.goBack()
                } else {
                    listener.onScreenModel(
                        LoginSelectionFragmentModel(
                            LoginMode.LOGIN_TYPE_NORMAL
                        )
                    )
                }

            }
            R.id.menu_btn -> {
                canAttemptLogin = false
                // The menu phase is offline only when networkDownState is true; false or null give
                // the online phase.
                val screenModel = MenuFragmentModel(
                    if (loginRepository.networkDownState.value == true)
                        AppPhase.PRE_LOGIN_OFFLINE
                    else
                        AppPhase.PRE_LOGIN_ONLINE
                )
                listener.onScreenModel(screenModel)
            }
            R.id.show_fp_btn->{
                // The prompt always uses the first active user's encrypted password.
                val users = loginViewModel.activeUsers.value
                val password = users!![0].encryptedPassword
                fingerprintHelper.showBiometricPrompt(password,FingerprintHandler(this))
            }
        }
    }

    private fun observeUsersList(list: List<User>) {
        val entries = list.map { it.userAlias }
        usernames.clear()
        for (i in list)
            usernames.add(i.userId)

        // The spinner shows aliases while usernames keeps IDs at matching positions.
        val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, entries)
        binding.userSpinner.setAdapter(adapter)

        // The repository read runs off the main thread; the UI work is posted back through
        // handler.
        GlobalScope.launch {
            if (list.isNotEmpty()) {
                try {
                    failedAttempts = repository.getFailedAttempts(usernames[0])
                }catch (e: Exception){}

                Log.e("BIOMETRIC_STATUS", "${fingerprintHelper.canAuthenticate()}${list.size}${list[0].isBiometricEnabled}$failedAttempts${LanguageConfig.enabled}$authInProgress${runCatching { repository.getFailedAttempts(list[0].userId) }.getOrNull()}")
                handler.post {
                    // Example: failedAttempts 3 with authInProgress false passes; failedAttempts 7
                    // with authInProgress true passes only when canAttemptLogin is false, as after
                    // returning from the menu.
                    if ((failedAttempts <= 5  && !authInProgress) || !canAttemptLogin){
                        LanguageConfig.enabled = true
                        authInProgress = false
                        // when user selected and if the user not reach the threshold
                        canAttemptLogin = true
                        // Auto-prompt needs exactly one biometric-enabled user under 5 failures;
                        // with failedAttempts of 5 the outer gate passes but this check fails, so
                        // progress is hidden.
                        if (list.size == 1 && list[0].isBiometricEnabled && failedAttempts < 5) {
                            if (!authInProgress) {
                                // The prompt opens 500 ms later while the progress view is shown;
                                // onDismissed hides it again.
                                handler.postDelayed({ authenticateWithFingerprint(list) }, 500)
                                showProgress()
                            }
                        } else {
                            hideProgress()
                        }
                    }
                }
            }
        }
    }


    private fun authenticateWithFingerprint(list: List<User>) {
        val password = list[0].encryptedPassword
        fingerprintHelper.showBiometricPrompt(password, FingerprintHandler(this))
    }

    private fun showProgress(){
        binding.progressView.visibility = View.VISIBLE
    }
    private fun hideProgress(){
        binding.progressView.visibility = View.GONE
    }

    /**
     * The cast requires the hosting activity to implement ScreenListener.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.custom_login_fragment,
            container, (false)
        )
        bottomSheet = FingerprintBottomSheet()
        bottomSheet.isCancelable = false
        listener = activity as ScreenListener
        fingerprintHelper = BiometricAuth(requireContext(),
            MainThreadExecutor()
        )
        return binding.root
    }

    override fun onStop() {
        // Marks authentication as interrupted so the list delivery after the next resume skips the
        // auto-prompt unless canAttemptLogin was cleared.
        authInProgress = true
        super.onStop()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSkipped() {}

    override fun onDismissed() {
        // Closing the bottom sheet clears view model state and hides the progress view.
        loginViewModel.resetState()
        binding.progressView.visibility = View.GONE
    }

    override fun onDestroy() {
        // Drops any pending delayed prompt before the fragment goes away.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        loginViewModel.resetState()
        // Exceptions from dismissing the sheet or removing the layout listener are ignored.
        try {
            bottomSheet.dismiss()
            binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }catch (e: Exception){}
    }


    override fun onResume() {
    super.onResume()
        loginViewModel.resetState()
        // Any biometric prompt still open is cancelled before the list is observed again.
        fingerprintHelper.cancelAuthentication()
    // Removing first keeps a single observer; the re-added observer receives the current list, so
    // observeUsersList runs on every resume.
    loginViewModel.activeUsers.removeObservers(viewLifecycleOwner)
    loginViewModel.activeUsers.observe(viewLifecycleOwner, Observer { list ->
        observeUsersList(list)

    })

}
    override fun onGlobalLayout() {
        // Define a threshold to determine when the keyboard is considered open
        val rect = Rect()
        binding.rootLayout.getWindowVisibleDisplayFrame(rect)
        val screenHeight = binding.rootLayout.height
        // Example: root height 2000 and visible frame height 1200 give 800, above 500, so the
        // keyboard counts as open and biometricsEnabled becomes true.
        val keypadHeight = screenHeight - (rect.bottom - rect.top)
        val isKeyboardOpen = keypadHeight > screenHeight * 0.25

        if (isKeyboardOpen) {
            loginViewModel.biometricsEnabled.value = true
        }else{
            loginViewModel.biometricsEnabled.value = false
        }
        // Remove the listener once the keyboard is closed
        if (!isKeyboardOpen) {
            // Once the keyboard closes the listener is removed; the next touch on the password
            // field adds it again.
            binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

fun onPasswordFieldTouch(v: View?, e:MotionEvent?): Boolean {
    // Register the listener when the EditText is touched (keyboard opens)
    binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(this)
    // Returning false leaves the touch unconsumed, so the field still takes focus and opens the
    // keyboard.
    return false
}

    fun onPasswordEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Handle the "Done" action
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            // Only the Done action with non-empty text starts a login; returning false lets
            // default editor handling continue.
            if (binding.password.length() > 0 ) {
                val userPin = loginViewModel.messageText.value.toString().toCharArray()
                loginWithPassword(userPin)
                loginViewModel.resetState()
            }
        }
        return false
    }

    fun loginWithPassword(userPin: CharArray){

        // Hiding the keyboard, cancelling biometrics and dismissing the sheet are best-effort; a
        // failure there does not stop the login request.
        try {
            loginRepository.hideKeyboard(requireActivity(), requireView())
            fingerprintHelper.cancelAuthentication()
            bottomSheet.dismiss()
        }catch (e: Exception){}

        // Every LoginPurpose maps to a request model carrying the selected user's ID and the PIN.
        val requestModel = when (loginViewModel.loginReason) {
            // The user ID comes from the spinner's selected position, relying on usernames
            // matching the adapter order.
            LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA -> DoLoginOtpWithDataSdkModel(
                usernames[binding.userSpinner.selectedItemPosition],
                userPin
            )
            LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA -> DoLoginOtpWithoutDataSdkModel(
                usernames[binding.userSpinner.selectedItemPosition],
                userPin
            )
            LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA -> DoLoginWebtoAppWithDataSdkModel(
                usernames[binding.userSpinner.selectedItemPosition],
                userPin
            )
            LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA -> DoLoginWebtoAppWithoutDataSdkModel(
                usernames[binding.userSpinner.selectedItemPosition],
                userPin
            )
            LoginPurpose.LOGIN_FOR_TRANSACTION -> DoLoginForTransactionSdkModel(
                usernames[binding.userSpinner.selectedItemPosition],
                userPin
            )
            LoginPurpose.LOGIN_FOR_RESYNC_FROM_OFFLINE -> DoLoginForResyncSdkModel(usernames[binding.userSpinner.selectedItemPosition],userPin)
            LoginPurpose.LOGIN_FOR_RESYNC_FROM_ONLINE -> DoLoginForResyncFromOnlineSdkModel(usernames[binding.userSpinner.selectedItemPosition],userPin)
        }
        // The listener performs the login request; the view model state is then reset so stale
        // input is not reused.
        listener.onTransactionAction(requestModel)
        loginViewModel.resetState()
    }

    override fun onPinEntered(password: CharArray) {
        // The sdkHandler flag records that this login came from the bottom sheet PIN before the
        // shared login path runs.
        loginRepository.sdkHandler.isPinEntered = true
        bottomSheet.dismiss()
        loginWithPassword(password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.setViewModel(loginViewModel)
        // Binding observes with the fragment itself as lifecycle owner.
        binding.lifecycleOwner = this@CustomLoginFragment
        repository = UserRepository(requireContext())
        loginViewModel.updateSpinnerVisibility()
        if (listener.isEnabled())
            // Number-only input applies only when the listener reports enabled; otherwise the
            // layout's input type stays.
            binding.password.inputType = InputType.TYPE_CLASS_NUMBER
        binding.password.transformationMethod = MaskingTransformation()

        binding.userSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                p0: AdapterView<*>?,
                p1: View?,
                p2: Int,
                p3: Long
            ) {
                // Picking another user clears view model state.
                loginViewModel.resetState()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        binding.imageView7.scaleType = ImageView.ScaleType.FIT_START

        // loadState events route clicks to handleViewEvent.
        loginViewModel.loadState.observe(viewLifecycleOwner, Observer { viewEvent -> handleViewEvent(viewEvent) })

        if(loginRepository.sdkHandler.loginRestarted){
            // A restarted login flag is consumed here by clearing it.
            loginRepository.sdkHandler.loginRestarted= false
        }

        binding.password.setOnTouchListener { v, e -> onPasswordFieldTouch(v, e) }
        binding.password.setOnEditorActionListener { v, actionId, event -> onPasswordEditorAction(v,actionId,event) }


    }


}
