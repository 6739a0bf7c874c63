/*
 * Hosts the app's screens in one fragment container and turns the SDK handler's LiveData events
 * into navigation, progress dialogs, popups and biometric prompts. onCreate sets the database
 * passphrase and may show a permission explanation dialog before asking for READ_PHONE_STATE.
 * Whatever the user answers, the permission request ends in initialize, which wires the observers
 * and starts the SDK once. Screen models go through onScreenModel, which builds a fragment from
 * the screen enum's ordinal and replaces the host fragment with a named back-stack entry. The PIN
 * sheet and biometric callbacks read the current cardLiveData sheet type to choose between
 * enabling biometrics and finishing a PIN change, while onPause and onResume suspend and resume
 * the SDK and the network receiver.
 */
package com.selrira.consors

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.firebase.messaging.FirebaseMessaging
import biometric.auth.BiometricAuth
import app.event.util.MainThreadExecutor
import com.selrira.consors.datasource.AppDatabase
import app.screen.LoginMode
import app.screen.LoginPurpose
import app.screen.HomePage
import app.screen.FlowAction
import app.otp.timer.SecondsTimer
import app.otp.timer.PopupEvent
import app.otp.timer.MessageType
import app.flow.listener.ScreenListener
import app.pin.sheet.model.ChangePinBottomSheetModel
import app.pin.sheet.model.FpTogglePinRequiredBottomSheetModel
import app.flow.model.screen.AboutTemplateFragmentModel
import app.flow.model.screen.AppToAppWithDataFragmentModel
import app.flow.model.screen.AppToAppOtpWithoutDataFragmentModel
import app.flow.model.screen.SecOpticOtpFragmentModel
import app.flow.model.screen.ForgotPinFragmentModel
import app.flow.model.screen.ScreenModel
import app.flow.model.screen.SplashModel
import app.flow.model.screen.LoginPopUpFragmentModel
import app.flow.model.screen.LoginSelectionFragmentModel
import app.flow.model.screen.MenuFragmentModel
import app.flow.model.screen.OtpWhenOnlineFragmentModel
import app.flow.model.screen.ChangeNameFragmentModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.flow.model.screen.WebToAppWithDataFragmentModel
import app.flow.model.screen.WebToAppOtpWithoutDataFragmentModel
import app.flow.model.screen.ViewInfoWebFragmentModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.ui.fragment.model.activation.ActivationUseExistingPasswordFragmentModel
import app.ui.fragment.model.activation.ActivationManualPasswordFragmentModel
import app.ui.fragment.model.activation.ActivationPinSelectionFragmentModel
import app.ui.fragment.model.activation.ActivationChangeNameFragmentModel
import app.ui.fragment.model.transaction.TransactionPinRequiredFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeTransacFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeLoginFragmentModel
import app.ui.fragment.model.transaction.TransactionDisplayFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeExpandableFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeOtherCaseFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeTextFragmentModel
import app.sdk.request.model.SdkRequestModel
import app.sdk.request.model.DoChangePinWithFpRequestSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.sdk.request.model.DoChangeSdkStateModel
import app.sdk.request.model.DoResetPinNavigationSdkModel
import app.user.User
import app.config2.HomePageConfig
import app.ui.activation.AboutUsFragment
import app.ui.activation.ActivationUseExistingPinFragment
import app.ui.activation.ManualPasswordFragment
import app.ui.activation.OtpAcceptedFragment
import app.ui.activation.OtpFragment
import app.ui.activation.ContactFragment
import app.ui.activation.ChangePinFragment
import app.ui.activation.OtpFragment4
import app.ui.activation.ForgotPinFragment
import app.ui.activation.DeleteUserFragment
import app.ui.activation.SplashFragment
import app.ui.activation.InfoFragment
import app.ui.activation.ManualUserIdFragment
import com.selrira.consors.view.LoginPopUpFragment
import app.ui.activation.CustomLoginFragment
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.MenuFragment
import app.ui.activation.OtpOnlineFragment
import app.ui.activation.PinEntrySheet
import app.ui.activation.FingerprintBottomSheet
import app.ui.activation.PinRequiredFragment
import app.ui.activation.WaitingScreenFragment
import app.ui.activation.PinSelectionFragment
import app.ui.activation.ChangeNameFragment
import app.ui.activation.QrScannerFragment
import app.ui.activation.QrScanFragment
import app.ui.activation.TransactionTypeLoginFragment
import app.ui.activation.TransactionDisplayFragment
import app.ui.activation.TransactionFragment
import app.ui.activation.TransactionTypeExpandableFragment
import app.ui.activation.TransactionTypeOtherCaseFragment
import app.ui.activation.TransactionTypeTextFragment
import app.ui.activation.UserSettingsFragment
import app.ui.activation.OtpFragment2
import app.ui.activation.OtpFragment3
import app.ui.activation.ViewInfoFragment
import com.selrira.consors.utils.InfoUtil
import com.selrira.consors.utils.NetworkBroadCastReceiver
import app.ui.BackStackNavigator
import app.event.Event
import app.flow.model.screen.RefreshFragmentModel
import com.github.florent37.runtimepermission.kotlin.PermissionException
import com.github.florent37.runtimepermission.kotlin.coroutines.experimental.askPermission
import app.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

import kotlin.system.exitProcess

/**
 * Serves three callback roles. initialize registers it as the SDK handler's routerListener for
 * ScreenListener calls, lockManager reports PIN entry through the PinEntrySheet.Listener methods,
 * and onResume installs it as the receiver's static network callback.
 */
