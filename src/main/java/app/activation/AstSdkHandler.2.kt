package app.activation

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.selrira.consors.R
import com.selrira.consors.datasource.AppDatabase
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstStatus
import app.event.Event
import app.flow.listener.MessageListener
import app.flow.model.screen.AppToAppOtpWithoutDataFragmentModel
import app.flow.model.screen.AppToAppWithDataFragmentModel
import app.flow.model.screen.OtpWhenOnlineFragmentModel
import app.flow.model.screen.RefreshFragmentModel
import app.flow.model.screen.ScreenModel
import app.flow.model.screen.SecOpticOtpFragmentModel
import app.flow.model.screen.WebToAppOtpWithoutDataFragmentModel
import app.flow.model.screen.WebToAppWithDataFragmentModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.otp.timer.ProgressBarState
import app.otp.timer.SdkErrorModel
import app.otp.timer.TimerListener
import app.pin.sheet.model.SheetModel
import app.screen.FlowAction
import app.screen.LoginPurpose
import app.user.User
import util.logging.Logger

class AstSdkHandler(val repository: UserRepository) : AstSdkListener, MessageListener,
    AstOfflineFunctionsListener, TimerListener, AstUpdateListener {
    /**
     * sdk, context and offlineFunctions are lateinit and must be assigned before any callback
     * arrives. onAlert reads context on every path, and the 50/25 path also uses sdk.
     */
    lateinit var sdk: AstSdk
    var loading: Boolean = false
    var offlineMode: Boolean = false
    var ageVerified: Boolean = false
    var processing: Boolean = false
    lateinit var context: Context
    lateinit var offlineFunctions: AstOfflineFunctions
    var challengeParams: HashMap<String, String>? = null
    var initialized: Boolean = false

    var tempPassword: CharArray? = null

    val accountLiveData = MutableLiveData<Event<ProgressBarState>>()
    val balanceLiveData = MutableLiveData<Event<PopupEvent>>()
    val configData = MutableLiveData<Event<ScreenModel>>()
    val cardLiveData = MutableLiveData<Event<SheetModel>>()
    val deviceLiveData = MutableLiveData<Event<RefreshFragmentModel>>()

    /**
     * currentFlow chooses the screen in onGenerateOtpEnd and decides whether onAlert and
     * onDeactivateEnd delete one user or all data.
     */
    var currentFlow: FlowAction = FlowAction.NONE
    var activationCode2: String? = null
    var userId: String = ""
    var activationCode3: String? = null
    var fingerprintRequired: Boolean = false
    var challenge: String? = null
    var accountList: List<User>? = null

    var awaitingResponse: Boolean = false

    override fun onAlert(deviceType: AstDeviceType, errorCode: Int, severity: Int) {
        // Loading and progress are cleared before any popup is shown, so no spinner is left behind
        // the dialog.
        loading = false
        showProgress2(false)
        // The message depends on both code and severity. Any pair not listed maps to
        // R.string.empty_string instead of failing. The 13010 until 13024 range excludes 13024.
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
        val errorDetail = SdkErrorModel(errorMsgId)
        when {
            // The local user is deleted only while an activation is in progress, so an already
            // activated user survives this alert. Resetting the flow stops later callbacks from
            // treating it as an activation.
            errorCode == 300 && severity == 6 -> {
                if (currentFlow == FlowAction.ACTIVATION) {
                    repository.deleteUser(userId)
                    currentFlow = FlowAction.NONE
                }
                showPopup2(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(R.string.pop_up_error_message_general_error),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = { d, _ ->
                        d.dismiss()
                        navigateToStart()
                    }
                )
            }
            // Deletes the user whatever the current flow. This branch shows its own message, not
            // the one looked up for 500/33.
            errorCode == 500 && severity == 33 -> {
                repository.deleteUser(userId)
                showPopup2(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(R.string.pop_up_error_message_temporarily_locked),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = { d, _ ->
                        d.dismiss()
                        navigateToStart()
                    }
                )
            }
            // Code 50 is not in the lookup table, so the message comes from R.string.empty_string.
            // Dismissing starts deactivation with progress shown, and the result arrives in
            // onDeactivateEnd.
            errorCode == 50 && severity == 25 -> {
                showPopup2(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(errorDetail.errorMsgResId),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = { d, _ ->
                        d.dismiss()
                        showProgress2(true)
                        sdk.doDeactivate(null)
                    }
                )
            }
            else -> {
                // The listener gets the error model and this handler, so it decides what happens
                // after dismissal.
                showPopup2(
                    title = context.resources.getString(R.string.pop_up_common_error_title),
                    message = context.getString(errorDetail.errorMsgResId),
                    messageType = MessageType.ERROR,
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button),
                    onPositive = DismissAndRouteListener(errorDetail, this)
                )
            }
        }
        Logger.debug("onAlert - ${errorCode}-${severity}")
    }

    /**
     * Only AstStatus.OK is acted on. Any other status just hides progress and leaves users and
     * flow unchanged.
     */
    override fun onDeactivateEnd(deviceStatus: AstStatus, alertData: List<String>?) {
        Logger.debug("ondeactivateEnd: $deviceStatus")
        showProgress2(false)
        when (deviceStatus) {
            AstStatus.OK -> {
                // A factory reset clears every row through the DAO, not just the current user, and
                // resets the flow first.
                if (currentFlow == FlowAction.FACTORY_RESET) {
                    currentFlow = FlowAction.NONE
                    AppDatabase.getInstance(repository.context)
                        .appDatabaseDao()
                        .deleteAll()

                    showPopup2(
                        title = context.resources.getString(R.string.pop_up_common_success_title),
                        message = "Factory reset completed",
                        messageType = MessageType.SUCCESS,
                        positiveText = context.resources.getString(R.string.pop_up_success_positive_button),
                        onPositive = { d, _ -> d.dismiss(); navigateToStart() }
                    )

                } else {
                    // The list is reloaded after the delete, so accountList never holds the
                    // removed user.
                    repository.deleteUser(userId)
                    accountList = repository.getActiveUsers()
                    // With at least one active user left, the login screen is pushed before the
                    // popup. Both branches show the same success popup.
                    if (repository.countActiveUsers() >= 1) {
                        val args = HashMap<String, String>()
                        val loginModel = CustomLoginFragmentModel(
                            purpose = LoginPurpose.LOGIN_FOR_TRANSACTION,
                            isBackButtonVisible = false,
                            args = args
                        )
                        // LiveData.setValue must run on the main thread, so this callback is
                        // expected there.
                        configData.setValue(Event(loginModel))
                        showPopup2(
                            title = context.resources.getString(R.string.pop_up_common_success_title),
                            message = context.resources.getString(R.string.pop_up_success_message_user_delete_completed),
                            messageType = MessageType.SUCCESS,
                            positiveText = context.resources.getString(R.string.pop_up_success_positive_button),
                            onPositive = { d, _ -> d.dismiss(); navigateToStart() }
                        )

                    } else {
                        showPopup2(
                            title = context.resources.getString(R.string.pop_up_common_success_title),
                            message = context.resources.getString(R.string.pop_up_success_message_user_delete_completed),
                            messageType = MessageType.SUCCESS,
                            positiveText = context.resources.getString(R.string.pop_up_success_positive_button),
                            onPositive = { d, _ -> d.dismiss(); navigateToStart() }
                        )

                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Every branch dereferences alertData with !!, so a null OTP throws. PSD_PUSHTAN,
     * BANKING_PUSH_TAN_WITHOUT_DATA and BANKING_TAN_WITH_DATA also need challengeParams set
     * beforehand.
     */
    override fun onGenerateOtpEnd(deviceStatus: AstStatus, alertData: String?) {
        showProgress2(false)
        Logger.debug(currentFlow.toString())
        // Every OTP completion is counted, whatever the status or current flow, before any screen
        // is chosen.
        repository.incrementResyncCounter(userId)
        Logger.info("OTP End $userId ${repository.getResyncCounter(userId)}")
        // The counter is raised just above, so this call counts itself: after 17 earlier
        // completions, this 18th sets ageVerified. Nothing here resets the counter or clears the
        // flag.
        if (repository.getResyncCounter(userId) >= 18) {
            ageVerified = true
        }

        when (currentFlow) {

            // PSD_TAC and BANKING_TAN_WITHOUT_DATA build the same model from the same fields.
            FlowAction.PSD_TAC -> {
                configData.setValue(
                    Event(
                        WebToAppOtpWithoutDataFragmentModel(
                            otp = alertData!!,
                            activationCode = activationCode2
                        )
                    )
                )
            }
            FlowAction.PSD_PUSHTAN -> {
                configData.setValue(
                    Event(
                        SecOpticOtpFragmentModel(
                            fingerprintRequired = fingerprintRequired,
                            optic = "",
                            transactionData = challengeParams!!,
                            linkOrOtp = alertData!!,
                            isOffline = offlineMode
                        )
                    )
                )
            }

            // This flow needs challengeParams, not challenge.
            FlowAction.BANKING_PUSH_TAN_WITHOUT_DATA -> {
                configData.setValue(
                    Event(
                        AppToAppWithDataFragmentModel(
                            generatedOtp = alertData!!,
                            transactionData = challengeParams!!,
                            activationCode = activationCode2
                        )
                    )
                )
            }
            // This flow passes challenge, which may be null, and does not read challengeParams.
            FlowAction.BANKING_PUSH_TAN_WITH_DATA -> {
                configData.setValue(
                    Event(
                        AppToAppOtpWithoutDataFragmentModel(
                            generatedOtp = alertData!!,
                            transactionData = challenge,
                            activationCode = activationCode2
                        )
                    )
                )
            }
            FlowAction.BANKING_TAN_WITH_DATA -> {
                configData.setValue(
                    Event(
                        WebToAppWithDataFragmentModel(
                            otp = alertData!!,
                            transactionData = challengeParams!!,
                            activationCode = activationCode2
                        )
                    )
                )
            }
            FlowAction.BANKING_TAN_WITHOUT_DATA -> {
                configData.setValue(
                    Event(
                        WebToAppOtpWithoutDataFragmentModel(
                            otp = alertData!!,
                            activationCode = activationCode2
                        )
                    )
                )
            }
            else -> {
                // Fallback for every flow not listed, including NONE. It is the only screen that
                // gets the resync counter.
                configData.setValue(
                    Event(
                        OtpWhenOnlineFragmentModel(
                            otp = alertData!!,
                            resyncCoutner = repository.getResyncCounter(userId),
                            isOffline = offlineMode,
                            fingerprintRequired = fingerprintRequired
                        )
                    )
                )
            }
        }
        Logger.debug(alertData)
    }
}
