/*
 * Bridges the AST SDK and the app's screens. The SDK reports activation, login, PIN, OTP,
 * property, transaction, update and alert results through the listener methods here, and each one
 * turns the result into a screen model, popup, progress state or sheet posted to one of the
 * LiveData fields the UI observes. The UI drives the flow by setting currentFlow, userId,
 * tempPassword and challengeParams and then calling doRequest or an SDK method, and each later
 * callback branches on currentFlow to pick the next SDK call or screen. initSdk must run before
 * anything that reads context or sdk, and resetSdk exits the SDK and runs initSdk again.
 */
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
import app.sdk.request.model.DoOtpWhenOnlineSdkModel
import app.sdk.request.model.SdkRequestModel
import app.ui.activation.ChangeNameFragment
import app.ui.activation.PinEntrySheet
import app.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import com.selrira.consors.datasource.AppDatabase
import app.flow.model.screen.AppToAppOtpWithoutDataFragmentModel
import app.flow.model.screen.AppToAppWithDataFragmentModel
import app.flow.model.screen.OtpWhenOnlineFragmentModel
import app.flow.model.screen.SecOpticOtpFragmentModel
import app.flow.model.screen.WebToAppOtpWithoutDataFragmentModel
import app.flow.model.screen.WebToAppWithDataFragmentModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.otp.timer.SdkErrorModel
import app.screen.LoginPurpose
import app.sdk.SdkProvider
import app.flow.model.screen.ForgotPinFragmentModel
import app.flow.model.screen.MenuChangePinFragmentModel
import app.flow.model.screen.MenuDeleteUserFragmentModel
import app.screen.LoginSource
import app.sdk.request.model.DoActivationSdkModel
import app.config2.AuthTypeConfig
import app.flow.model.screen.LoginPopUpFragmentModel
import app.screen.ActivationParam
import com.selrira.midapp.ast.api.enums.AstPinReason
import app.ui.fragment.model.transaction.TransactionPinRequiredFragmentModel
import app.pin.sheet.model.FpTogglePinRequiredBottomSheetModel
import android.os.Build
import app.ui.fragment.model.transaction.TransactionTypeExpandableFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeLoginFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeOtherCaseFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeTextFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeTransacFragmentModel
import app.transaction.TransactionParser
import com.selrira.midapp.ast.api.enums.AstAttribute
import com.selrira.midapp.ast.api.enums.AstConfirmationType
import com.selrira.midapp.ast.api.enums.AstPropertyOwner
import com.selrira.midapp.ast.api.enums.AstPropertyType
import android.content.Intent
import android.net.Uri
import app.otp.timer.NetworkMonitor
import app.screen.EntrySource
import com.selrira.consors.utils.InfoUtil
import com.selrira.midapp.ast.api.enums.AstConfigParameter
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstMessageType
import com.selrira.midapp.ast.api.enums.AstUpdateType
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.HashMap
import kotlin.system.exitProcess
import com.selrira.midapp.ast.api.enums.AstContextType
import com.selrira.midapp.ast.api.enums.AstInformationKey
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection
import com.selrira.midapp.ast.api.enums.AstUpdateStatus
import timber.log.Timber
import com.selrira.midapp.ast.api.enums.AstCheckPinReason
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason

/**
 * Receives callbacks from five listener interfaces. initSdk registers it as the SDK listener
 * (through SdkProvider.getSdk), as the update listener and as CooldownState's timer listener. The
 * repository stores the users, their resync counters, biometric settings and push tokens that the
 * callbacks read and write.
 */