class MainActivity : AppCompatActivity(), ScreenListener, PinEntrySheet.Listener,
    NetworkBroadCastReceiver.NetworkCallBack {

    /**
     * Set to true at the end of the first initialize call. It gates SDK suspend and resume in the
     * lifecycle methods and keeps initSdk from being launched a second time.
     */
    var initialized = false
    /**
     * Opened in onCreate on the "Consors" file. The only key read here is IsFirstLaunch, which
     * decides whether the permission explanation dialog appears.
     */
    lateinit var sharedPref: SharedPreferences
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only delivers
     * connectivity changes while the activity is in the foreground.
     */
    lateinit var networkBroadCastReceiver: NetworkBroadCastReceiver
    /**
     * Built in onCreate with a main-thread executor, so biometric callbacks run on the UI thread.
     * onScreenModel cancels any pending authentication before switching screens.
     */
    lateinit var fingerprintHelper: BiometricAuth
    /**
     * Set by handleIntentMessage so that the next onResume does not send the reset-PIN navigation
     * request. onResume clears it again, so one intent suppresses exactly one refresh.
     */
    var skipResume = false
    /**
     * Assigned only by loadUserList. Because it is lateinit, reading it before that call throws
     * UninitializedPropertyAccessException, which is why the splash back handler awaits
     * loadUserList first.
     */
    lateinit var userList: List<User>

    // Loads the native library that provides getSQLKey()
    init {
        // Runs during construction, before onCreate calls getSQLKey. If the native library cannot
        // be loaded, an UnsatisfiedLinkError is thrown when the activity is created.
        System.loadLibrary("keys")
    }

    /**
     * Resolved lazily through Koin. Its sdkHandler holds the state that every callback in this
     * activity reads and writes, including cardLiveData, userId, pushToken and the pause flags.
     */
    val mainViewModel: MainViewModel by viewModel()
    /**
     * One PIN entry sheet is reused for the activity's whole life. It is dismissed in onPause and
     * before each screen change, and initialize makes it non-cancelable.
     */
    val lockManager = PinEntrySheet()

    /**
     * Implemented in the native library loaded by the init block. Its result becomes the database
     * passphrase in onCreate.
     */
    external fun getSQLKey(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Assigned before the layout and any other setup, so the passphrase is in place before any
        // screen or SDK work can start.
        AppDatabase.passphrase = getSQLKey()
        setContentView(R.layout.activity_main)
        lifecycle.addObserver(InfoUtil.INSTANCE)
        fingerprintHelper = BiometricAuth(this, MainThreadExecutor())
        // Reads the isTablet boolean resource. Tablets are locked to sensor-driven landscape and
        // all other devices to sensor-driven portrait.
        requestedOrientation = if (resources.getBoolean(R.bool.isTablet)) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        sharedPref = getSharedPreferences("Consors", Context.MODE_PRIVATE)
        networkBroadCastReceiver = NetworkBroadCastReceiver()
        val permission =
            androidx.core.content.ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            )
        // Only on API 26 through 28 does the current permission state overwrite IsFirstLaunch.
        // There, a missing grant sets it back to true, so the dialog reappears on each launch
        // until the permission is granted. On other versions the stored value stands: it defaults
        // to true and is cleared only by the dialog's continue button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                sharedPref.edit().putBoolean("IsFirstLaunch", true).apply()
            } else {
                sharedPref.edit().putBoolean("IsFirstLaunch", false).apply()
            }
        }

        if (sharedPref.getBoolean("IsFirstLaunch", true)) {
            // The dialog is full screen and non-cancelable, so only its continue and close buttons
            // can dismiss it.
            val dialog = Dialog(this, R.style.FullScreenDialogStyle)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_app_permission)

            val btn = dialog.findViewById<View>(R.id.continue_btn) as Button
            val close = dialog.findViewById<View>(R.id.close_btn) as ImageView
            val img = dialog.findViewById<View>(R.id.imageView16) as ImageView
            val txt2 = dialog.findViewById<View>(R.id.textView47) as TextView
            val txt3 = dialog.findViewById<View>(R.id.textView70) as TextView
            // Outside API 26 through 28 this hides one image and two texts. These are the same
            // versions on which the stored flag is not refreshed from the permission state.
            if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q)) {
                img.visibility = View.GONE
                txt3.visibility = View.GONE
                txt2.visibility = View.GONE
            }
            // Clears the flag first, so later launches skip the dialog. The permission request
            // then leads to initialize whether the permission is granted or denied.
            btn.setOnClickListener {
                sharedPref.edit().putBoolean("IsFirstLaunch", false).apply()
                requestPermission(Manifest.permission.READ_PHONE_STATE, null)
                dialog.dismiss()
            }
            // Closing the dialog finishes the activity and ends the process, so initialize never
            // runs on this path.
            close.setOnClickListener {
                dialog.dismiss()
                finish()
                exitProcess(0)
            }
            dialog.show()
        } else {
            // Without the dialog, the app goes straight to the permission request, which is the
            // only route into initialize.
            requestPermission(Manifest.permission.READ_PHONE_STATE, null)
        }
    }

    override fun onPause() {
        super.onPause()
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example if registration in onResume failed. That exception is swallowed here.
        try {
            unregisterReceiver(networkBroadCastReceiver)
        } catch (e: Exception) {
        }
        // These steps share one try block, so an exception from lockManager.dismiss skips the SDK
        // steps. isPaused is set as soon as initialize has run, but suspend is called only once
        // the SDK handler reports itself initialized.
        try {
            lockManager.dismiss()
            if (initialized) {
                val sdkRepository = mainViewModel.sdkHandler
                sdkRepository.isPaused = true
                if (sdkRepository.initialized) {
                    Timber.d("SDK - PAUSE")
                    sdkRepository.sdk.suspend()
                }
            }

        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // resume is called whenever initialize has run, even if the SDK itself is not initialized
        // yet. The extra resumeSdk call on the IO dispatcher happens only when the SDK is
        // uninitialized or a flow other than NONE is in progress.
        if (initialized) {
            val sdkRepository = mainViewModel.sdkHandler
            sdkRepository.isPaused = false
            Timber.d("SDK - RESUME called")
            sdkRepository.sdk.resume()
            if (sdkRepository.initialized && sdkRepository.currentFlow == FlowAction.NONE) {
                Timber.d("SDK - RESUME run")
            } else {
                Timber.d("SDK - RESUME else")
                GlobalScope.launch(Dispatchers.IO) {
                    sdkRepository.resumeSdk()
                }
            }
        }
        // When the view model asked for a refresh and no intent was just handled, this sends the
        // reset-PIN navigation request and clears the request. When skipResume is set,
        // refreshOnResume stays as handleIntentMessage left it, which is false.
        if (!skipResume && mainViewModel.refreshOnResume) {
            onTransactionAction(DoResetPinNavigationSdkModel())
            mainViewModel.refreshOnResume = false
        } else {
            skipResume = false
        }
        // The callback is held statically by the receiver class, so it is pointed at this instance
        // before registration and the first broadcast reaches the live activity.
        NetworkBroadCastReceiver.networkCallBack = this
        try {
            // Registered for the connectivity-change broadcast action. A failure to register is
            // ignored, and onPause then tolerates the missing registration.
            registerReceiver(networkBroadCastReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        } catch (e: Exception) {
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Deep-link extras that arrive while the activity already exists go through the same
        // parsing that initialize applies to the launch intent.
        handleIntentMessage(intent)
    }

    override fun onBackPressed() {
        // Set before any branch, so every back press is flagged in the view model whatever screen
        // is showing.
        mainViewModel.isBackPressed = true
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_host)
        // From ForgotPinFragment, back pops one entry and then reopens the login pop-up matching
        // mainViewModel.formattedData. For example, "DELETE_USER" pops and then shows
        // LoginPopUpFragmentModel(LoginMode.DELETE_USER). An empty value, or one that matches none
        // of the four names, only pops.
        if (fragment is ForgotPinFragment) {
            val type = mainViewModel.formattedData
            if (type == "") {
                supportFragmentManager.popBackStack()
                return
            }
            supportFragmentManager.popBackStack()
            if (type == "CHANGE_PIN" && LoginMode.values().any { it.name == "CHANGE_PIN" }) {
                onScreenModel(LoginPopUpFragmentModel(LoginMode.CHANGE_PIN))
                return
            }
            if (type == "DELETE_USER" && LoginMode.values().any { it.name == "DELETE_USER" }) {
                onScreenModel(LoginPopUpFragmentModel(LoginMode.DELETE_USER))
                return
            }
            if (type == "CHANGE_NAME" && LoginMode.values().any { it.name == "CHANGE_NAME" }) {
                onScreenModel(LoginPopUpFragmentModel(LoginMode.CHANGE_NAME))
                return
            }
            if (type == "OTP" && LoginMode.values().any { it.name == "OTP" }) {
                onScreenModel(LoginPopUpFragmentModel(LoginMode.OTP))
            }
            return
        }
        when (fragment) {
            is CustomLoginFragment -> {
                // Back on the custom login screen ends the process instead of popping.
                finish()
                exitProcess(0)
            }
            is OtpOnlineFragment, is OtpFragment4 -> {
                // During activation, back from either OTP screen logs out through the SDK.
                // Otherwise it navigates to normal login selection.
                if (mainViewModel.sdkHandler.activationInProgress) {
                    onTransactionAction(DoLogoutSdkModel())
                } else {
                    onScreenModel(LoginSelectionFragmentModel(LoginMode.LOGIN_TYPE_NORMAL))
                }
            }
            is LoginSelectionFragment -> {
                mainViewModel.isBackPressed = true
                // Leaving login selection is handled as a logout request instead of a back-stack
                // pop.
                onTransactionAction(DoLogoutSdkModel())
            }
            is SplashFragment -> {
                // Runs on the main dispatcher, and loadUserList moves the database read to IO. A
                // pending request plus at least one stored user opens custom login for a
                // transaction. Otherwise the splash pops if its settings view model is enabled,
                // and the process exits if not.
                CoroutineScope(Dispatchers.Main).launch {
                    loadUserList()
                    if (mainViewModel.sdkHandler.pendingRequest2 != null && userList.isNotEmpty()) {
                        onScreenModel(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_TRANSACTION, false))
                    } else if (fragment.settingsViewModel.isEnabled) {
                        BackStackNavigator.popBackStackByFragmentType(supportFragmentManager)
                    } else {
                        finish()
                        exitProcess(0)
                    }
                }
            }
            is QrScannerFragment -> if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) onTransactionAction(DoLogoutSdkModel()) else BackStackNavigator.popBackStackByFragmentType(
                supportFragmentManager
            )
            else -> {
                // Any screen not matched above is popped through BackStackNavigator.
                BackStackNavigator.popBackStackByFragmentType(supportFragmentManager)
            }
        }
    }

    /**
     * Suspends while users are loaded on the IO dispatcher. The assignment happens back on the
     * caller's context, which is the main thread when called from onBackPressed.
     */
    suspend fun loadUserList() {
        userList = withContext(Dispatchers.IO) {
            mainViewModel.getAllUsers()
        }
    }

    /**
     * Called on the main thread once the permission request has finished, granted or not. Each
     * observer is bound to this activity's lifecycle and acts only when getContentIfNotHandled
     * returns non-null.
     */
    fun initialize() {
        // Set before any SDK event can show the sheet, so the PIN prompt cannot be dismissed by
        // the user directly.
        lockManager.isCancelable = false
        val sdkRepository = mainViewModel.sdkHandler
        // Registers this activity as the SDK handler's router listener, so the handler can call
        // back into onScreenModel, onTransactionAction and the other listener methods.
        sdkRepository.routerListener = this
        sdkRepository.configData.observe(this) { event ->
            val fragmentData = event.getContentIfNotHandled()
            if (fragmentData != null) {
                // Screen models posted by the SDK handler go through the same navigation as models
                // built locally.
                onScreenModel(fragmentData)
            }
        }
        sdkRepository.accountLiveData.observe(this) { event ->
            val state = event.getContentIfNotHandled()
            if (state != null) {
                Timber.d("info event " + state.isShown)
                // A shown state dismisses any alert and reuses an open progress dialog by changing
                // only its message; otherwise a new non-cancelable dialog is created. A hidden
                // state dismisses the dialog and nulls it, so the next shown state builds a fresh
                // one.
                if (state.isShown) {
                    InfoUtil.INSTANCE.dismissAlert()
                    val message = state.message
                    if (InfoUtil.progressDialog?.isShowing == true) {
                        InfoUtil.progressDialog?.setMessage(message)
                    } else {
                        InfoUtil.progressDialog = ProgressDialog(this)
                        InfoUtil.progressDialog?.setMessage(message)
                        InfoUtil.progressDialog?.setCancelable(false)
                        InfoUtil.progressDialog?.show()
                    }
                } else {
                    InfoUtil.progressDialog?.dismiss()
                    InfoUtil.progressDialog = null
                }
            }
        }
        sdkRepository.balanceLiveData.observe(this) { event ->
            val popupModel = event.getContentIfNotHandled()
            if (popupModel != null) {
                // Popup models from the SDK handler are shown through InfoUtil with this activity
                // as the host.
                InfoUtil.INSTANCE.show(this, popupModel)
            }
        }
        sdkRepository.cardLiveData.observe(this) { event ->
            val model = event.getContentIfNotHandled()
            if (model != null) {
                // Branches on the sheet type's ordinal. Case 0 casts to
                // FpTogglePinRequiredBottomSheetModel and case 1 to ChangePinBottomSheetModel,
                // while cases 2 and 3 only set the network-down flag. The same cardLiveData value
                // is read again by onPinEntered, onCancel and the biometric callbacks, so it must
                // still hold this model when they fire.
                when (model.sheetType.ordinal) {
                    0 -> {
                        val fingerprintModel = model as FpTogglePinRequiredBottomSheetModel
                        val password = fingerprintModel.pin
                        // When biometrics are already active, they are disabled in a background
                        // coroutine and a success popup is shown whose OK button logs out.
                        // Otherwise the user is prompted to authenticate the PIN under the
                        // ACTIVATE title.
                        if (fingerprintModel.isBiometricsActive) {
                            GlobalScope.launch {
                                mainViewModel.disableBiometrics()
                            }
                            InfoUtil.INSTANCE.show(
                                this,
                                PopupEvent.ShowPopup(
                                    resources.getString(R.string.pop_up_common_success_title),
                                    resources.getString(R.string.pop_up_fb_disabled),
                                    MessageType.SUCCESS,
                                    "OK",
                                    { dialog, _ ->
                                        dialog.dismiss()
                                        onTransactionAction(DoLogoutSdkModel())
                                    })
                            )
                        } else {
                            authenticateWithFingerprint(password, FingerprintBottomSheet.FpTitle.ACTIVATE)
                        }
                    }
                    // For a PIN change, the new PIN is passed to biometric authentication under
                    // the LOGIN title. The result is handled by the callback's case 1.
                    1 -> authenticateWithFingerprint(
                        (model as ChangePinBottomSheetModel).newPin,
                        FingerprintBottomSheet.FpTitle.LOGIN
                    )
                    2 -> mainViewModel.setNetworkDown(true)
                    3 -> mainViewModel.setNetworkDown(false)
                }
            }
        }
        sdkRepository.deviceLiveData.observe(this) { event ->
            if (event.getContentIfNotHandled() != null) {
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                val currentData = BackStackNavigator.backStackListener
                if (currentData != null) {
                    // Re-attaches the current login or menu fragment so that it is redrawn
                    when (currentData.screen.ordinal) {
                        8 -> {
                            currentData as CustomLoginFragmentModel
                            // If no fragment with that tag exists, the observer returns and the
                            // transaction is dropped uncommitted. The same happens for any other
                            // screen ordinal.
                            val fragment = fragmentManager.findFragmentByTag(currentData.screen.name) ?: return@observe
                            transaction.detach(fragment)
                            transaction.attach(fragment)
                        }
                        18 -> {
                            currentData as MenuFragmentModel
                            val fragment = fragmentManager.findFragmentByTag(currentData.screen.name) ?: return@observe
                            transaction.detach(fragment)
                            transaction.attach(fragment)
                        }
                        else -> return@observe
                    }
                    transaction.commit()
                }
            }
        }
        // Parses the launch intent only after the observers exist, so SDK requests triggered by a
        // deep link can produce screen events that reach them.
        handleIntentMessage(intent)
        // initialized is set right away, before the launched initSdk coroutine runs, so a later
        // initialize call cannot start the SDK a second time.
        if (!initialized) {
            GlobalScope.launch(Dispatchers.Main) {
                mainViewModel.initSdk()
            }
        }
        initialized = true
    }

    override fun onTransactionAction(sdkBaseSdkRequestModel: SdkRequestModel) {
        Timber.d("RIM: Do request")
        // Every SDK request from this activity and its fragments funnels into the handler's
        // doRequest.
        mainViewModel.sdkHandler.doRequest(sdkBaseSdkRequestModel)
    }

    override fun onPinEntered(password: CharArray) {
        // Reads the sheet type of the card model currently held. Type 0 enables biometrics with
        // the entered PIN and shows a success popup whose OK triggers refreshState. Type 1 marks
        // an fp request and finishes the PIN change with the fingerprint option on. Any other
        // type, or no model, does nothing.
        when (mainViewModel.sdkHandler.cardLiveData.value?.content?.sheetType?.ordinal) {
            0 -> {
                mainViewModel.enableBiometrics(password)
                InfoUtil.INSTANCE.show(
                    this,
                    PopupEvent.ShowPopup(
                        resources.getString(R.string.pop_up_common_success_title),
                        resources.getString(R.string.pop_up_fb_enabled),
                        MessageType.SUCCESS,
                        "OK",
                        { dialog, _ ->
                            dialog.dismiss()
                            refreshState()
                        })
                )
            }
            1 -> {
                mainViewModel.sdkHandler.fpRequest = true
                val model = mainViewModel.sdkHandler.cardLiveData.value?.content as ChangePinBottomSheetModel
                onTransactionAction(DoChangePinWithFpRequestSdkModel(model.oldPin, model.newPin, true, password))
            }
        }
    }

    override fun onCancel() {
        // Cancelling at type 0 aborts the fingerprint setup. At type 1 the PIN change still
        // proceeds, with the fingerprint option off and an empty PIN array.
        when (mainViewModel.sdkHandler.cardLiveData.value?.content?.sheetType?.ordinal) {
            0 -> {
                mainViewModel.cancelFingerprintSetup()
            }
            1 -> {
                val model = mainViewModel.sdkHandler.cardLiveData.value?.content as ChangePinBottomSheetModel
                onTransactionAction(DoChangePinWithFpRequestSdkModel(model.oldPin, model.newPin, false, CharArray(0)))
            }
        }
    }

    override fun onDismiss() {
    }

    override fun isEnabled(): Boolean {
        // Masks out the size bits of the screen layout. Only the LARGE and XLARGE size classes
        // return true; for example NORMAL or SMALL return false.
        val screenLayout = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE || screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Delegates to the same back-stack helper that onBackPressed uses for most screens.
     */
    override fun navigateBack() = BackStackNavigator.popBackStackByFragmentType(supportFragmentManager)

    override fun refreshState() {
        // Sets the value directly, so it must be called on the main thread. The deviceLiveData
        // observer then detaches and re-attaches the current login or menu fragment.
        mainViewModel.sdkHandler.deviceLiveData.value = Event(RefreshFragmentModel())
    }

    override fun onFinish() = finish()

    /**
     * Loss of biometrics is handled as a logout request.
     */
    override fun onBiometricsDisabled() = onTransactionAction(DoLogoutSdkModel())

    override fun onNetworkChanged(isConnected: Boolean) {
        Timber.i("isNetwork connected $isConnected")
        // Inverts the connectivity result. For example, isConnected false sets the network-down
        // flag to true, the same flag that sheet types 2 and 3 set.
        mainViewModel.setNetworkDown(!isConnected)
    }

    override fun onCountChanged(count: Int) {
        Timber.i(count.toString())
        // The keyboard is hidden and the seconds timer cancelled on every call, even when the pops
        // below are skipped.
        hideKeyboard()
        val fm = supportFragmentManager
        SecondsTimer.instance.cancel()
        val now = System.currentTimeMillis()
        // Ignores pops that follow the previous one within a second
        if (now - BackStackNavigator.lastPopTime > 1000L) {
            BackStackNavigator.lastPopTime = now
            for (i in 0 until count)
                fm.popBackStack()
        }
    }

    override fun onScreenModel(fragmentData: ScreenModel) {
        hideKeyboard()
        val fm = supportFragmentManager
        // Read before the switch, because only the user settings branch passes this user id to its
        // fragment.
        val currentActiveUser = mainViewModel.sdkHandler.userId
        try {
            // Closes the PIN sheet and cancels any biometric prompt before switching screens.
            // Failures, such as dismissing a sheet that is not shown, are ignored.
            lockManager.dismiss()
            fingerprintHelper.cancelAuthentication()
        } catch (e: Exception) {
        }

        // Recorded before the fragment is chosen, so dialog models and unhandled ordinals also
        // update it. The deviceLiveData observer relies on this value to find the screen to
        // redraw.
        BackStackNavigator.backStackListener = fragmentData
        Timber.d("fragment detail %s", fragmentData.screen.toString())
        // Each branch that does not return assigns it before the secure-flag and transaction steps
        // use it.
        lateinit var fragment: Fragment
        // Each branch casts the model to the class its ordinal expects, so a mismatched model
        // throws ClassCastException. Ordinals 6, 9, 34 and any above 37 have no branch and return
        // without navigating.
        when (fragmentData.screen.ordinal) {
            0 -> {
                val data = fragmentData as SplashModel
                fragment = SplashFragment()
                val bundle = Bundle()
                // Passes through whether the splash screen should show a back button, which the
                // splash back handling then depends on.
                bundle.putBoolean("key_show_back", data.showBackButton)
                fragment.arguments = bundle
            }
            1 -> fragment = QrScanFragment()
            2 -> fragment = ManualUserIdFragment()
            3 -> {
                val data = fragmentData as ActivationManualPasswordFragmentModel
                fragment = ManualPasswordFragment()
                val bundle = Bundle()
                // Ordinals 3, 4 and 5 fill the same three argument keys from their activation
                // models and differ only in the fragment class they create.
                bundle.putString("user_id", data.userId)
                bundle.putString("user_alias", data.userAlias)
                bundle.putString("activation_code", data.activationToken)
                fragment.arguments = bundle
            }
            4 -> {
                val data = fragmentData as ActivationPinSelectionFragmentModel
                fragment = PinSelectionFragment()
                val bundle = Bundle()
                bundle.putString("user_id", data.userId)
                bundle.putString("user_alias", data.userAlias)
                bundle.putString("activation_code", data.activationToken)
                fragment.arguments = bundle
            }
            5 -> {
                val data = fragmentData as ActivationUseExistingPasswordFragmentModel
                fragment = ActivationUseExistingPinFragment()
                val bundle = Bundle()
                bundle.putString("user_id", data.userId)
                bundle.putString("user_alias", data.userAlias)
                bundle.putString("activation_code", data.activationToken)
                fragment.arguments = bundle
            }
            7 -> {
                val data = fragmentData as LoginSelectionFragmentModel
                fragment = LoginSelectionFragment()
                val bundle = Bundle()
                // The login type is passed as a Serializable argument, so the enum value itself is
                // carried in the bundle.
                bundle.putSerializable("key_login_type", data.loginType)
                fragment.arguments = bundle
            }
            8 -> {
                val data = fragmentData as CustomLoginFragmentModel
                fragment = CustomLoginFragment()
                val bundle = Bundle()
                // The login reason and the additional data are passed as Serializable arguments,
                // and the internet requirement as a boolean.
                bundle.putSerializable("key_login_reason", data.loginReason)
                bundle.putBoolean("key_requires_internet", data.requiresInternet)
                bundle.putSerializable("key_additional_data", data.additionalData)
                fragment.arguments = bundle
            }
            // The waiting screen takes no arguments.
            10 -> fragment = WaitingScreenFragment()
            11 -> {
                fragmentData as TransactionDisplayFragmentModel
                fragment = TransactionDisplayFragment()
                val bundle = Bundle()
                // Ordinals 11, 16 and 17 pass their transaction message under display_data, while
                // 13 and 14 use key_transaction_data.
                bundle.putString("display_data", fragmentData.transactionMessage)
                fragment.arguments = bundle
            }
            12 -> {
                val data = fragmentData as TransactionPinRequiredFragmentModel
                fragment = PinRequiredFragment()
                val bundle = Bundle()
                // The PIN-required screen receives the user id, the biometrics flag and the
                // encrypted fingerprint hash from its model.
                bundle.putString("key_user_id", data.userId)
                bundle.putBoolean("key_biometrics_enabled", data.biometricsEnabled)
                bundle.putString("key_encrypted_pass", data.encryptedFpHash)
                fragment.arguments = bundle
            }
            13 -> {
                val data = fragmentData as TransactionTypeLoginFragmentModel
                fragment = TransactionTypeLoginFragment()
                val bundle = Bundle()
                bundle.putString("key_transaction_data", data.transactionMessage)
                fragment.arguments = bundle
            }
            14 -> {
                val data = fragmentData as TransactionTypeOtherCaseFragmentModel
                fragment = TransactionTypeOtherCaseFragment()
                val bundle = Bundle()
                bundle.putString("key_transaction_data", data.transactionMessage)
                fragment.arguments = bundle
            }
            15 -> {
                val data = fragmentData as TransactionTypeTransacFragmentModel
                fragment = TransactionFragment()
                val bundle = Bundle()
                // Unlike 13 and 14, this branch puts the model's otp, not a transaction message,
                // under key_transaction_data.
                bundle.putString("key_transaction_data", data.otp)
                fragment.arguments = bundle
            }
            16 -> {
                val data = fragmentData as TransactionTypeExpandableFragmentModel
                fragment = TransactionTypeExpandableFragment()
                val bundle = Bundle()
                bundle.putString("display_data", data.transactionMessage)
                fragment.arguments = bundle
            }
            17 -> {
                val data = fragmentData as TransactionTypeTextFragmentModel
                fragment = TransactionTypeTextFragment()
                val bundle = Bundle()
                bundle.putString("display_data", data.transactionMessage)
                fragment.arguments = bundle
            }
            18 -> {
                val data = fragmentData as MenuFragmentModel
                fragment = MenuFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_menu_type", data.menuType)
                fragment.arguments = bundle
            }
            19 -> {
                fragment = UserSettingsFragment()
                val bundle = Bundle()
                // The user id comes from the SDK handler's current user, not from the screen
                // model.
                bundle.putString(UserSettingsFragment.KEY_USER_ID, currentActiveUser)
                fragment.arguments = bundle
            }
            20 -> fragment = DeleteUserFragment()
            21 -> fragment = ChangePinFragment()
            22 -> fragment = InfoFragment()
            23 -> {
                val data = fragmentData as ViewInfoWebFragmentModel
                fragment = ViewInfoFragment()
                val bundle = Bundle()
                bundle.putString(ViewInfoFragment.KEY_TITLE, data.title)
                bundle.putString(ViewInfoFragment.KEY_URL, data.url)
                bundle.putString(ViewInfoFragment.KEY_INFO_HEADER, data.infoHeader)
                fragment.arguments = bundle
            }
            24 -> fragment = ContactFragment()
            25 -> {
                val data = fragmentData as ForgotPinFragmentModel
                fragment = ForgotPinFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_forgot_pin_type", data.forgotPinType)
                fragment.arguments = bundle
            }
            26 -> {
                val data = fragmentData as ChangeNameFragmentModel
                // Arguments are built by the fragment's own factory instead of a bundle here.
                // Ordinal 37 uses the same factory with the activation model's fields.
                fragment = ChangeNameFragment.newInstance(
                    data.userName,
                    data.userAlias,
                    data.activationCode,
                    data.callerPage
                )
            }
            27 -> {
                val data = fragmentData as OtpWhenOnlineFragmentModel
                fragment = OtpOnlineFragment()
                val bundle = Bundle()
                // Besides the OTP, this passes the remaining ATC counter, whether a menu triggered
                // the OTP, and the logged-in state.
                bundle.putString("otp", data.otp)
                bundle.putInt("atc_counter", data.atcCounterLeft)
                bundle.putBoolean("otp_triggered_by", data.otpTriggeredByMenu)
                bundle.putBoolean("user_logged_in", data.isUserLoggedIn)
                fragment.arguments = bundle
            }
            28 -> {
                val data = fragmentData as SecOpticQrFragmentModel
                fragment = QrScannerFragment()
                val bundle = Bundle()
                // Only the online flag is passed. The back handling for this fragment depends on
                // the configured home page instead.
                bundle.putBoolean("key_is_online", data.isOnline)
                fragment.arguments = bundle
            }
            29 -> {
                val data = fragmentData as SecOpticOtpFragmentModel
                fragment = OtpFragment4()
                val bundle = Bundle()
                bundle.putBoolean("is_online", data.isOnline)
                // The flicker data map travels as a Serializable argument next to the formatted
                // data and the OTP.
                bundle.putSerializable("key_flicker_data_as_map", data.flickerDataAsMap)
                bundle.putString("formatted_data", data.formattedData)
                bundle.putString("otp", data.otp)
                bundle.putBoolean("otp_triggered_by", data.otpTriggeredByMenu)
                fragment.arguments = bundle
            }
            30 -> {
                val data = fragmentData as AppToAppOtpWithoutDataFragmentModel
                fragment = OtpFragment()
                val bundle = Bundle()
                bundle.putString("key_otp", data.otp)
                // The app-to-app OTP screen receives the nonce from its model together with the
                // OTP and the referrer.
                bundle.putString("key_nonce", data.nonce)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            31 -> {
                val data = fragmentData as AppToAppWithDataFragmentModel
                fragment = OtpAcceptedFragment()
                val bundle = Bundle()
                bundle.putString("key_otp", data.otp)
                bundle.putSerializable("key_additional_data", data.additionalData)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            32 -> {
                val data = fragmentData as WebToAppOtpWithoutDataFragmentModel
                fragment = OtpFragment3()
                val bundle = Bundle()
                bundle.putString("key_otp", data.otp)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            33 -> {
                val data = fragmentData as WebToAppWithDataFragmentModel
                fragment = OtpFragment2()
                // The capacity argument only sizes the initial storage. The bundle grows as the
                // three values are added.
                val bundle = Bundle(0)
                bundle.putString("key_otp", data.otp)
                bundle.putSerializable("key_additional_data", data.additionalData)
                bundle.putString("key_referrer", data.communicationReferrer)
                fragment.arguments = bundle
            }
            35 -> {
                fragmentData as AboutTemplateFragmentModel
                fragment = AboutUsFragment()
                val bundle = Bundle()
                // The about screen receives only its title.
                bundle.putString("about_title", fragmentData.aboutTitle)
                fragment.arguments = bundle
            }
            36 -> {
                // Shown as a dialog tagged "dialog" over the current fragment, with no back-stack
                // entry. The early return also skips the secure-flag update, so the flag stays as
                // the previous screen left it.
                val data = fragmentData as LoginPopUpFragmentModel
                val dialog = LoginPopUpFragment()
                val bundle = Bundle()
                bundle.putSerializable("key_login_detail", data.loginDetail)
                bundle.putSerializable("key_additional_data", data.additionalData)
                dialog.arguments = bundle
                dialog.show(fm, "dialog")
                return
            }
            37 -> {
                fragmentData as ActivationChangeNameFragmentModel
                fragment = ChangeNameFragment.newInstance(fragmentData.userId, fragmentData.userAlias, fragmentData.actCode, fragmentData.callerPage)
            }
            else -> return
        }

        // Screens that show one-time passwords must not appear in screenshots
        if (fragment !is OtpOnlineFragment && fragment !is OtpFragment4 && fragment !is OtpAcceptedFragment
            && fragment !is OtpFragment && fragment !is OtpFragment2 && fragment !is OtpFragment3
        ) {
            // The flag is recomputed on every fragment navigation, so moving from an OTP screen to
            // any other fragment clears it again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        }

        val transaction = fm.beginTransaction()
        // Clears the whole back stack before showing login selection. This pop is queued ahead of
        // the transaction committed below, so the new screen ends up as the only entry.
        if (fragmentData.screen.name == "LOGIN_SELECTION_FRAGMENT") {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        // The screen name serves both as the fragment tag, which the deviceLiveData observer looks
        // up, and as the back-stack entry name.
        transaction.replace(R.id.fragment_host, fragment, fragmentData.screen.name)
        transaction.addToBackStack(fragmentData.screen.name)
        // A plain commit throws IllegalStateException if it runs after the activity has saved its
        // state.
        transaction.commit()
    }

    fun hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever view currently
        // has focus.
        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.window.decorView.rootView
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun requestPermission(permission: String, onGranted: (() -> Unit)? = null) {
        // Runs on the default dispatcher and suspends until the user answers the system permission
        // prompt.
        GlobalScope.launch {
            try {
                askPermission(permission)
                // The push token arrives asynchronously, so it may still be unset when initialize
                // starts the SDK. On the denial path no token is requested at all.
                FirebaseMessaging.getInstance().token.addOnSuccessListener {
                    mainViewModel.sdkHandler.pushToken = it
                }
                // Initialization and the optional onGranted callback both move to the main thread
                // because they touch views and LiveData observers.
                withContext(Dispatchers.Main) {
                    initialize()
                    onGranted?.invoke()
                }
            } catch (exception: PermissionException) {
                // Denied permission names are collected only to log their count, and both branches
                // below run initialize. onGranted is not invoked after a denial.
                val deniedPermissions = ArrayList<String>()
                if (exception.hasDenied() || exception.hasForeverDenied()) {
                    for (item in exception.denied) {
                        deniedPermissions.add(item)
                    }
                    for (item in exception.foreverDenied) {
                        deniedPermissions.add(item)
                    }
                }
                Timber.d(deniedPermissions.size.toString())
                if (deniedPermissions.size > 0) {
                    withContext(Dispatchers.Main) {
                        initialize()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        initialize()
                    }
                }
            }
        }
    }

    fun handleIntentMessage(intent: Intent?) {
        // A plain "msg" extra is read first. If a "message" extra exists, its Base64 (NO_WRAP)
        // text is decoded as UTF-8 and replaces msg, and a decoding failure leaves msg null even
        // when "msg" was present.
        var msg = intent?.extras?.get("msg")?.toString()?.trim()
        intent?.extras?.get("message")?.toString()?.let {
            msg = runCatching { String(Base64.decode(it, Base64.NO_WRAP), Charsets.UTF_8) }.getOrNull()
        }
        // The new flags are written onto the intent object itself.
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        Timber.d("msg is %s", msg)
        val message = msg
        if (message != null) {
            // Text that is not valid JSON returns here, before any view model state changes and
            // without setting skipResume.
            val json = runCatching { JSONObject(message) }.getOrNull() ?: return
            // optString yields an empty string for a missing key. The payload, nonce and referrer
            // are therefore stored even when absent, overwriting earlier values.
            val typeOfRequest = json.optString("callerId")
            val referrer = json.optString("referrer")
            val otpReq = json.optString("qrCodePayload")
            val nonce = json.optString("nonce")
            Timber.i("nonce $nonce")
            mainViewModel.flickerPayload = otpReq
            mainViewModel.nonce = nonce
            mainViewModel.sdkHandler.communicationReferrer = referrer
            // Example: JSON with callerId "2" and an empty qrCodePayload requests a state change
            // to WEB_TO_APP_WITHOUT_DATA. With callerId "1", an empty payload requests
            // APP_TO_APP_OTP_WITHOUT_DATA with the stored nonce, and a non-empty payload is handed
            // to handleScannedData. Any other callerId besides "3" sends no request.
            when (typeOfRequest) {
                "1" -> {
                    if (otpReq.isNotEmpty())
                        mainViewModel.handleScannedData(
                            typeOfRequest, otpReq
                        )
                    else
                        mainViewModel.sdkHandler.doRequest(
                            DoChangeSdkStateModel(
                                FlowAction.APP_TO_APP_OTP_WITHOUT_DATA, mainViewModel.nonce
                            )
                        )
                }
                "2" -> {
                    if (otpReq.isNotEmpty())
                        mainViewModel.handleScannedData(
                            typeOfRequest, otpReq
                        )
                    else
                        mainViewModel.sdkHandler.doRequest(
                            DoChangeSdkStateModel(
                                FlowAction.WEB_TO_APP_WITHOUT_DATA
                            )
                        )
                }
                "3" -> mainViewModel.sdkHandler.doRequest(DoResetPinNavigationSdkModel())
            }
            // Reached for any parsed JSON, even with an unknown callerId, so the next onResume
            // does not trigger the refresh navigation.
            skipResume = true
            mainViewModel.refreshOnResume = false
        }
    }

    fun authenticateWithFingerprint(password: CharArray, purpose: FingerprintBottomSheet.FpTitle) {
        // The PIN is converted to a String for the biometric helper. The result arrives in
        // onSuccess as a CharArray, which is handled the same way onPinEntered handles a typed
        // PIN, keyed by the current sheet type.
        fingerprintHelper.authenticateToEncrypt(String(password), purpose, object : BiometricAuth.AuthCallback {
            @SuppressLint("LogNotTimber")
            override fun onSuccess(cs: CharArray) {
                when (mainViewModel.sdkHandler.cardLiveData.value?.content?.sheetType?.ordinal) {
                    0 -> {
                        mainViewModel.enableBiometrics(cs)
                        InfoUtil.INSTANCE.show(
                            this@MainActivity,
                            PopupEvent.ShowPopup(
                                this@MainActivity.resources.getString(R.string.pop_up_common_success_title),
                                this@MainActivity.resources.getString(R.string.pop_up_fb_enabled),
                                MessageType.SUCCESS,
                                "OK",
                                { dialog, _ ->
                                    dialog.dismiss()
                                    refreshState()
                                })
                        )
                    }
                    1 -> {
                        mainViewModel.sdkHandler.fpRequest = true
                        val model = mainViewModel.sdkHandler.cardLiveData.value?.content as ChangePinBottomSheetModel
                        // For a PIN change, the CharArray returned by the biometric helper is sent
                        // with the fingerprint option on.
                        onTransactionAction(DoChangePinWithFpRequestSdkModel(model.oldPin, model.newPin, true, cs))
                    }
                }
                Log.e("authsuccesencrypt--", cs.toString())
            }

            override fun onError(errorCode: Int, errorMessage: CharSequence?) {
                // On error at type 0, the enrollment popup is shown for code 11 and the setup is
                // cancelled otherwise. At type 1 the PIN change continues without the fingerprint
                // option.
                when (mainViewModel.sdkHandler.cardLiveData.value?.content?.sheetType?.ordinal) {
                    0 -> {
                        // 11: no fingerprint is enrolled on the device
                        if (errorCode == 11) {
                            InfoUtil.INSTANCE.show(
                                this@MainActivity,
                                PopupEvent.ShowPopup(
                                    this@MainActivity.resources.getString(R.string.err_faceid_not_available_title),
                                    this@MainActivity.resources.getString(R.string.err_no_fingerprint_enrolled_content),
                                    MessageType.ERROR,
                                    this@MainActivity.resources.getString(R.string.err_faceid_not_available_ok),
                                    { dialog, _ -> dialog.dismiss() })
                            )
                        } else {
                            mainViewModel.cancelFingerprintSetup()
                        }
                    }
                    1 -> {
                        val model = mainViewModel.sdkHandler.cardLiveData.value?.content as ChangePinBottomSheetModel
                        onTransactionAction(DoChangePinWithFpRequestSdkModel(model.oldPin, model.newPin, false, CharArray(0)))
                    }
                }
            }

            override fun onFailure(message: String?) {
                // Only type 0 shows an error here. Devices reporting the face biometrics feature
                // get the not-enrolled text, others get the cannot-read text, and both popups
                // share the same title and button.
                if (mainViewModel.sdkHandler.cardLiveData.value?.content?.sheetType?.ordinal == 0) {
                    val popupModel = if (this@MainActivity.packageManager.hasSystemFeature("android.hardware.biometrics.face")) {
                        PopupEvent.ShowPopup(
                            this@MainActivity.resources.getString(R.string.err_faceid_not_available_title),
                            this@MainActivity.resources.getString(R.string.err_no_fingerprint_enrolled_content),
                            MessageType.ERROR,
                            this@MainActivity.resources.getString(R.string.err_faceid_not_available_ok),
                            { dialog, _ -> dialog.dismiss() })
                    } else {
                        PopupEvent.ShowPopup(
                            this@MainActivity.getString(R.string.err_faceid_not_available_title),
                            this@MainActivity.getString(R.string.fingerprint_cannot_read),
                            MessageType.ERROR,
                            this@MainActivity.getString(R.string.err_faceid_not_available_ok),
                            { dialog, _ -> dialog.dismiss() })
                    }
                    InfoUtil.INSTANCE.show(this@MainActivity, popupModel)
                }
            }

            override fun onAuthenticationFailed() {}

            override fun onKeyInvalidated() {}
        })
    }

}
