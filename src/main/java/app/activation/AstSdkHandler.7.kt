package app.activation

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.flow.listener.MessageListener
import app.flow.model.TransactionPopUpModel
import app.flow.model.UpdateModel
import app.flow.model.screen.RefreshFragmentModel
import app.flow.model.screen.ScreenModel
import app.otp.timer.CooldownState
import app.otp.timer.MessageType
import app.otp.timer.NetworkMonitor
import app.otp.timer.PopupEvent
import app.otp.timer.ProgressBarState
import app.otp.timer.TimerListener
import app.event.Event
import app.pin.sheet.model.SheetModel as PinSheetModel
import app.screen.ActivationParam
import app.screen.EntrySource
import app.screen.FlowAction
import app.sdk.request.model.ChallengeSdkModel
import app.sdk.request.model.DoChangePinWithFpRequestSdkModel
import app.sdk.request.model.SdkRequestModel
import app.config2.AuthTypeConfig
import app.ui.activation.PinEntrySheet
import app.user.User
import com.selrira.consors.R
import com.selrira.consors.utils.InfoUtil
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstConfigParameter
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstMessageType
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.midapp.ast.api.enums.AstUpdateType

import d.p.u

import e.d.b.v.k0

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList
import java.util.HashMap

import kotlin.system.exitProcess

/**
 * Bridges the authentication SDK callbacks to the UI: the public event holders carry screen,
 * progress and popup state, and the mutable flags track which flow is running.
 */
class AstSdkHandler(private val repository: UserRepository) : AstSdkListener, MessageListener, AstOfflineFunctionsListener, TimerListener, AstUpdateListener {

    val deviceLiveData = u<Event<RefreshFragmentModel>>()
    val accountLiveData = u<Event<ProgressBarState>>()
    private val deviceEvent = u<Event<TransactionPopUpModel>>()
    val balanceLiveData = u<Event<PopupEvent>>()
    val configData = u<Event<ScreenModel>>()
    private val cardLiveData = u<Event<PinSheetModel>>()