class AstSdkHandler(@JvmField val repository: UserRepository) : AstSdkListener, MessageListener, AstOfflineFunctionsListener,
    TimerListener, AstUpdateListener {

    /**
     * The fixed device type passed to doLogin, doSetPropertyRequest and doTransaction. Some
     * callbacks use their own deviceType parameter instead, which shadows this field inside that
     * method.
     */
    val deviceType = AstDeviceType.VIRTUALDEVICE
    /**
     * Carries ProgressBarState values. showProgress and postActivationState post here, so every
     * show or hide of the progress wheel goes through this field.
     */
    val accountLiveData = MutableLiveData<Event<ProgressBarState>>()
    /**
     * Carries popup events: showPopup posts PopupEvent.ShowPopup and postBalance posts
     * PopupEvent.NoPopup.
     */
    val balanceLiveData = MutableLiveData<Event<PopupEvent>>()
    /**
     * Carries the next screen model. Most writers use postValue, but onDeactivateEnd and
     * onGenerateOtpEnd call setValue, which LiveData allows only on the main thread, so those
     * callbacks must arrive on it.
     */
    val configData = MutableLiveData<Event<ScreenModel>>()
    /**
     * Carries FpTogglePinRequiredBottomSheetModel after a successful PIN check in the fingerprint
     * toggle flows of onPinChangeEnd.
     */
    val cardLiveData = MutableLiveData<Event<SheetModel>>()
    /**
     * Carries TransactionPopUpModel. emitTransactionEnd posts (false, false) and a timer timeout
     * in onTick posts (true, false).
     */
    val deviceEvent = MutableLiveData<Event<TransactionPopUpModel>>()
    /**
     * Tells the current screen to refresh with a RefreshFragmentModel, after a wrong PIN during
     * the fingerprint toggle or a failed biometric login.
     */
    val deviceLiveData = MutableLiveData<Event<RefreshFragmentModel>>()

    /**
     * Set true once a login succeeds (onLoginEnd) or a PIN is accepted (onProvidePinEnd). Set
     * false when activation or login begins, when activation ends and in resetSdk. isReady and its
     * aliases read it.
     */
    var activationInProgress = false
    /**
     * Assigned in initSdk. Reading it earlier throws UninitializedPropertyAccessException, and
     * that includes the default arguments of showPopup and showProgress.
     */
    lateinit var context: Context
    /**
     * Created by SdkProvider.getSdk in initSdk and created again on every resetSdk.
     */
    lateinit var sdk: AstSdk
    /**
     * Obtained from sdk.doRegisterOfflineFunctions and set back to null in resetSdk. Every call
     * goes through ?., so an OTP or PIN request made while it is null does nothing and gives no
     * feedback.
     */
    var offlineFunctions: AstOfflineFunctions? = null

    private var popUpUpdateInfo: UpdateModel? = null
    var sdkRequestModel: SdkRequestModel? = null
    /**
     * Cleared when offline-function registration or setting the user id fails. isTransactionLogin
     * is true while it holds a request.
     */
    var pendingRequest2: DoLoginForTransactionSdkModel? = null

    /**
     * Set true by the offline CUSTOM_OTP branches of onRegisterOfflineFunctionsEnd, and passed on
     * to the OTP screen models.
     */
    var offlineMode = false

    var pinInteraction = false
    var pinWithFpRequest: DoChangePinWithFpRequestSdkModel? = null
    var fpRequest = false
    var retry = false
    var transactionRunning = false
    var ageVerified = false
    var otpRunning = false
    var loadingInProgress = false
    var loadingStarted = false
    var sessionFinished = true
    var firstLaunch = true
    /**
     * The last state reported by onServerConnection. isConnectionLost compares it against
     * CONNECTION_LOST.
     */
    var connectionState: AstConnectionState? = null

    var encryptedPin: CharArray? = null
    /**
     * Holds the PIN for the login, PIN change and provide-PIN calls. It must be assigned before
     * any of those callbacks runs. After activation completes it is replaced with an empty array.
     */
    lateinit var tempPassword: CharArray
    /**
     * The new PIN. Only the plain PIN-change branch of onPinChangeBegin reads it.
     */
    lateinit var tempNewPassword: CharArray
    var oldPin: CharArray? = null
    lateinit var routerListener: PinEntrySheet.Listener
    var attemptCount = 0
    /**
     * Request parameters for the data flows. The "challengeData" entry is UTF-8 encoded and passed
     * to doGenerateOtp. The `!!` means a data flow throws NullPointerException if the map or that
     * key is absent.
     */
    var challengeParams: HashMap<String, String>? = null
    var lastMessage: String? = null

    /**
     * The step the app is in. Almost every callback branches on it, and most branches set it back
     * to NONE once their flow ends. onLoginEnd matches it by ordinal, so the order of FlowAction
     * entries matters.
     */
    @JvmField
    var currentFlow: FlowAction = FlowAction.NONE
    /**
     * The key for every repository lookup of the current user. It is set to "" once activation
     * completes, so lookups after that run with an empty id.
     */
    @JvmField
    var userId: String = ""
    /**
     * Passed with userAlias, tempPassword and encryptedPin to DoActivationSdkModel in the
     * POST_LOGIN_ACTIVATION branch of onLoginBegin. All of them must be non-null there.
     */
    var activationCode: CharArray? = null
    var menuItems: List<MenuItem> = ArrayList()
    var challengeCode = ""
    var pushTitle = ""
    var pushContent = ""
    var transactionText = ""
    var accountList: List<User>? = null

    var loading: Boolean = false
    var processing: Boolean = false
    var initialized: Boolean = false
    var fingerprintRequired: Boolean = false
    /**
     * The challenge given to AppToAppOtpWithoutDataFragmentModel once an OTP is generated without
     * data.
     */
    var challenge: String? = null

    /**
     * While true, a wrong PIN reported by onLoginEnd or onPinRequiredEnd turns biometrics off
     * through disableBioMetrics(false) instead of showing the retry popup.
     * disableBioMetrics(false) and resetSdk clear it.
     */
    @JvmField
    var awaitingResponse = false

    /**
     * Passed unchanged to the app-to-app and web-to-app OTP screen models.
     */
    @JvmField
    var communicationReferrer: String? = null

    @JvmField
    var userAlias: String? = null

    // gcm tokenstring
    var pushToken: String? = null

    enum class State {
        ACTIVATION, LOGIN
    }

    lateinit var state: State

    /**
     * Set in onLoginEnd to the tempPassword array itself, not a copy, so a later change to that
     * array's contents shows here too.
     */
    private var master: CharArray? = null
    private var productCode: String? = null
    var hiveUsername = false
    /**
     * Set true by the confirm buttons of the PIN-change-resync and fingerprint-toggle error
     * popups.
     */
    var biometricsActive: Boolean = false
    /**
     * True from onTransactionBegin until onTransactionEnd. transactionStatus reads it.
     */
    var transactionActive = false
    var finished: Boolean = false

    /**
     * Index into linkedAccounts for the property-setting sequence. onSetPropertyBegin writes
     * linkedAccounts[retryCount], onSetPropertyEnd advances it, and it returns to 0 when the
     * sequence ends or fails. It must stay below linkedAccounts.size whenever onSetPropertyBegin
     * runs.
     */
    var retryCount = 0

    /**
     * Must be assigned before a DO_SET_USER_NAME_ALIAS or ACTIVATION_CHANGE_USER_NAME_ALIAS flow
     * reaches onSetPropertyBegin or onSetPropertyEnd.
     */
    lateinit var tempUserNameAlias: String

    var onlineMode = false
    var loginInProgress = false
    var canRetry = false
    var confirmPassword: CharArray? = null

    /**
     * The properties to write in order. By default only the token is written. onLoginEnd and
     * onTransactionBlockEnd widen it to AuthTypeConfig.authTypes.
     */
    var linkedAccounts: List<ActivationParam> = arrayListOf(ActivationParam.TOKEN)

    lateinit var entrySource: EntrySource
    var updateCheckDone: Boolean = false
    var serialNumber: String = ""
    private var pinInput: String? = null
    var storeUrl: String? = null
    private var currentPin: CharArray? = null
    private var sessionActive: Boolean = false
    var messagingRegistered: Boolean = false

    var customOtpRequested = false
    var updateRequired = false
    var updateAvailable = false
    var transactionReference: String? = null

    // Names the screens read for the same state (their onPause/onResume checks).
    /** The logged-in flag, as the activation, info, splash and delete screens read it. */
    val isReady get() = activationInProgress
    val sdkActive get() = isReady
    val isActive get() = isReady
    val isRunning get() = isReady
    /** An SDK call is under way (loading), as splash, info, contact and OTP read it. */
    val isBusy get() = loading
    /**
     * Another name for loading, like isBusy.
     */
    val hasPendingRequest get() = loading
    val isDone get() = finished
    val transactionStatus get() = transactionActive
    val FP get() = fpRequest
    /**
     * True while a transaction login request is held in pendingRequest2.
     */
    val isTransactionLogin get() = pendingRequest2 != null
    /** The logged-in user id, which the change-name screen leaves out of the taken names. */
    val currentUserName get() = userId
    val isConnectionLost get() = connectionState == AstConnectionState.CONNECTION_LOST
    /**
     * Asks NetworkMonitor on every read, so it reflects the network at that moment. It needs
     * context to be set.
     */
    val isNetworkUnavailable get() = !NetworkMonitor.instance.checkNetworkStatus(context).isConnected
    /** Set by MainActivity in onPause and cleared in onResume. */
    var isPaused = false
    val isAppInForeground get() = !isPaused
    /** A pause the app causes itself (a screen it opens), which the screens do not treat as leaving. */
    var ignoreNextPause = false
    val ignorePause get() = ignoreNextPause
    val skipBackOnPause get() = ignoreNextPause
    val isExpectedPause get() = ignoreNextPause
    var isLogoutBlocked = false
    var showOfflineOtpInfo = false
    var loginRestarted = false
    var isPinEntered = false
    var moveToSdkHandler = false
    var authenticated = false

    /**
     * Shows the splash screen and hides progress as the SDK starts activation.
     */
    override fun onActivationBegin(deviceType: AstDeviceType?) {
        Timber.d("onActivationBegin")
        postScreen(SplashModel())
        showProgress(false)
    }

    /**
     * Ends an activation. On success it chains straight into the first login. On each failure it
     * builds one popup whose confirm button restarts activation or returns to the start screen.
     */
    override fun onActivationEnd(deviceType: AstDeviceType?, status: AstStatus?) {
        activationInProgress = false
        Timber.d("onActivationEnd - $status")
        showProgress(false)

        // Any status other than OK or UPDATE_AVAILABLE deletes the local record for userId. That
        // includes USER_CANCEL and APP_REGISTERED, so a cancelled activation leaves no
        // half-created user.
        if (status != AstStatus.OK && status != AstStatus.UPDATE_AVAILABLE) {
            repository.deleteUser(userId)
            currentFlow = FlowAction.NONE
        }

        // Each failure branch fills these five values and the single showPopup call at the end
        // uses them. The OK and USER_CANCEL branches return early and show no popup.
        var positiveText: String
        var popupTitle: String
        var popupText: String
        var msgType: MessageType
        var positiveCallback: (AlertDialog, Int) -> Unit
        when (status) {
            AstStatus.APP_REGISTERED -> {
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
            // A successful activation goes straight into the first login. Setting currentFlow to
            // FIRST_LOGIN lets onUpdateInformationAvailable, onTransactionBlockEnd and
            // onSetPropertyEnd recognise this login later.
            AstStatus.OK, AstStatus.UPDATE_AVAILABLE -> {
                val activatingText = context.resources.getString(R.string.progress_activating)
                showProgress(true, activatingText)
                //SDK activation - next step login
                currentFlow = FlowAction.FIRST_LOGIN
                // Runs before this user is marked activated below. If any activated user already
                // exists, the repository turns biometrics off.
                if(repository.getNumberOfActivatedUsers() != 0){ // disable biometrics for all if there are others
                    repository.disableBiometric()
                }
                val user = repository.getUser(userId)
                user.isActivated = true
                user.activatedOn = System.currentTimeMillis().toString()
                repository.saveUser(user)

                // Turns on ATC resynchronisation for the login that follows. That login uses the
                // PIN just chosen, and its result arrives in onLoginBegin and onLoginEnd.
                sdk.enableAtcResynchronizationDuringNextLogin()
                sdk.doLogin(deviceType, tempPassword, userId)
                return
            }
            AstStatus.USER_CANCEL -> {
                showProgress(false)
                return
            }
            AstStatus.INVALID_ACTIVATION_CODE -> {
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
            AstStatus.ACTIVATION_CODE_EXPIRED -> {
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
            AstStatus.INVALID_USER_ID -> {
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
            AstStatus.UNKNOWN_VERSION -> {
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
            AstStatus.UNKNOWN_CERTIFICATE -> {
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
            AstStatus.USER_ID_ALREADY_EXISTS -> {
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
                popupTitle =
                    context.resources.getString(R.string.pop_up_common_error_title)
                popupText =
                    context.resources.getString(R.string.pop_up_error_message_general_error)
                msgType = MessageType.ERROR
                positiveText =
                    context.resources.getString(R.string.pop_up_error_positive_button)
                positiveCallback = { dialog, _ ->
                    dialog.dismiss()
                    openStartScreen()

                }
            }
        }
        showPopup(popupTitle, popupText, msgType, positiveText, positiveCallback)
    }

    /**
     * Posts the same ProgressBarState as showProgress, but the caller always supplies the text.
     */
    fun postActivationState(show: Boolean, progressText: String) {
        val activationFeedback = ProgressBarState(show, progressText)
        accountLiveData.postValue(Event(activationFeedback))
    }

    /**
     * Runs the repository restart on GlobalScope. The completion callback may arrive on a
     * background thread, so it moves to Dispatchers.Main before posting the start screen.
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
     * While ageVerified is false, it requests a fresh online OTP directly. Once onGenerateOtpEnd
     * has set ageVerified (resync counter at 18 or more), it shows the resync-required popup
     * instead, and that popup's confirm goes to LoginDialogConfirmListener.
     */
    fun showResyncPrompt() {
        if (!ageVerified) doRequest(DoOtpWhenOnlineSdkModel())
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
                onPositive = LoginDialogConfirmListener(this),
                positiveText = positiveStr
            )
        }
    }

    /**
     * Sends one popup to the UI. The default button texts are read from resources when the call is
     * made, so context must already be set. alert is passed on as isHighPriority.
     */
    fun showPopup(
        title: String,
        message: String,
        messageType: MessageType,
        positiveText: String = context.resources.getString(R.string.pop_up_info_positive_button),
        onPositive: (AlertDialog, Int) -> Unit = DismissDialogHandler(),
        negativeText: String? = context.resources.getString(R.string.pop_up_info_negative_button),
        negativeCallback: DismissDialogAction? = DismissDialogAction(),
        alert: Boolean = false
    ) {
        // A null negativeCallback is replaced with DismissDialogAction.INSTANCE, so the popup
        // model always gets a negative action. negativeText can still be null.
        val popupModel = PopupEvent.ShowPopup(
            title = title,
            message = message,
            alertType = messageType,
            positiveText = positiveText,
            positiveCallback = onPositive,
            negativeText = negativeText,
            negativeCallback = negativeCallback ?: DismissDialogAction.INSTANCE,
            isHighPriority = alert
        )

        // postValue can be called from any thread. If several popups are posted before the main
        // thread delivers them, LiveData keeps only the last one.
        balanceLiveData.postValue(Event(popupModel))

    }

    /**
     * Launches on GlobalScope with no dispatcher, so the block runs on Dispatchers.Default and the
     * caller returns at once.
     */
    fun showSplashOrLoginScreen() {
        GlobalScope.launch(block = SplashOrLoginContinuation(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Launched on GlobalScope with Dispatchers.Default, like showSplashOrLoginScreen.
     */
    fun resumeSdk() {
        GlobalScope.launch(block = ResumeSdkContinuation(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Posts TransactionPopUpModel(false, false). onTransactionBegin and onTransactionBlockBegin
     * call it.
     */
    fun emitTransactionEnd() {
        deviceEvent.postValue(Event(TransactionPopUpModel(false, false)))
    }

    fun resetFlow() {
        currentFlow = FlowAction.NONE
    }

    /**
     * The common path for screen changes. postValue makes it safe to call from any thread, and
     * delivery happens later on the main thread.
     */
    fun postScreen(screenModel: ScreenModel) {
        configData.postValue(Event(screenModel))
    }

    /**
     * Creates and starts the SDK, and resetSdk calls it again to restart. The order matters:
     * context must be set before showProgress, whose default message reads it, and the SDK must
     * exist before init, registerUpdate and the timer listener are set.
     */
    fun initSdk(context: Context) {
        // loading is reset and progress is shown before the SDK is created.
        loading = false
        this.context = context
        showProgress()
        sdk = SdkProvider.getSdk(context, this)

        // packs the first two codes into one byte each and splits the third code into four bytes
        val codes = LanguageConfig.allowedCodes
        // The last four bytes hold the third code, highest byte first. For example, a third code
        // of 0x01020304 gives the bytes 1, 2, 3, 4. Clearing the low 24 bits and dividing by
        // 16777216 isolates the top byte, and the masks with 65536 and 256 isolate the next two.
        val codeBytes = ByteArray(6)
        codeBytes[0] = codes[0].toByte()
        codeBytes[1] = codes[1].toByte()
        val thirdCode = codes[2]
        codeBytes[2] = ((0xffffff.inv() and thirdCode) / 16777216).toByte()
        codeBytes[3] = ((0xff0000 and thirdCode) / 65536).toByte()
        codeBytes[4] = ((0xff00 and thirdCode) / 256).toByte()
        codeBytes[5] = (thirdCode and 0xff).toByte()

        // Starts the SDK with the first configured language, the six packed bytes and a fixed
        // product string. registerUpdate then routes update callbacks to this object.
        sdk.init(LanguageConfig.languages[0], codeBytes, "CONSORS_SECURE_PLUS")
        sdk.registerUpdate(this)
        CooldownState.listener = this
    }

    /**
     * Chooses the first screen from HomePageConfig. The QR scanner page opens the camera screen,
     * and any other setting opens the normal login selection.
     */
    fun openStartScreen() {
        val screenModel = if (HomePageConfig.homePage == HomePage.QR_SCANNER_PAGE) {
            // start app with camera
            SecOpticQrFragmentModel(false)
        } else {
            // start app with login page
            LoginSelectionFragmentModel(LoginMode.LOGIN_TYPE_NORMAL)
        }
        postScreen(screenModel)
    }

    /**
     * Handles SDK alerts. It clears loading and progress, looks up a message for the (errorCode,
     * severity) pair, and then shows one of four popups.
     */
    override fun onAlert(deviceType: AstDeviceType, errorCode: Int, severity: Int) {
        loading = false
        showProgress(false)
        // Pairs not listed map to R.string.empty_string, so the generic branch then shows a popup
        // with that string as its message.
        val errorMsgId = when (errorCode) {
            31, 32, 35 -> when (severity) {
                257 -> R.string.err_ssms_server_ssl_error
                261 -> R.string.err_reconnect_failed
                260 -> R.string.err_ssms_certificate_verify_error
                in 13010 until 13024 -> R.string.err_connection_to_device_lost
                else -> R.string.empty_string
            }
            500 -> when (severity) {
                25, 26 -> R.string.pop_up_error_message_wrong_credentials
                33 -> R.string.err_retries_exceeded
                35 -> R.string.err_certificate_expired
                38 -> R.string.err_session_terminated
                46 -> R.string.err_session_inactiv
                52 -> R.string.err_xml_parsing
                29 -> R.string.err_certificate_locked
                30 -> R.string.err_app_retries_exceeded
                31 -> R.string.err_locked_user_by_helpdesk
                else -> R.string.empty_string
            }
            else -> R.string.empty_string
        }
        // Only the last two branches below use this message. The first two show their own fixed
        // text.
        val errorDetail = SdkErrorModel(errorMsgId)
        when {
            // Deletes the user only while an activation is running, so an activated user survives
            // this alert in any other flow. Confirm goes to the splash or login screen.
            errorCode == 300 && severity == 6 -> {
                if (currentFlow == FlowAction.ACTIVATION) {
                    repository.deleteUser(userId)
                    currentFlow = FlowAction.NONE
                }
                showPopup(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(R.string.pop_up_error_message_general_error),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = { d, _ ->
                        d.dismiss()
                        showSplashOrLoginScreen()
                    }
                )
            }
            // For example, errorCode 500 with severity 33 first maps to err_retries_exceeded, but
            // this branch runs instead: it deletes the user whatever the flow is and shows the
            // temporarily-locked message.
            errorCode == 500 && severity == 33 -> {
                repository.deleteUser(userId)
                showPopup(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(R.string.pop_up_error_message_temporarily_locked),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = { d, _ ->
                        d.dismiss()
                        showSplashOrLoginScreen()
                    }
                )
            }
            // Confirm shows progress and asks the SDK to deactivate. The result arrives in
            // onDeactivateEnd.
            errorCode == 50 && severity == 25 -> {
                showPopup(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(errorDetail.errorMsgResId),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = { d, _ ->
                        d.dismiss()
                        showProgress(true)
                        sdk.doDeactivate(null)
                    }
                )
            }
            else -> {
                // Passes the chosen message model and this handler to DismissAndRouteListener for
                // the confirm action.
                showPopup(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(errorDetail.errorMsgResId),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = DismissAndRouteListener(errorDetail, this)
                )
            }
        }
        Timber.d("onAlert - ${errorCode}-${severity}")
    }

    /**
     * Only OK is handled. Any other status just hides progress and shows nothing.
     */
    override fun onDeactivateEnd(deviceStatus: AstStatus, alertData: List<String>?) {
        Timber.d("ondeactivateEnd: $deviceStatus")
        showProgress(false)
        when (deviceStatus) {
            AstStatus.OK -> {
                // A factory reset removes every stored user, not only userId. Confirm goes back to
                // the splash or login screen.
                if (currentFlow == FlowAction.FACTORY_RESET) {
                    currentFlow = FlowAction.NONE
                    repository.deleteAllUsers()

                    showPopup(
                        title = context.resources.getString(R.string.pop_up_common_success_title),
                        message = "Factory reset completed",
                        messageType = MessageType.SUCCESS,
                        positiveText = context.resources.getString(R.string.pop_up_success_positive_button),
                        onPositive = { d, _ -> d.dismiss(); showSplashOrLoginScreen() }
                    )

                } else {
                    // Deletes only the current user and refreshes accountList. If activated users
                    // remain, the transaction login screen is set directly before the success
                    // popup. Either way, confirm leads to the splash or login screen.
                    repository.deleteUser(userId)
                    accountList = repository.getActivatedUsers()
                    if (repository.getNumberOfActivatedUsers() >= 1) {
                        val args = HashMap<String, String>()
                        val loginModel = CustomLoginFragmentModel(
                            loginReason = LoginPurpose.LOGIN_FOR_TRANSACTION,
                            requiresInternet = false,
                            additionalData = args
                        )
                        configData.setValue(Event(loginModel))
                        showPopup(
                            title = context.resources.getString(R.string.pop_up_common_success_title),
                            message = context.resources.getString(R.string.pop_up_success_message_user_delete_completed),
                            messageType = MessageType.SUCCESS,
                            positiveText = context.resources.getString(R.string.pop_up_success_positive_button),
                            onPositive = { d, _ -> d.dismiss(); showSplashOrLoginScreen() }
                        )

                    } else {
                        showPopup(
                            title = context.resources.getString(R.string.pop_up_common_success_title),
                            message = context.resources.getString(R.string.pop_up_success_message_user_delete_completed),
                            messageType = MessageType.SUCCESS,
                            positiveText = context.resources.getString(R.string.pop_up_success_positive_button),
                            onPositive = { d, _ -> d.dismiss(); showSplashOrLoginScreen() }
                        )

                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Each generated OTP raises the user's resync counter by one. For example, a counter at 17
     * becomes 18 here and sets ageVerified, which changes what showResyncPrompt does and makes the
     * offline branch of onRegisterOfflineFunctionsEnd force a resync login.
     */
    override fun onGenerateOtpEnd(deviceStatus: AstStatus, alertData: String?) {
        showProgress(false)
        Timber.d(currentFlow.toString())
        repository.incrementResyncCounter(userId)
        Timber.i("OTP End $userId ${repository.getResyncCounter(userId)}")
        if (repository.getResyncCounter(userId) >= 18) {
            ageVerified = true
        }

        // alertData carries the OTP. Every branch uses `!!`, so a null alertData throws, and the
        // data flows also need challengeParams to be non-null.
        when (currentFlow) {

            FlowAction.REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA -> {
                configData.setValue(
                    Event(
                        WebToAppOtpWithoutDataFragmentModel(
                            alertData!!,
                            communicationReferrer
                        )
                    )
                )
            }
            FlowAction.CUSTOM_OTP_WITH_DATA -> {
                configData.setValue(
                    Event(
                        SecOpticOtpFragmentModel(
                            !offlineMode,
                            challengeParams!!,
                            "",
                            alertData!!,
                            fingerprintRequired
                        )
                    )
                )
            }

            FlowAction.APP_TO_APP_OTP_WITH_DATA -> {
                configData.setValue(
                    Event(
                        AppToAppWithDataFragmentModel(
                            alertData!!,
                            challengeParams!!,
                            communicationReferrer
                        )
                    )
                )
            }
            FlowAction.APP_TO_APP_OTP_WITHOUT_DATA -> {
                configData.setValue(
                    Event(
                        AppToAppOtpWithoutDataFragmentModel(
                            alertData!!,
                            challenge,
                            communicationReferrer
                        )
                    )
                )
            }
            FlowAction.WEB_TO_APP_WITH_DATA -> {
                configData.setValue(
                    Event(
                        WebToAppWithDataFragmentModel(
                            alertData!!,
                            challengeParams!!,
                            communicationReferrer
                        )
                    )
                )
            }
            FlowAction.WEB_TO_APP_WITHOUT_DATA -> {
                configData.setValue(
                    Event(
                        WebToAppOtpWithoutDataFragmentModel(
                            alertData!!,
                            communicationReferrer
                        )
                    )
                )
            }
            else -> {
                // Any flow not listed, including NONE and OTP_WHEN_ONLINE, shows the plain OTP
                // screen together with the current resync counter and the offline flag.
                configData.setValue(
                    Event(
                        OtpWhenOnlineFragmentModel(
                            alertData!!,
                            repository.getResyncCounter(userId),
                            offlineMode,
                            fingerprintRequired
                        )
                    )
                )
            }
        }
        Timber.d(alertData)
    }

    /**
     * The SDK is ready for a login. Most flows just show the login screen for their purpose.
     * Activation, resync, delete and add-user flows continue with their own SDK call or screen.
     */
    override fun onLoginBegin(type: AstDeviceType?, loginMetadata: List<String?>) {
        activationInProgress = false
        Timber.i("INSIDE on login begin $currentFlow")

        when (currentFlow) {
            FlowAction.ACTIVATION -> {
                // Nothing to do for this flow
            }
            FlowAction.WEB_TO_APP_WITHOUT_DATA -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA, false)
                configData.postValue(Event(customModel))

                showProgress(false)
            }
            FlowAction.WEB_TO_APP_WITH_DATA -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA, false)
                configData.postValue(Event(customModel))

                showProgress(false)
            }
            FlowAction.APP_TO_APP_OTP_WITHOUT_DATA -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA, false)
                configData.postValue(Event(customModel))
                showProgress(false)
            }
            FlowAction.APP_TO_APP_OTP_WITH_DATA -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA, false)
                configData.postValue(Event(customModel))
                showProgress(false)
            }
            FlowAction.FORGOT_PIN_NAV -> {
                currentFlow = FlowAction.NONE
                val model = ForgotPinFragmentModel(LoginSource.FROM_ACTIVATION)
                configData.postValue(Event(model))
                showProgress(false)
            }
            // The appended CharArrays print as their type and identity hash, not their characters.
            // The activation request then needs userAlias, encryptedPin and activationCode to be
            // non-null.
            FlowAction.POST_LOGIN_ACTIVATION -> {
                val b = StringBuilder("Onloginbeg ").append(tempPassword as Any).append(", ")
                        .append(userId).append(", ").append(activationCode as Any)

                Timber.i(b.toString())
                val model = DoActivationSdkModel(
                        userId, userAlias!!, tempPassword, encryptedPin!!, activationCode!!)

                doRequest(model)
            }
            FlowAction.CUSTOM_DELETE_USER -> {
                showProgress(false)
                val config = MenuDeleteUserFragmentModel()
                configData.postValue(Event(config))
            }
            FlowAction.CUSTOM_CHANGE_PIN -> {
                showProgress(false)
                postScreen(MenuChangePinFragmentModel())
            }
            // currentFlow is cleared before deactivating, so onDeactivateEnd takes its single-user
            // branch and deletes userId rather than every user.
            FlowAction.LOGOUT_TO_DELETE_USER -> {
                currentFlow = FlowAction.NONE
                sdk.doDeactivate(userId)
            }
            // Clears the flow and shows the splash screen with the current activated-user count.
            FlowAction.ADD_NEW_USER -> {
                showProgress(false)
                currentFlow = FlowAction.NONE
                val userCount = repository.getNumberOfActivatedUsers()
                val splashModel = SplashModel(userCount)
                configData.postValue(Event(splashModel))
            }
            // Logs in again with resynchronisation turned on. copyOf hands the SDK a separate
            // array, so tempPassword keeps its contents whatever the SDK does with its copy.
            FlowAction.DO_LOGIN_FOR_RESYNC, FlowAction.DO_LOGIN_FOR_RESYNC_FROM_ONLINE -> {
                sdk.enableAtcResynchronizationDuringNextLogin()
                val deviceType = AstDeviceType.VIRTUALDEVICE
                sdk.doLogin(deviceType, tempPassword.copyOf(), userId)
            }
            else -> {
                // Any other flow logs in for a transaction
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_TRANSACTION, true)
                configData.postValue(Event(customModel))
                showProgress(false)
            }
        }
    }

    /**
     * Ends a login. Success continues the flow by ordinal. ACTIVATE_CERTIFICATE only hides
     * progress. Every other status builds one error popup whose confirm button retries the flow's
     * login screen, resets the SDK or restarts activation.
     */
    override fun onLoginEnd(
        type: AstDeviceType?,
        status: AstStatus?,
        firstText: String?,
        secondText: String?,
        retriesLeft: Int,
        extraData: Int
    ) {
        var positiveListener: ((AlertDialog, Int) -> Unit)? = null
        Timber.d("RIM: onLoginEnd $status $currentFlow")
        accountList = repository.getActivatedUsers()
        var popupTitle: String? = null
        var popupMessage: String? = null
        var popupPositiveButton: String? = null
        var popupType: MessageType? = null
        // Status codes follow the SDK status mapping; a missing status counts as -1.
        val statusCode = when (status) {
            null -> -1
            AstStatus.OK -> 2
            AstStatus.UPDATE_AVAILABLE -> 3
            AstStatus.ACTIVATE_CERTIFICATE -> 4
            AstStatus.INVALID_PIN -> 5
            AstStatus.UNKNOWN_CERTIFICATE -> 11
            AstStatus.WRONG_CREDENTIALS -> 13
            AstStatus.INVALID_PASSWORD -> 14
            AstStatus.PIN_BLOCKED, AstStatus.LOCKED_USER -> 15
            AstStatus.NOT_REACHABLE -> 16
            else -> 0
        }
        when (statusCode) {
            // A successful login marks the session active and loading before the next SDK step
            // starts.
            2, 3 -> {
                activationInProgress = true
                loading = true
                // Flow actions are matched by their position in FlowAction.
                when (currentFlow.ordinal) {
                    3 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        // The cast does not copy, so linkedAccounts and AuthTypeConfig.authTypes
                        // are the same list instance.
                        linkedAccounts = AuthTypeConfig.authTypes as MutableList<ActivationParam>
                        // Starts the property sequence at linkedAccounts[retryCount].
                        // onSetPropertyBegin and onSetPropertyEnd walk through it.
                        sdk.doSetPropertyRequest(type)
                    }
                    // Generates the OTP at once with the offline functions already registered,
                    // then clears the flow. If none are registered, nothing is generated.
                    5, 6, 18 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        hiveUsername = false
                        offlineFunctions?.doGenerateOtp(null)
                        currentFlow = FlowAction.NONE
                    }
                    // Every successful branch resets the resync counter and ageVerified. This one
                    // asks for a PIN change, which continues in onPinChangeBegin.
                    27 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        sdk.doPinChangeRequest(type)
                        master = tempPassword
                        showProgress(true)
                    }
                    // When online, offline functions are registered again and
                    // onRegisterOfflineFunctionsEnd generates the OTP. When offline, the existing
                    // instance generates it with the challenge data, and if there is none the
                    // method returns with no popup.
                    21, 23 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        if (isOnline()) {
                            offlineFunctions = sdk.doRegisterOfflineFunctions(this)
                        } else {
                            val functions = offlineFunctions ?: return
                            functions.doGenerateOtp(challengeParams?.get("challengeData")!!.toByteArray(Charsets.UTF_8))
                        }
                    }
                    // The same as the branch above, but without challenge data.
                    22, 24 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        if (isOnline()) {
                            offlineFunctions = sdk.doRegisterOfflineFunctions(this)
                        } else {
                            val functions = offlineFunctions ?: return
                            functions.doGenerateOtp(null)
                        }
                    }
                    else -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        offlineFunctions = sdk.doRegisterOfflineFunctions(this)
                    }
                }
            }
            4 -> showProgress(false)
            else -> {
                when (statusCode) {
                    // Wrong PIN or credentials. During a biometric attempt (awaitingResponse),
                    // biometrics are turned off and no retry popup is shown.
                    5, 13 -> {
                        showProgress(false)
                        if (awaitingResponse) {
                            disableBioMetrics(false)
                            return
                        }
                        Timber.d("invalid pin: $currentFlow")
                        // With retries left, the popup shows the count, and its confirm button
                        // returns to the login screen of the current flow. Flows not listed only
                        // dismiss.
                        if (retriesLeft > 0) {
                            when (currentFlow) {
                                FlowAction.APP_TO_APP_OTP_WITH_DATA -> {
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = { dialog, which ->
                                        dialog.dismiss()
                                        postScreen(
                                            CustomLoginFragmentModel(
                                                LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA,
                                                false,
                                                HashMap<String, String>()
                                            )
                                        )
                                    }
                                }
                                FlowAction.APP_TO_APP_OTP_WITHOUT_DATA -> {
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = { dialog, which ->
                                        dialog.dismiss()
                                        postScreen(
                                            CustomLoginFragmentModel(
                                                LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA,
                                                false,
                                                HashMap<String, String>()
                                            )
                                        )
                                    }
                                }
                                FlowAction.WEB_TO_APP_WITH_DATA -> {
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = { dialog, which ->
                                        dialog.dismiss()
                                        postScreen(
                                            CustomLoginFragmentModel(
                                                LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA,
                                                false,
                                                HashMap<String, String>()
                                            )
                                        )
                                    }
                                }
                                FlowAction.CUSTOM_FP_PIN_TOGGLE -> {
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = { dialog, which ->
                                        dialog.dismiss()
                                        resetSdk()
                                    }
                                }
                                FlowAction.WEB_TO_APP_WITHOUT_DATA -> {
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = { dialog, which ->
                                        dialog.dismiss()
                                        postScreen(
                                            CustomLoginFragmentModel(
                                                LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA,
                                                false,
                                                HashMap<String, String>()
                                            )
                                        )
                                    }
                                }
                                // The flow is cleared before the popup. Confirm marks biometrics
                                // active and reopens the login popup in change-PIN-resync mode.
                                FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC -> {
                                    currentFlow = FlowAction.NONE
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = (
                                            { dialog, which ->
                                                dialog.dismiss()
                                                biometricsActive = true
                                                postScreen(
                                                    LoginPopUpFragmentModel(
                                                        LoginMode.LOGIN_TYPE_CHANGE_PIN_RESYNC,
                                                        HashMap<String, String>()
                                                    )
                                                )
                                            }
                                            )
                                }
                                else -> {
                                    popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                                    popupMessage = context.resources.getString(
                                        R.string.pop_up_error_message_invalid_credentials_with_retries,
                                        retriesLeft.toString()
                                    )
                                    popupType = MessageType.ERROR
                                    popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                                    positiveListener = DismissOnlyListener
                                }
                            }
                        } else {
                            popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                            popupMessage = context.resources.getString(
                                R.string.pop_up_error_message_invalid_credentials_exceeded
                            )
                            popupType = MessageType.ERROR
                            popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                            positiveListener = { dialog, which ->
                                dialog.dismiss()
                                resetSdk()
                            }
                        }
                    }
                    // INVALID_PASSWORD: confirm resets the SDK.
                    14 -> {
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(R.string.pop_up_error_message_invalid_credentials)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            resetSdk()
                        }
                    }
                    // Blocked PIN or locked user: confirm restarts activation instead of resetting
                    // the SDK.
                    15 -> {
                        showProgress(false)
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_exceeded
                        )
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            restartActivation()
                        }
                    }
                    11 -> {
                        showProgress(false)
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(R.string.pop_up_error_message_unknown_certificate)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        // The continuation is launched before resetSdk and runs at the same time
                        // as the reset.
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            GlobalScope.launch(block = LoginEndContinuation(this, null) as suspend CoroutineScope.() -> Unit)
                            resetSdk()
                        }
                    }
                    // NOT_REACHABLE: a pending PIN-change resync is cancelled so it does not carry
                    // into the next login.
                    16 -> {
                        if (currentFlow == FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC) {
                            currentFlow = FlowAction.NONE
                        }
                        showProgress(false)
                        popupTitle = context.resources.getString(R.string.pop_up_error_title_no_network)
                        popupMessage = context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            resetSdk()
                        }
                    }
                    else -> {
                        showProgress(false)
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(R.string.pop_up_error_message_general_error)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            resetSdk()
                        }
                    }
                }
                // Every path that reaches this line has set all five popup values.
                showPopup(popupTitle, popupMessage, popupType, popupPositiveButton, positiveListener)
            }
        }
    }

    /**
     * Ends a PIN change. On success it branches on the flow: the fingerprint toggles go to the
     * biometric sheet, the resync flow shows a success popup, and a plain change stores the new
     * settings.
     */
    override fun onPinChangeEnd(
        type: AstDeviceType,
        status: AstStatus?,
        retriesLeft: Int
    ) {
        showProgress(false)
        when (status) {
            AstStatus.OK, AstStatus.UPDATE_AVAILABLE -> {
                when (currentFlow) {
                    FlowAction.TOGGLE_FINGERPRINT -> {
                        currentFlow = FlowAction.NONE
                        // The sheet gets the PIN just checked and the user's current biometric
                        // flag, so the next screen can toggle it.
                        val model = FpTogglePinRequiredBottomSheetModel(
                            this.tempPassword,
                            repository.getUser(userId!!).isBiometricEnabled
                        )
                        cardLiveData.postValue(Event(model))
                    }
                    FlowAction.CUSTOM_FP_PIN_TOGGLE -> {
                        currentFlow = FlowAction.NONE
                        showProgress(false)
                        val user = repository.getUser(userId!!)
                        // If biometrics are on, they are turned off at once. If they are off, the
                        // sheet is shown so they can be turned on.
                        if (user.isBiometricEnabled) {
                            disableBioMetrics(true)
                        } else {
                            val model = FpTogglePinRequiredBottomSheetModel(
                                this.tempPassword, repository.getUser(userId!!).isBiometricEnabled
                            )
                            cardLiveData.postValue(Event(model))
                        }
                    }
                    FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC -> {
                        currentFlow = FlowAction.NONE
                        showProgress(false)
                        showPopup(
                            context.resources.getString(R.string.pop_up_pin_resynced_successful_title),
                            context.resources.getString(R.string.pop_up_pin_resynced_successful_content),
                            MessageType.SUCCESS,
                            context.resources.getString(R.string.pop_up_resync_ok_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                // The continuation is launched before resetSdk, and both run at
                                // the same time.
                                GlobalScope.launch(block = PinChangeEndContinuation(this, null) as suspend CoroutineScope.() -> Unit)
                                resetSdk()
                            }
                        )
                    }
                    else -> {
                        // Setting the counter to 18 makes the next offline OTP request force a
                        // resync login, and the next generated OTP sets ageVerified.
                        repository.setResyncCounter(userId!!, 18)

                        val user = repository.getUser(userId!!)
                        // The biometric flag and encrypted password come from pinWithFpRequest.
                        // With no request, biometrics are turned off and the stored password
                        // becomes "".
                        repository.saveUser(
                            user.copy(
                                isBiometricEnabled = pinWithFpRequest?.isBiometricsEnabled ?: false,
                                encryptedPassword = String(pinWithFpRequest?.encryptedPass ?: charArrayOf())
                            )
                        )
                        finished = true
                        showPopup(
                            context.resources.getString(R.string.pop_up_common_success_title),
                            context.resources.getString(R.string.pop_up_success_message_pin_changed),
                            MessageType.SUCCESS,
                            context.resources.getString(R.string.pop_up_success_positive_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                resetSdk()
                            }
                        )
                    }
                }
                // Cleared after every successful PIN change, whichever flow ran.
                pinWithFpRequest = null
            }
            // Wrong current PIN. With retries left, each flow's popup returns to its own screen.
            // With none left, confirm goes to the start screen.
            AstStatus.WRONG_CREDENTIALS -> {
                finished = true
                if (retriesLeft > 0) {
                    if (currentFlow == FlowAction.TOGGLE_FINGERPRINT) {
                        currentFlow = FlowAction.NONE
                        showPopup(context.resources.getString(R.string.pop_up_common_error_title),
                            context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retriesLeft.toString()),
                            MessageType.ERROR,
                            context.resources.getString(R.string.pop_up_error_positive_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                deviceLiveData.postValue(Event(RefreshFragmentModel()))
                            }
                        )
                    } else if (currentFlow == FlowAction.CUSTOM_FP_PIN_TOGGLE) {
                        currentFlow = FlowAction.NONE
                        showPopup(context.resources.getString(R.string.pop_up_common_error_title),
                            context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retriesLeft.toString()),
                            MessageType.ERROR,
                            context.resources.getString(R.string.pop_up_error_positive_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                biometricsActive = true
                                openStartScreen()
                            }
                        )
                    } else {
                        showPopup(context.resources.getString(R.string.pop_up_common_error_title),
                            context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retriesLeft.toString()),
                            MessageType.ERROR,
                            context.resources.getString(R.string.pop_up_error_positive_button)
                        )
                    }

                } else {
                    showPopup(context.resources.getString(R.string.pop_up_common_error_title),
                        context.resources.getString(R.string.pop_up_error_message_invalid_credentials_exceeded),
                        MessageType.ERROR,
                        context.resources.getString(R.string.pop_up_error_positive_button),
                        { _, _ ->
                            openStartScreen()
                        }
                    )
                }
            }
            // INVALID_PIN: confirm resets the SDK.
            AstStatus.INVALID_PIN -> {
                showPopup(context.resources.getString(R.string.pop_up_common_error_title),
                    context.resources.getString(R.string.pop_up_error_message_invalid_credentials),
                    MessageType.ERROR,
                    context.resources.getString(R.string.pop_up_success_positive_button),
                    { dialog, _ ->
                        dialog.dismiss()
                        resetSdk()
                    }
                )
            }
            else -> {}
        }
    }

    /**
     * Only a PIN request for a transaction is handled. It shows the transaction PIN screen with
     * the user's biometric flag and stored encrypted password.
     */
    override fun onPinRequiredBegin(type: AstDeviceType, reason: AstPinReason?) {
        Timber.d("On pin required begin: $reason")
        showProgress(false)
        when (reason) {
            AstPinReason.TRANSACTION -> {
                val user = repository.getUser(userId!!)
                val model = TransactionPinRequiredFragmentModel(
                    userId!!, user.isBiometricEnabled, user.encryptedPassword
                )
                configData.postValue(Event(model))
            }
            else -> {}
        }
    }

    /**
     * Runs once offline functions are registered. Online, it generates the OTP for the current
     * flow or ends the login on the start screen. Offline, it forces a resync login once the
     * counter reaches 18, and otherwise generates the OTP locally.
     */
    override fun onRegisterOfflineFunctionsEnd(result: AstStatus) {
        Timber.d("register offline functions end $result $challengeParams $currentFlow")
        Timber.i("Aststate onregofflinefun end $connectionState $userId ${repository.getResyncCounter(userId)}")

        if (result == AstStatus.OK) {
            if (isOnline()) {
                when (currentFlow) {
                    FlowAction.APP_TO_APP_OTP_WITHOUT_DATA, FlowAction.WEB_TO_APP_WITHOUT_DATA -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.APP_TO_APP_OTP_WITH_DATA -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.WEB_TO_APP_WITH_DATA -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.CUSTOM_OTP -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.OTP_WHEN_ONLINE -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.CUSTOM_OTP_WITH_DATA -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }

                    else -> {
                        // A login that was not for an OTP ends here. A queued transaction only
                        // clears the flow and stays on its screen. Any other flow goes back to the
                        // start screen.
                        loginInProgress = false

                        showProgress(false)
                        if (currentFlow != FlowAction.TRANSACTION_IN_QUEUE)
                            openStartScreen()
                        else
                            currentFlow = FlowAction.NONE
                        // The token is sent again only when pushToken differs from the stored
                        // lastSetPushToken. linkedAccounts is cut back to TOKEN alone, so the
                        // property sequence writes only that entry.
                        if (repository.getUser(userId).lastSetPushToken != pushToken) {
                            linkedAccounts = arrayListOf(ActivationParam.TOKEN)
                            sdk.doSetPropertyRequest(deviceType)
                        }
                    }
                }
            } else {
                // For example, with the counter at 18 and CUSTOM_OTP, the flow is kept, so the
                // login that follows continues it. With NONE, the flow is cleared first. Both
                // cases turn on resynchronisation and log in again.
                if (repository.getResyncCounter(userId) >= 18) {
                    when (currentFlow) {
                        FlowAction.CUSTOM_OTP,
                        FlowAction.OTP_WHEN_ONLINE,
                        FlowAction.WEB_TO_APP_WITH_DATA,
                        FlowAction.CUSTOM_OTP_WITH_DATA,
                        FlowAction.APP_TO_APP_OTP_WITH_DATA,
                        FlowAction.APP_TO_APP_OTP_WITHOUT_DATA -> {
                            ageVerified = true
                            sdk.enableAtcResynchronizationDuringNextLogin()
                            sdk.doLogin(deviceType, tempPassword, userId)
                        }

                        else -> {
                            currentFlow = FlowAction.NONE
                            ageVerified = true

                            loginInProgress = false

                            sdk.enableAtcResynchronizationDuringNextLogin()
                            sdk.doLogin(deviceType, tempPassword, userId)
                        }
                    }
                    return
                }

                // Below the threshold, the OTP is generated offline. The two CUSTOM_OTP flows also
                // switch the mode flags to offline for the OTP screen.
                when (currentFlow) {
                    FlowAction.CUSTOM_OTP -> {
                        offlineMode = true
                        onlineMode = false

                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.CUSTOM_OTP_WITH_DATA -> {
                        offlineMode = true
                        onlineMode = false

                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.OTP_WHEN_ONLINE -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.WEB_TO_APP_WITH_DATA -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.APP_TO_APP_OTP_WITHOUT_DATA, FlowAction.WEB_TO_APP_WITHOUT_DATA -> {
                        offlineFunctions?.doGenerateOtp(null)

                    }
                    FlowAction.APP_TO_APP_OTP_WITH_DATA -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )

                    }
                    else -> {
                        // Whether a transaction was queued is read before the flow is cleared,
                        // because the start-screen choice below depends on it.
                        val queuedTransaction = currentFlow == FlowAction.TRANSACTION_IN_QUEUE
                        currentFlow = FlowAction.NONE

                        val progressMessage: String =
                            context.resources.getString(com.selrira.consors.R.string.progress_logging_in)
                        showProgress(true, progressMessage)

                        loginInProgress = true
                        canRetry = true
                        ageVerified = false
                        showProgress(false)
                        if (!queuedTransaction)
                            openStartScreen()
                        else
                            currentFlow = FlowAction.NONE
                    }
                }
            }
        } else {
            // A failed registration drops the pending transaction login and ends the flow.
            pendingRequest2 = null
            showProgress(false)
            currentFlow = FlowAction.NONE
        }
    }

    /**
     * The SDK is ready for a property write. The alias flows write the new alias. Every other flow
     * writes the entry of linkedAccounts at position retryCount.
     */
    override fun onSetPropertyBegin(deviceType: AstDeviceType, result: AstStatus) {
        Timber.d("set prop begin - $result")

        if (result == AstStatus.OK) {
            when (currentFlow) {
                FlowAction.DO_SET_USER_NAME_ALIAS,
                FlowAction.ACTIVATION_CHANGE_USER_NAME_ALIAS -> {
                    sdk.doSetProperty(
                        deviceType, "KS.UserAlias",
                        tempUserNameAlias.toByteArray(charset = Charsets.UTF_8),
                        AstPropertyType.UTF8STRING, AstPropertyOwner.OWNER_DEVICE, 10, 0
                    )
                }
                else -> {
                    when (linkedAccounts[retryCount]) {
                        ActivationParam.MODEL -> {
                            // A blank brand and model gets "Unknown Device" appended to the blank
                            // text, and the result is padded to at least three characters. For
                            // example, brand "A" with an empty model gives "A " (2 characters),
                            // which becomes "A  ".
                            val deviceName = StringBuilder(Build.BRAND + " " + Build.MODEL)
                            if (deviceName.toString().trim { it <= ' ' } == "") {
                                deviceName.append("Unknown Device")
                            }
                            while (deviceName.length < 3) {
                                deviceName.append(" ")
                            }
                            sdk.doSetProperty(
                                AstDeviceType.VIRTUALDEVICE,
                                "KS.DeviceName",
                                deviceName.toString().toByteArray(charset = Charsets.UTF_8),
                                AstPropertyType.UTF8STRING,
                                AstPropertyOwner.OWNER_DEVICE, 10, 0
                            )
                        }
                        ActivationParam.USER_ALIAS -> {
                            // Writes the alias saved on the stored user, not tempUserNameAlias.
                            val user = repository.getUser(userId)

                            sdk.doSetProperty(
                                this.deviceType, "KS.UserAlias",
                                user.userAlias.toByteArray(charset = Charsets.UTF_8),
                                AstPropertyType.UTF8STRING, AstPropertyOwner.OWNER_DEVICE, 10, 0
                            )
                        }
                        ActivationParam.TOKEN -> {
                            // The value is "GCM:" followed by pushToken. A null pushToken yields
                            // "GCM:null" through Kotlin string templates.
                            sdk.doSetProperty(
                                AstDeviceType.VIRTUALDEVICE,
                                "KS.pushNotificationToken",
                                "GCM:$pushToken".toByteArray(charset = Charsets.UTF_8),
                                AstPropertyType.UTF8STRING,
                                AstPropertyOwner.OWNER_DEVICE,
                                10,
                                0
                            )
                        }
                        else -> {}
                    }
                }
            }
        } else {
            // If the SDK refuses the write, the flow ends and progress is hidden. retryCount is
            // left as it was.
            currentFlow = FlowAction.NONE
            showProgress(false)
        }
    }


    /**
     * Confirms one property write. The alias flow saves the alias and finishes. Otherwise it moves
     * to the next entry, and after the last entry of the first login it marks the activation
     * complete.
     */
    override fun onSetPropertyEnd(
        deviceType: AstDeviceType,
        result: AstStatus,
        valueIdx: Int,
        valueCount: Int
    ) {
        // Recording pushToken here is what lets onRegisterOfflineFunctionsEnd skip sending the
        // same token again.
        fun saveToken() {
            repository.saveUser(
                repository.getUser(userId).copy(lastSetPushToken = pushToken ?: "")
            )
        }

        if (result == AstStatus.OK) {
            Timber.d("onSetPropertyEnd $result")
            when {
                // The alias is saved locally only after the server accepted it. The return skips
                // the showProgress(false) at the end, which has already run.
                currentFlow == FlowAction.DO_SET_USER_NAME_ALIAS -> {
                    currentFlow = FlowAction.NONE
                    showProgress(false)
                    val u = repository.getUser(userId)
                    repository.saveUser(u.copy(userAlias = this.tempUserNameAlias))
                    showPopup(
                        context.resources.getString(com.selrira.consors.R.string.pop_up_common_success_title),
                        context.resources.getString(com.selrira.consors.R.string.pop_up_success_message_user_alias_changed),
                        MessageType.SUCCESS,
                        context.resources.getString(com.selrira.consors.R.string.pop_up_success_positive_button),
                        { dialog, _ ->
                            dialog.dismiss()
                            openStartScreen()
                            ChangeNameFragment.saveOnPause = false
                        }
                    )
                    return
                }
                // This branch checks AuthTypeConfig.authTypes, not linkedAccounts. The two agree
                // when linkedAccounts was set to that same list, as onLoginEnd and
                // onTransactionBlockEnd do.
                AuthTypeConfig.authTypes[retryCount] == ActivationParam.TOKEN -> {
                    saveToken()
                    retryCount++
                    if (retryCount < linkedAccounts.size) {
                        // This return skips the showProgress(false) at the end, so progress stays
                        // visible while the next property is written.
                        sdk.doSetPropertyRequest(deviceType)
                        return
                    } else {
                        // The sequence is finished, so the index starts again at 0 for the next
                        // run.
                        retryCount = 0
                        if (currentFlow == FlowAction.FIRST_LOGIN) {
                            currentFlow = FlowAction.NONE
                            // The user is updated on GlobalScope, so this save runs at the same
                            // time as sdk.exit and the popup below, in no fixed order.
                            GlobalScope.launch {
                                val u = repository.getUser(userId)
                                u.isActivationPropertiesSet = true
                                repository.saveUser(u)
                            }
                            sdk.exit(0)

                            showProgress(false)
                            showPopup(
                                context.resources.getString(com.selrira.consors.R.string.pop_up_common_success_title),
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_message_user_activation_completed),
                                MessageType.SUCCESS,
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_positive_button),
                                { dialog, _ ->
                                    dialog.dismiss()
                                    // Confirm clears the user id and replaces the credential
                                    // arrays with empty ones. It also clears the SDK's
                                    // activation-code attribute on Dispatchers.IO before the
                                    // continuation is launched.
                                    userId = ""
                                    tempPassword = "".toCharArray()
                                    confirmPassword = "".toCharArray()
                                    encryptedPin = "".toCharArray()
                                    GlobalScope.launch(Dispatchers.IO) {
                                        sdk.setAttribute(
                                            AstAttribute.ACTIVATION_CODE,
                                            "".toByteArray()
                                        )
                                    }
                                    GlobalScope.launch(block = SetPropertyEndContinuation(this@AstSdkHandler, null) as suspend CoroutineScope.() -> Unit)
                                }
                            )
                            return
                        }
                    }
                }

                else -> {
                    // Properties other than the token take the same path as the token branch,
                    // except the push token is not saved.
                    retryCount++
                    if (retryCount < linkedAccounts.size) {
                        sdk.doSetPropertyRequest(deviceType)
                        return
                    } else {
                        retryCount = 0
                        if (currentFlow == FlowAction.FIRST_LOGIN) {
                            currentFlow = FlowAction.NONE
                            GlobalScope.launch {
                                val u = repository.getUser(userId)
                                u.isActivationPropertiesSet = true
                                repository.saveUser(u)
                            }
                            sdk.exit(0)

                            showProgress(false)
                            showPopup(
                                context.resources.getString(com.selrira.consors.R.string.pop_up_common_success_title),
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_message_user_activation_completed),
                                MessageType.SUCCESS,
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_positive_button),
                                { dialog, _ ->
                                    dialog.dismiss()
                                    userId = ""
                                    tempPassword = "".toCharArray()
                                    confirmPassword = "".toCharArray()
                                    encryptedPin = "".toCharArray()
                                    GlobalScope.launch(Dispatchers.IO) {
                                        sdk.setAttribute(
                                            AstAttribute.ACTIVATION_CODE,
                                            "".toByteArray()
                                        )
                                    }
                                    GlobalScope.launch(block = SetPropertyEndContinuation(this@AstSdkHandler, null) as suspend CoroutineScope.() -> Unit)
                                }
                            )
                            return
                        }
                    }
                }
            }
        } else {
            // A failed write abandons the sequence and resets the index, so the next sequence
            // starts from the first entry.
            retryCount = 0
            currentFlow = FlowAction.NONE
        }
        // Reached after a failed write, or when a sequence ends outside FIRST_LOGIN.
        showProgress(false)
    }


    /**
     * Starts a transaction. Setting TRANSACTION_IN_QUEUE makes a lost connection reset the SDK and
     * keeps onRegisterOfflineFunctionsEnd off the start screen. The screen is chosen from the
     * parsed transaction type.
     */
    override fun onTransactionBegin(
        type: AstDeviceType,
        transaction: String?,
        confirmationType: AstConfirmationType
    ) {
        Timber.d("RIM: TRANSACTION begin")
        transactionActive = true
        finished = true
        currentFlow = FlowAction.TRANSACTION_IN_QUEUE
        emitTransactionEnd()
        try {
            // A null transaction is parsed as the text "null". Any exception from the parser falls
            // back to the plain text screen.
            val t = TransactionParser.parse(transaction.toString(),
                LanguageConfig.languages[0]
            )
            // Four known type strings each get their own screen. Any other type gets the plain
            // text screen, which receives the raw transaction text.
            when (t.type.toString()) {
                "CONSORS_ORDER" -> {
                    configData.postValue(
                        Event(TransactionTypeExpandableFragmentModel(transaction ?: "")))
                }
                "CONSORS_OTHER" -> {
                    configData.postValue(
                        Event(TransactionTypeOtherCaseFragmentModel(transaction ?: "")))
                }
                "CONSORS_TRANSACTION" -> {
                    configData.postValue(
                        Event(
                            TransactionTypeTransacFragmentModel(
                                transaction ?: "",
                                HashMap(),
                                ""
                            )
                        ))
                }
                "CONSORS_LOGIN" -> {
                    configData.postValue(
                        Event(TransactionTypeLoginFragmentModel(transaction ?: "")))
                }
                else -> {
                    configData.postValue(
                        Event(TransactionTypeTextFragmentModel(transaction ?: "")))
                }
            }
        } catch (e: Exception) {
            configData.postValue(
                Event(TransactionTypeTextFragmentModel(transaction ?: "")))
        }
    }

    /**
     * startSdk only logs on the main thread. An OTP_WHEN_ONLINE flow is dropped so the transaction
     * takes over. The block id goes to TransactionBeginContinuation on the main thread.
     */
    override fun onTransactionBlockBegin(type: AstDeviceType, blockId: Int) {
        Timber.d("RIM: TRANSACTION block begin")
        emitTransactionEnd()
        startSdk()

        if (currentFlow == FlowAction.OTP_WHEN_ONLINE)
            currentFlow = FlowAction.NONE
        GlobalScope.launch(Dispatchers.Main) {
            Timber.d("RIM: start in background $blockId")
            TransactionBeginContinuation(blockId).invoke()
        }
    }

    /**
     * Clears any popup, resets the cooldown timer and returns to the start screen. During the
     * first login it then writes the configured properties, with linkedAccounts set to the same
     * list as AuthTypeConfig.authTypes.
     */
    override fun onTransactionBlockEnd(dType: AstDeviceType?) {
        Timber.d("Transaction Block End")
        postBalance()
        CooldownState.reset()

        openStartScreen()
        showProgress(false) // hide progress

        if (currentFlow == FlowAction.FIRST_LOGIN) {
            linkedAccounts = AuthTypeConfig.authTypes as MutableList<ActivationParam>
            sdk.doSetPropertyRequest(dType)
        }
    }

    /**
     * A necessary update blocks the app: confirm resets the SDK, opens the update address (or a
     * fixed store page when there is none) and ends the process. An optional update is stored and
     * offered in a popup, except during the first login.
     */
    override fun onUpdateInformationAvailable(dType: AstDeviceType?, status: AstStatus?, updateUrl: String?, infoUrl: String?, updateType: AstUpdateType, expiresInSeconds: Int) {
        when (status) {
            AstStatus.UPDATE_NECESSARY -> {
                // Mandatory update pop up
                showPopup(context.resources.getString(R.string.title_mandatory_update), context.resources.getString(R.string.pop_up_info_message_mandatory_update_available), MessageType.ERROR, context.resources.getString(R.string.pop_up_info_positive_button), { dialog, _ ->
                    resetSdk()
                    dialog.dismiss()
                    if (!updateUrl.isNullOrEmpty()) {
                        Timber.i("updateInfoUrl $updateUrl")
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(updateUrl)
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
                        // exitProcess(0) then ends the app without waiting for the update.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                        exitProcess(0)
                    } else if ("https://play.google.com/store/apps/details?id=com.example.app" != "") {
                        val i = Intent(Intent.ACTION_VIEW)
                        Timber.i("playstore Url $storeUrl")
                        i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                        exitProcess(0)
                    } else {
                        Timber.i("updateInfoUrl empty")
                    }
                })
            }
            AstStatus.UPDATE_AVAILABLE -> {
                // Optional update pop up
                val enteredPopUpUpdateInfo = UpdateModel(true, updateUrl, infoUrl, expiresInSeconds)
                popUpUpdateInfo = enteredPopUpUpdateInfo
                if (enteredPopUpUpdateInfo.isUpdateAvailable) {
                    Timber.d(enteredPopUpUpdateInfo.updateUrl)
                    if (currentFlow != FlowAction.FIRST_LOGIN) {
                        Timber.i("onUpdateInformationAvailable else")
                        showPopup("Info", context.resources.getString(R.string.pop_up_info_message_optional_update_available), MessageType.INFO, context.resources.getString(R.string.pop_up_info_positive_button), OpenStoreOrUrlListener(updateUrl, this, enteredPopUpUpdateInfo))
                    }
                }
            }
            else -> // no update required
                Unit
        }
    }

    /**
     * Turns off biometric login for the current user and shows the result.
     */
    fun disableBioMetrics(success: Boolean) {
        // The repository write runs on GlobalScope, and the popup is posted without waiting for
        // it. On success, confirm calls routerListener, which must already be set. On failure,
        // awaitingResponse is cleared and the screen is told to refresh.
        GlobalScope.launch {
            val user = repository.getUser(userId)
            repository.saveUser(user.copy(encryptedPassword = "", isBiometricEnabled = false))
        }
        if (success) {
            showPopup(context.resources.getString(R.string.pop_up_common_success_title), context.resources.getString(R.string.pop_up_fb_disabled), MessageType.SUCCESS, context.resources.getString(R.string.pop_up_error_positive_button), { dialog, _ ->
                dialog.dismiss()
                routerListener.onBiometricsDisabled()
            })
        } else {
            awaitingResponse = false
            showPopup(context.resources.getString(R.string.pop_up_common_error_title), context.resources.getString(R.string.pop_up_fp_removed_invalid_credentials), MessageType.ERROR, context.resources.getString(R.string.pop_up_error_positive_button), { dialog, _ ->
                dialog.dismiss()
                deviceLiveData.postValue(Event(RefreshFragmentModel()))
            })
        }
    }

    /**
     * Posts NoPopup to the popup channel, which onTransactionBlockEnd uses to clear any popup
     * still pending.
     */
    fun postBalance() {
        balanceLiveData.postValue(Event(PopupEvent.NoPopup)) // set live data
    }


    /**
     * Hands the request to DoRequestCoroutine on GlobalScope, so the request runs on
     * Dispatchers.Default while the caller returns at once.
     */
    override fun doRequest(sdkBaseSdkRequestModel: SdkRequestModel) {
        Timber.d("RIM: Do request ${sdkBaseSdkRequestModel.requestType.name}")
        GlobalScope.launch {
            DoRequestCoroutine(sdkBaseSdkRequestModel, this@AstSdkHandler).run()
        }
    }

    /**
     * Generates an OTP without challenge data if offline functions are registered. Otherwise it
     * does nothing.
     */
    fun generateOtp() {
        offlineFunctions?.doGenerateOtp(null)
    }

    /**
     * Checks the network on every call. The offline-function branches in onLoginEnd and
     * onRegisterOfflineFunctionsEnd depend on it.
     */
    fun isOnline(): Boolean {
        val networkStatus = NetworkMonitor.instance.checkNetworkStatus(context)
        return networkStatus.isConnected
    }

    /**
     * Only logs on the main thread.
     */
    private fun startSdk() {
        GlobalScope.launch(Dispatchers.Main) {
            Timber.d("startSdk")
        }
    }

    /**
     * When the timer finishes, it is treated as a tick at zero seconds, which times out the
     * transaction.
     */
    override fun onFinish() = onTick(0)

    override fun appExit(code: Int) {
        Timber.d("APPEXIT: $code")
    }

    /**
     * Restarts the SDK. It clears the loading flags, closes open alerts and sheets, ends only the
     * OTP and queued-transaction flows, drops the offline functions, and then exits and re-creates
     * the SDK.
     */
    override fun resetSdk(loadingMessage: String) {
        loadingInProgress = false
        finished = true
        awaitingResponse = false

        //dismiss all sheets
        InfoUtil.INSTANCE.dismissAlert()
        InfoUtil.INSTANCE.dismissSheet()

        showProgress(true, context.resources.getString(R.string.progress_loading))
        initialized = false
        loadingStarted = true

        // Other flows survive the reset, so the login that follows the restart still branches on
        // them.
        when (currentFlow) {
            FlowAction.OTP_WHEN_ONLINE, FlowAction.CUSTOM_OTP_WITH_DATA, FlowAction.REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA, FlowAction.TRANSACTION_IN_QUEUE -> {
                currentFlow = FlowAction.NONE
            }
            else -> {}
        }

        offlineFunctions = null
        startSdk()
        activationInProgress = false
        // exit runs on Dispatchers.Default. Only after it returns are progress hidden and initSdk
        // called on the main thread, so the new SDK never overlaps the old one.
        GlobalScope.launch {
            sdk.exit(0)

            withContext(Dispatchers.Main) {
                showProgress(false)
                // The ended SDK starts again and asks for the next login (or activation).
                initSdk(context)
            }
        }
    }

    /**
     * Only zero seconds acts. Outside OTP_WHEN_ONLINE it shows the timeout popup and answers the
     * running transaction with a TIMEOUT confirmation.
     */
    override fun onTick(seconds: Int) {
        when {
            seconds == 0 -> { // abort transaction
                if (currentFlow != FlowAction.OTP_WHEN_ONLINE) {
                    deviceEvent.postValue(Event(TransactionPopUpModel(true, false)))
                    sdk.doTransaction(deviceType, AstConfirmation.TIMEOUT, null)
                }
            }
        }
    }

    /**
     * method to show progress dialog
     */
    @JvmOverloads
    fun showProgress(isShown: Boolean = true, message: String = context.getString(R.string.progress_loading)) {
        accountLiveData.postValue(Event(ProgressBarState(isShown, message)))
    }



    override fun onBusyBegin() = Timber.d("on busy begin")

    override fun onBusyEnd() = Timber.d("on busy end")

    override fun onDetectHwDevicesEnd(status: AstStatus?, devices: MutableList<String>?) {}

    override fun onConnectHwDeviceEnd(status: AstStatus?) {}

    override fun onDisconnectHwDeviceEnd(status: AstStatus?) {}

    override fun onDeviceConnection(type: AstDeviceType?, state: AstConnectionState?) {}

    override fun onGenerateSecureSequenceEnd(status: AstStatus?, sequence: ByteArray?) {}

    override fun onDisplayMessage(type: AstDeviceType?, message: String?, messageType: AstMessageType?) {}

    override fun onGetPropertyBegin(type: AstDeviceType?, status: AstStatus?) {}

    override fun onCertificateDataAvailable(type: AstDeviceType?, data: ByteArray?) {}

    /**
     * Answers the SDK's configuration queries. The value type depends on the parameter (a String,
     * Boolean, Int or a list of patterns), and any parameter not listed gets "".
     */
    override fun getAppConfigParameter(parameter: AstConfigParameter?): Any {
        /**
        Config parameter querying
         */
        return when (parameter) {
            AstConfigParameter.CERTIFICATE_POLICY -> "software"
            AstConfigParameter.WEB_VIEW_ERROR_PAGE -> "http://www.google.de"
            AstConfigParameter.WHITELIST ->
                ArrayList<String>().apply { add("https://login.example/.*") }
            AstConfigParameter.ALLOW_OFFLINE_PIN_VERIFICATION -> true
            AstConfigParameter.USE_DEVICE_NAME_SOFTWARE -> false
            AstConfigParameter.USE_DEVICE_NAME_HARDWARE -> false
            AstConfigParameter.CONNECTION_RETRY_COUNTER -> 10
            AstConfigParameter.CONNECTION_RETRY_INTERVAL -> 10
            AstConfigParameter.BLUETOOTH_DISABLE_TIMEOUT -> 30
            AstConfigParameter.ALLOWED_HOST_DEVICES -> ".*"
            AstConfigParameter.SERVER_BUSY_TIMEOUT -> 30
            else -> ""
        }
    }

    /**
     * Ends a PIN request. No network, a blocked PIN or a wrong PIN with no retries left each leads
     * to an SDK reset. A wrong PIN with retries left only informs, and during a biometric attempt
     * biometrics are turned off.
     */
    override fun onPinRequiredEnd(type: AstDeviceType, status: AstStatus?, retries: Int) {
        showProgress(false)
        when (status) {
            AstStatus.NOT_REACHABLE -> {
                showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_no_network), messageType = MessageType.ERROR, positiveText = context.resources.getString(R.string.pop_up_error_positive_button), onPositive = { customAlertDialogView: AlertDialog, _ ->
                    customAlertDialogView.dismiss()
                    resetSdk()
                })
            }
            AstStatus.INVALID_PIN -> {
                if (!awaitingResponse) {
                    if (retries > 0) {
                        showPopup(title = context.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retries.toString()), messageType = MessageType.ERROR, positiveText = context.resources.getString(R.string.pop_up_error_positive_button))
                    } else {
                        showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials), messageType = MessageType.ERROR, positiveText = context.resources.getString(R.string.pop_up_error_positive_button), onPositive = { customAlertDialogView: AlertDialog, _ ->
                            customAlertDialogView.dismiss()
                            resetSdk()
                        })
                    }
                } else {
                    disableBioMetrics(false)
                }
            }
            AstStatus.PIN_BLOCKED -> {
                showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials), messageType = MessageType.ERROR, positiveText = context.resources.getString(R.string.pop_up_success_positive_button), onPositive = { customAlertDialogView: AlertDialog, _ ->
                    customAlertDialogView.dismiss()
                    resetSdk()
                })
            }
            else -> {
                return
            }
        }
    }

    /**
     * Supplies the PIN from a copy of tempPassword, encoded as UTF-8 by Kotlin's default
     * toByteArray.
     */
    override fun onProvidePinBegin() {
        Timber.d("ON PIN BEGIN")
        offlineFunctions?.doProvidePin(AstConfirmation.OK, String(tempPassword.copyOf()).toByteArray())
    }

    /**
     * Performs the PIN change. The fingerprint and resync flows pass tempPassword as both the old
     * and the new PIN, so the PIN stays the same. Other flows change it to tempNewPassword.
     */
    override fun onPinChangeBegin(type: AstDeviceType, status: AstStatus) {
        Timber.d("onpinchange $status")

        when (status) {
            AstStatus.OK, AstStatus.UPDATE_AVAILABLE -> {
                when (currentFlow) {
                    FlowAction.TOGGLE_FINGERPRINT -> {
                        sdk.doPinChange(type, AstConfirmation.OK, tempPassword.copyOf(), tempPassword.copyOf())
                    }
                    FlowAction.CUSTOM_FP_PIN_TOGGLE -> {
                        sdk.doPinChange(type, AstConfirmation.OK, tempPassword.copyOf(), tempPassword.copyOf())
                    }
                    FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC -> {
                        sdk.doPinChange(type, AstConfirmation.OK, tempPassword.copyOf(), tempPassword.copyOf())
                    }
                    else -> {
                        sdk.doPinChange(type, AstConfirmation.OK, tempPassword, tempNewPassword)
                    }
                }
            }
            AstStatus.NOT_REACHABLE -> {
                showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_no_network), messageType = MessageType.ERROR, positiveText = context.resources.getString(R.string.pop_up_error_positive_button), onPositive = { customAlertDialogView: AlertDialog, _ ->
                    customAlertDialogView.dismiss()
                    resetSdk()
                })
            }
            else -> {
                showProgress(false)
            }
        }
    }

    override fun onPinUnblockEnd(status: AstStatus, attempts: Int) {
    }

    override fun onGetReSynchronizationDataEnd(status: AstStatus, message: String, count: Int) {
        Timber.d("On get re sync")

    }

    override fun onOpenInfoUrlEnd(type: AstDeviceType, status: AstUpdateStatus) {
    }

    override fun onInformationAvailable(type: AstContextType, key: AstInformationKey, value: Any?) {
    }

    override fun onGetPropertyEnd(deviceType: AstDeviceType, status: AstStatus, message: ByteArray, type: AstPropertyType, index: Int, count: Int) {
    }

    override fun onPropertySynchronization(propertyName: String, owner: AstPropertyOwner, direction: AstPropertySynchronizationDirection, status: AstStatus) {
    }

    override fun onInfoHardwareDisplayMessageBegin() {

    }

    override fun onInfoHardwareDisplayMessageEnd() {

    }

    override fun onInfoHardwareTransactionBegin() {

    }

    override fun onInfoHardwareTransactionEnd() {
    }

    override fun onPinUnblockBegin() {
    }

    override fun onReActivationEnd(status: AstStatus?) {

    }

    /**
     * Ends a transaction: hides progress, clears the active flag and the flow.
     */
    override fun onTransactionEnd(type: AstDeviceType?, status: AstStatus?) {
        Timber.d("Transaction End $status")
        showProgress(false)
        transactionActive = false
        currentFlow = FlowAction.NONE
    }

    /**
     * Hides progress and logs the reported error code.
     */
    override fun onReport(type: AstDeviceType?, errorCode: Int) {
        showProgress(false)
        Timber.d("onReport - 19 - $errorCode")
    }

    override fun onServerConnection(deviceType: AstDeviceType?, connectionState: AstConnectionState?) {
        Timber.d("onServerConnection: $connectionState")
        this.connectionState = connectionState
        // Any DISCONNECTED state triggers resetSdk(). A CONNECTION_LOST state triggers it only while the
        // current flow is TRANSACTION_IN_QUEUE, so other flows carry on after a lost connection.
        if (connectionState == AstConnectionState.DISCONNECTED || (connectionState == AstConnectionState.CONNECTION_LOST && currentFlow == FlowAction.TRANSACTION_IN_QUEUE)) {
            resetSdk()
        }
    }

    override fun onRegisterMessagingEnd(status: AstStatus?) {

    }

    override fun onUpdateBegin(sdkType: AstDeviceType?, status: AstUpdateStatus?) {

    }

    /**
     * After the user id is set, offline functions are registered, and
     * onRegisterOfflineFunctionsEnd continues. A failure drops the pending transaction login.
     */
    override fun onSetUserIdEnd(status: AstStatus?) {
        Timber.d("onsetuseridend $status")

        if (status == AstStatus.OK) {
            loadingInProgress = true
            offlineFunctions = sdk.doRegisterOfflineFunctions(this)
        } else {
            pendingRequest2 = null
            showProgress(false)
        }
    }

    /**
     * Ends a provided PIN. OK marks the session active. A failure shows one popup: with retries
     * left it leads back to the flow's entry screen, and a blocked or exhausted PIN leaves
     * progress showing after confirm.
     */
    override fun onProvidePinEnd(status: AstStatus?, remainRetryCount: Int,
                                 userData: Int) {

        Timber.d("Pin provide End $status $currentFlow")
        if (status == AstStatus.OK) {
            activationInProgress = true

        } else {
            showProgress(false)
            var title: String?
            var message: String?
            val type = MessageType.ERROR
            var positiveText: String?
            var onClickListener: ((AlertDialog, Int) -> Unit)?

            // Wrong PIN with retries left: the dialog leads back to the login screen of the current flow
            if (remainRetryCount > 0) {
                if (currentFlow == FlowAction.APP_TO_APP_OTP_WITH_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) resetSdk()
                        postScreen(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA,
                                false, hashMapOf()))
                    }

                } else if (currentFlow == FlowAction.APP_TO_APP_OTP_WITHOUT_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) resetSdk()
                        postScreen(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA,
                                false, hashMapOf()))
                    }

                } else if (currentFlow == FlowAction.WEB_TO_APP_WITH_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) resetSdk()
                        postScreen(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA,
                                false, hashMapOf()))
                    }

                } else if (currentFlow == FlowAction.WEB_TO_APP_WITHOUT_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) resetSdk()
                        postScreen(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA,
                                false, hashMapOf()))
                    }

                } else if (currentFlow == FlowAction.CUSTOM_OTP) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) resetSdk()
                        postScreen(LoginPopUpFragmentModel(LoginMode.OTP, hashMapOf()))
                    }

                } else if (currentFlow == FlowAction.CUSTOM_OTP_WITH_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) resetSdk()
                        postScreen(SecOpticQrFragmentModel(false))
                    }

                } else {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        if (!isOnline()) resetSdk()
                        dialog.dismiss()
                    }
                }

            } else if (status == AstStatus.PIN_BLOCKED) {
                title = context.resources.getString(R.string.pop_up_common_error_title)
                message = context.resources.getString(R.string.err_locked_user_by_helpdesk)
                positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                onClickListener = { dialog, _ ->

                    dialog.dismiss()
                    val loading = context.resources.getString(R.string.progress_loading)

                    showProgress(true, loading)
                }
            } else {
                title = context.resources.getString(R.string.pop_up_common_error_title)
                message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials_exceeded)
                positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                onClickListener = { dialog, _ ->
                    dialog.dismiss()
                    val loading = context.resources.getString(R.string.progress_loading)

                    showProgress(true, loading)
                }
            }
            showPopup(title, message, type, positiveText, onClickListener)
        }
    }

    override fun onTransportPinBegin(reason: AstCheckPinReason?) {

    }

    override fun onTransportPinEnd(status: AstStatus?) {

    }

    override fun onUrlBlocked(url: String?, reason: AstUrlBlockedReason?) {

    }

}
