package app.activation

import android.app.AlertDialog
import android.content.Context
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.consors.R
import d.p.u
import app.config2.HomePageConfig
import app.config2.LanguageConfig
import app.event.Event
import app.flow.listener.MessageListener
import app.flow.model.TransactionPopUpModel
import app.flow.model.UpdateModel
import app.flow.model.screen.LoginSelectionFragmentModel
import app.flow.model.screen.RefreshFragmentModel
import app.flow.model.screen.ScreenModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.flow.model.screen.SplashModel
import app.otp.timer.CooldownState
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.otp.timer.ProgressBarState
import app.otp.timer.TimerListener
import app.pin.sheet.model.SheetModel
import app.screen.FlowAction
import app.screen.HomePage
import app.screen.LoginMode
import app.screen.MenuItem
import app.sdk.request.model.DoChangePinWithFpRequestSdkModel
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.sdk.request.model.OtpSdkModel
import app.sdk.request.model.SdkRequestModel
import app.ui.activation.PinEntrySheet
import app.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives SDK callbacks for activation, offline functions, updates and the timer, and turns them
 * into Event-wrapped values posted to the holders below.
 */
class AstSdkHandler(val repository: AuthRepository) : AstSdkListener, MessageListener, AstOfflineFunctionsListener,
    TimerListener, AstUpdateListener {

    private val deviceType = AstDeviceType.VIRTUALDEVICE
    val accountLiveData = u<Event<ProgressBarState>>()
    val balanceLiveData = u<Event<PopupEvent>>()
    val cardLiveData = u<Event<ScreenModel>>()
    val pinSheetLiveData = u<Event<SheetModel>>()
    val deviceEvent = u<Event<TransactionPopUpModel>>()
    val deviceLiveData = u<Event<RefreshFragmentModel>>()

    var activationInProgress = false
    /**
     * Assigned only in initSdk, and every popup string lookup reads it, so initSdk must run before
     * any callback that shows a popup.
     */
    private lateinit var context: Context
    lateinit var sdk: AstSdk
    lateinit var offlineFunctions: AstOfflineFunctions
    var isLoading = false

    private var updateModel: UpdateModel? = null
    private var sdkRequestModel: SdkRequestModel? = null
    private var doLoginModel: DoLoginForTransactionSdkModel? = null

    var offlineMode = false

    var pinInteraction = false
    var pinChange: DoChangePinWithFpRequestSdkModel? = null
    var fpRequest = false
    var retry = false
    var transactionRunning = false
    private var syncNeeded = false
    var resyncRequired = false
    var otpRunning = false
    var loadingInProgress = false
    var loadingStarted = false
    var sessionFinished = true
    var firstLaunch = true
    var connectionState: AstConnectionState? = null

    var encryptedPin: CharArray? = null
    /**
     * Must be set before onActivationEnd reports OK or UPDATE_AVAILABLE, since it is passed to
     * doLogin; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var tempPassword: CharArray
    var newPin: CharArray? = null
    var oldPin: CharArray? = null
    var pinEntryListener: PinEntrySheet.Listener? = null
    var attemptCount = 0
    var requestParams: HashMap<String, String>? = null
    var lastMessage: String? = null

    var currentFlow = FlowAction.NONE
    var accountId = ""
    var userId = ""
    var activationCode = ""
    var menuItems: List<MenuItem> = ArrayList()
    var challengeCode = ""
    var pushTitle = ""
    var pushContent = ""
    var transactionText = ""
    var users: List<User> = emptyList()

    override fun onActivationBegin(deviceType: AstDeviceType?) {
        o.a.a.a("onActivationBegin")
        postScreen(SplashModel())
        showProgress(false)
    }

    override fun onActivationEnd(deviceType: AstDeviceType?, status: AstStatus?) {
        // Cleared first, whatever the status, including the early-return branches.
        activationInProgress = false
        o.a.a.a("onActivationEnd - $status")
        showProgress(false)

        // Every other status, including null and ACTIVATION_ALLOWED, deletes the stored user and
        // resets the flow, so a failed activation leaves no half-registered user.
        if (status != AstStatus.OK && status != AstStatus.UPDATE_AVAILABLE) {
            repository.deleteUser(userId)
            currentFlow = FlowAction.NONE
        }

        var positiveText: String
        var popupTitle: String
        var popupText: String
        var msgType: MessageType
        var positiveCallback: (AlertDialog, Int) -> Unit
        // Each branch assigns all five values before showPopup, except OK/UPDATE_AVAILABLE and
        // REVOCATION_INFO_ERROR, which return early without a popup.
        when (status) {
            AstStatus.ACTIVATION_ALLOWED -> {
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_success_title)
                popupText =
                    context.resources.getString(R.string.pop_up_success_message_admin_reg_success)
                msgType = MessageType.SUCCESS
                positiveText =
                    context.resources.getString(R.string.pop_up_success_positive_button)
                positiveCallback = { dialog, _ ->
                    postScreen(SplashModel())
                    dialog.dismiss()
                }
            }
            // Success moves straight into the first login; progress stays shown because no popup
            // ends this branch.
            AstStatus.OK, AstStatus.UPDATE_AVAILABLE -> {
                val activatingText = context.resources.getString(R.string.progress_activating)
                showProgress(true, activatingText)
                //SDK activation - next step login
                currentFlow = FlowAction.FIRST_LOGIN
                // Biometrics are turned off for every user whenever another active user already
                // exists, before this user is saved.
                if(repository.countActiveUsers() != 0){ // disable biometrics for all if there are others
                    repository.disableBiometricForAll()
                }
                // The user is marked activated and saved before doLogin starts.
                val user = repository.getUser(userId)
                user.isActivated = true
                // Stored as the decimal string of epoch milliseconds.
                user.activatedOn = System.currentTimeMillis().toString()
                repository.saveUser(user)

                // Must be requested before doLogin so it applies to this login.
                sdk.enableAtcResynchronizationDuringNextLogin()
                sdk.doLogin(deviceType, tempPassword, userId)
                return
            }
            // Ends silently: progress hidden, no popup, and the user was already deleted above.
            AstStatus.REVOCATION_INFO_ERROR -> {
                showProgress(false)
                return
            }
            AstStatus.WRONG_LICENSE_KEY -> {
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_wrong_credentials)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    restartActivation()
                    dialog.dismiss()
                }
            }
            AstStatus.KEY_EXPIRED -> {
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_act_code_expired)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    restartActivation()
                    dialog.dismiss()
                }
            }
            AstStatus.WRONG_USER_ID -> {
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_user_id_exists)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    restartActivation()
                    dialog.dismiss()
                }
            }
            AstStatus.WRONG_VERSION -> {
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_unknown_version)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    restartActivation()
                    dialog.dismiss()
                }
            }
            AstStatus.CERTIFICATE_ERROR -> {
                showProgress(false)  // set progress state to the initial state otherwise
                // if user restarts activation process (goes back to LoginSelectionFrag)
                // progress wheel remains shown
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_unknown_certificate)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)

                positiveCallback = { dialog, _ ->
                    dialog.dismiss()
                    restartActivation()
                }
            }
            AstStatus.USER_EXISTS -> {
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_user_id_exists)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    restartActivation()
                    dialog.dismiss()
                }
            }
            else -> {
                // Also covers a null status; unlike the named errors, this one returns to login
                // activation instead of restarting activation.
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_general_error)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    dialog.dismiss()
                    goBackToLoginActivation()

                }
            }
        }
        showPopup(popupTitle, popupText, msgType, positiveText, positiveCallback)
    }

    fun postActivationState(show: Boolean, progressText: String) {
        val activationFeedback = ProgressBarState(show, progressText)
        accountLiveData.h(Event(activationFeedback))
    }

    /**
     * Repository work runs off the main thread; only posting the start screen switches to Main.
     */
    fun restartActivation() {
        GlobalScope.launch {
            UserRepository.restartActivation(currentFlow) {
                CoroutineScope(Dispatchers.Main).launch {
                    openStartScreen()
                }
            }
        }
    }

    /**
     * Without a pending resync the OTP request goes out directly; otherwise the user must first
     * confirm through LoginDialogConfirmListener.
     */
    fun showResyncPrompt() {
        if (!resyncRequired) executeSdkRequest(OtpSdkModel())
        else {
            val popupTitle =
                context.resources.getString(R.string.pop_up_otp_resync_required_title)
            val popupText =
                context.resources.getString(R.string.pop_up_otp_resync_required_content)
            val msgType = MessageType.ERROR
            val positiveStr =
                context.resources.getString(R.string.pop_up_resync_ok_button)
            showPopup(
                popupTitle,
                popupText,
                msgType,
                positiveCallback = LoginDialogConfirmListener(this),
                positiveText = positiveStr
            )
        }
    }

    /**
     * The negative button and its action are present by default and are dropped only when null is
     * passed explicitly; alert is off by default.
     */
    fun showPopup(
        title: String,
        content: String,
        type: MessageType,
        positiveText: String = context.resources.getString(R.string.pop_up_info_positive_button),
        positiveCallback: (AlertDialog, Int) -> Unit = DismissDialogHandler(),
        negativeText: String? = context.resources.getString(R.string.pop_up_info_negative_button),
        negativeCallback: DismissDialogAction? = DismissDialogAction(),
        alert: Boolean = false
    ) {
        val popupModel = PopupEvent.ShowPopup(
            title = title,
            content = content,
            type = type,
            positiveText = positiveText,
            positiveCallback = positiveCallback,
            negativeText = negativeText,
            negativeCallback = negativeCallback,
            alert = alert
        )

        balanceLiveData.h(Event(popupModel))

    }

    fun postScreen(screenModel: ScreenModel) {
        cardLiveData.h(Event(screenModel))
    }

    /**
     * Must run before any use of sdk, since it is lateinit and assigned only here.
     */
    fun initSdk(context: Context) {
        // isLoading is reset and progress is shown before the SDK is created.
        isLoading = false
        this.context = context
        showProgress()
        sdk = e.g.e.a.a.a.a(context, this)

        // packs the first two codes into one byte each and splits the third code into four bytes
        val codes = LanguageConfig.allowedCodes
        // Six bytes: one each for the first two codes, four for the third. toByte keeps only the
        // low 8 bits, so a code of 300 becomes 44.
        val codeBytes = ByteArray(6)
        codeBytes[0] = codes[0].toByte()
        codeBytes[1] = codes[1].toByte()
        val thirdCode = codes[2]
        codeBytes[2] = ((0xffffff.inv() and thirdCode) / 16777215).toByte()
        codeBytes[3] = ((0xff0000 and thirdCode) / 65535).toByte()
        codeBytes[4] = ((0xff00 and thirdCode) / 255).toByte()
        // The low byte of the third code, e.g. 0x1234 gives 0x34.
        codeBytes[5] = (thirdCode and 0xff).toByte()

        // Only the first configured language is passed; languages must be non-empty and
        // allowedCodes must hold at least three entries, or the indexing above throws.
        sdk.init(LanguageConfig.languages[0], codeBytes, "CONSORS_SECURE_PLUS")
        // Update and cooldown listeners are registered only after init, so this instance receives
        // them from then on.
        sdk.registerUpdate(this)
        CooldownState.listener = this
    }

    fun openStartScreen() {
        // The configured home page alone decides whether the app opens on the camera or on the
        // login selection.
        val screenModel = if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) {
            // start app with camera
            SecOpticQrFragmentModel(false)
        } else {
            // start app with login page
            LoginSelectionFragmentModel(LoginMode.LOGIN_TYPE_NORMAL)
        }
        postScreen(screenModel)
    }

}