    private var canRetry: Boolean = false
    private var awaitingResponse: Boolean = false
    private var ageVerified: Boolean = false
    var finished: Boolean = false
    var activationInProgress: Boolean = false
    var challenge: String? = null
    var challengeParams: HashMap<String, String>? = null
    private val deviceType: AstDeviceType = AstDeviceType.KBL_DEVICE_TYPE_VIRTUAL
    var connectionState: AstConnectionState? = null
    private var initialized: Boolean = false
    private var linkedAccounts: List<ActivationParam>? = null
    var fingerprintRequired: Boolean = false
    var biometricsActive: Boolean = false
    private var loadingStarted: Boolean = false
    /**
     * context is set outside this file; any popup, progress or network check made before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var currentFlow: FlowAction? = null
    private var popUpUpdateInfo: UpdateModel? = null
    private var loading: Boolean = false
    private var loadingInProgress: Boolean = false
    private var sdkRequestModel: SdkRequestModel? = null
    lateinit var routerListener: PinEntrySheet.Listener
        private set
    lateinit var entrySource: EntrySource
    var updateCheckDone: Boolean = false

    private lateinit var sdk: AstSdk
    private var offlineFunctions: AstOfflineFunctions? = null
    var serialNumber: String = ""
    var userId: String = ""
    private var pinInput: String? = null
    private var pinInput2: String? = null
    private var activationCode: String? = null
    var activationCode2: String = ""
    private var lastError: String? = null
    var accountList: List<User>? = null

    private var retryCount: Int = 0
    private var encryptedPin: CharArray? = null
    private var pinInput4: DoChangePinWithFpRequestSdkModel? = null
    private var offlinePinInput: ChallengeSdkModel? = null
    private var confirmPassword: CharArray? = null
    private var tempPassword: CharArray? = null
    private var currentPin: CharArray? = null
    private var transactionActive: Boolean = false
    private var sessionActive: Boolean = false

    override fun onTransactionBlockEnd(dType: AstDeviceType?) {
        o.a.a.a("Transaction Block End")
        postBalance()
        // The balance event is posted and the cooldown reset before the start screen opens, so
        // that screen begins with no popup and a fresh cooldown.
        CooldownState.reset()

        openStartScreen()
        showProgress(false) // hide progress

        if (currentFlow == FlowAction.FIRST_LOGIN) {
            // Only on first login do the configured auth types become the linked accounts, before
            // the property request goes out for the same device type.
            linkedAccounts = AuthTypeConfig.authTypes as MutableList<ActivationParam>
            sdk.doSetPropertyRequest(dType)
        }
    }

    override fun onUpdateInformationAvailable(dType: AstDeviceType?, status: AstStatus?, updateUrl: String?, infoUrl: String?, updateType: AstUpdateType, expiresInSeconds: Int) {
        when (status) {
            AstStatus.UPDATE_NECESSARY -> {
                // Mandatory update pop up
                showPopup2(context.resources.getString(R.string.title_mandatory_update), context.resources.getString(R.string.pop_up_info_message_mandatory_update_available), MessageType.ERROR, context.resources.getString(R.string.pop_up_info_positive_button), { dialog, _ ->
                    k0.v0(this, null, 1, null)
                    dialog.dismiss()
                    // A URL supplied by the SDK takes precedence; otherwise the fixed store
                    // listing is opened.
                    if (updateUrl != "") {
                        o.a.a.b("updateInfoUrl $updateUrl")
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(updateUrl)
                        // Needed because context is not known to be an Activity, and starting an
                        // activity from another kind of context requires a new task.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                        // The process ends right after handing off to the browser or store, so a
                        // mandatory update leaves no way back into the app.
                        exitProcess(0)
                    } else if ("https://play.google.com/store/apps/details?id=com.example.app" != "") {
                        val i = Intent(Intent.ACTION_VIEW)
                        o.a.a.b("playstore Url $pinInput2")
                        i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(i)
                        exitProcess(0)
                    } else {
                        o.a.a.b("updateInfoUrl empty")
                    }
                })
            }
            AstStatus.UPDATE_AVAILABLE -> {
                // Optional update pop up
                val enteredPopUpUpdateInfo = UpdateModel(true, updateUrl, infoUrl, expiresInSeconds)
                // The update info is stored even when the popup is suppressed below.
                popUpUpdateInfo = enteredPopUpUpdateInfo
                if (enteredPopUpUpdateInfo.isUpdateAvailable) {
                    o.a.a.a(enteredPopUpUpdateInfo.updateUrl)
                    // The optional update popup is not shown during first login.
                    if (currentFlow != FlowAction.FIRST_LOGIN) {
                        o.a.a.b("onUpdateInformationAvailable else")
                        showPopup2("Info", context.resources.getString(R.string.pop_up_info_message_optional_update_available), MessageType.INFO, context.resources.getString(R.string.pop_up_info_positive_button), OpenStoreOrUrlListener(updateUrl, this, enteredPopUpUpdateInfo))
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
        // The stored password and biometric flag are cleared in the background in both branches,
        // and the popup does not wait for the save to finish.
        GlobalScope.launch {
            val user = repository.getUser(userId)
            repository.saveUser(user.copy(encryptedPassword = "", isBiometricEnabled = false))
        }
        if (success) {
            showPopup2(context.resources.getString(R.string.pop_up_common_success_title), context.resources.getString(R.string.pop_up_fb_disabled), MessageType.SUCCESS, context.resources.getString(R.string.pop_up_error_positive_button), { dialog, _ ->
                dialog.dismiss()
                routerListener.onBiometricsDisabled()
            })
        } else {
            // Only the failure path clears awaitingResponse.
            awaitingResponse = false
            showPopup2(context.resources.getString(R.string.pop_up_common_error_title), context.resources.getString(R.string.pop_up_fp_removed_invalid_credentials), MessageType.ERROR, context.resources.getString(R.string.pop_up_error_positive_button), { dialog, _ ->
                dialog.dismiss()
                deviceLiveData.h(Event(RefreshFragmentModel()))
            })
        }
    }

    fun postBalance() {
        balanceLiveData.h(Event(PopupEvent.NoPopup)) // set live data
    }


    override fun doRequest(sdkBaseSdkRequestModel: SdkRequestModel) {
        o.a.a.a("RIM: Do request ${sdkBaseSdkRequestModel.requestType.name}")
        // The request runs on a background coroutine, so this returns before the SDK call
        // completes.
        GlobalScope.launch {
            sdk.doRequest(sdkBaseSdkRequestModel.requestType, sdkBaseSdkRequestModel)
        }
    }

    fun generateOtp() {
        // Does nothing while offlineFunctions is null, which includes the time after resetSdk.
        offlineFunctions?.doGenerateOtp(null)
    }

    fun isOnline(): Boolean {
        val networkStatus = NetworkMonitor.instance.checkNetworkStatus(context)
        return networkStatus.isConnected
    }

    private fun startSdk() {
        GlobalScope.launch(Dispatchers.Main) {
            o.a.a.a("startSdk")
        }
    }

    override fun onFinish() {}

    override fun appExit(code: Int) {
        o.a.a.a("APPEXIT: $code")
    }

    override fun resetSdk(loadingMessage: String) {
        // Order matters: state flags are cleared and open sheets dismissed before the progress
        // dialog appears, so no stale sheet stays above it.
        loadingInProgress = false
        finished = true
        awaitingResponse = false

        //dismiss all sheets
        InfoUtil.dismissAlert()
        InfoUtil.dismissSheet()

        showProgress(true, context.resources.getString(R.string.progress_loading))
        initialized = false
        loadingStarted = true

        when (currentFlow) {
            // Only these OTP and queued-transaction flows are dropped on reset; every other flow
            // survives it.
            FlowAction.OTP_WHEN_ONLINE, FlowAction.CUSTOM_OTP_WITH_DATA, FlowAction.REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA, FlowAction.TRANSACTION_IN_QUEUE -> {
                currentFlow = FlowAction.NONE
            }
            else -> {}
        }

        // The offline functions are dropped before the SDK exits, so generateOtp does nothing
        // until they are set again.
        offlineFunctions = null
        startSdk()
        activationInProgress = false
        GlobalScope.launch {
            sdk.exit(0)

            // sdk.exit runs off the main thread; hiding the progress goes back to Main only after
            // exit returns.
            withContext(Dispatchers.Main) {
                showProgress(false)
            }
        }
    }

    override fun onTick(seconds: Int) {
        when {
            // Zero means the countdown ran out: the transaction is answered with TIMEOUT unless
            // the flow is OTP_WHEN_ONLINE, which is left to run on.
            seconds == 0 -> { // abort transaction
                if (currentFlow != FlowAction.OTP_WHEN_ONLINE) {
                    deviceEvent.j(Event(TransactionPopUpModel(true, false)))
                    sdk.doTransaction(deviceType, AstConfirmation.TIMEOUT, null)
                }
            }
        }
    }

    /**
     * method to show progress dialog
     */
    fun showProgress(isShown: Boolean = true, message: String = context.getString(R.string.progress_loading)) {
        accountLiveData.h(Event(ProgressBarState(isShown, message)))
    }



    override fun onBusyBegin() = o.a.a.a("on busy begin")

    override fun onBusyEnd() = o.a.a.a("on busy end")

    override fun onDetectHwDevicesEnd(status: AstStatus?, devices: MutableList<String>?) {}

    override fun onConnectHwDeviceEnd(status: AstStatus?) {}

    override fun onDisconnectHwDeviceEnd(status: AstStatus?) {}

    override fun onDeviceConnection(type: AstDeviceType?, state: AstConnectionState?) {}

    override fun onGenerateSecureSequenceEnd(status: AstStatus?, sequence: ByteArray?) {}

    override fun onDisplayMessage(type: AstDeviceType?, message: String?, messageType: AstMessageType?) {}

    override fun onGetPropertyBegin(type: AstDeviceType?, status: AstStatus?) {}

    override fun onCertificateDataAvailable(type: AstDeviceType?, data: ByteArray?) {}

    /**
     * Every parameter not listed gets an empty string, so the result is never null.
     */
    override fun getAppConfigParameter(parameter: AstConfigParameter?): Any {
        /**
        Config parameter querying
         */
        return when (parameter) {
            AstConfigParameter.ADDITIONALHEADER -> "software"
            AstConfigParameter.PATHFORROOT -> "http://www.google.de"
            AstConfigParameter.CERTIFICATESPATHS ->
                ArrayList<String>().apply { add("https://login.example/.*") }
            AstConfigParameter.USETHREADSTOSHOWMESSAGES -> true
            AstConfigParameter.CLASSTHROUGHTREEON -> false
            AstConfigParameter.CLASSASINSTANCEKEY -> false
            AstConfigParameter.ITERATIONOFDERIVEDKEY -> 10
            AstConfigParameter.GCM_TAG_BYTE_SIZE -> 10
            AstConfigParameter.AMOUNTOFBYTESREAD -> 30
            AstConfigParameter.BASE_URL_REGEX -> ".*"
            AstConfigParameter.HTTPTIMEOUT -> 30
            else -> ""
        }
    }
}
