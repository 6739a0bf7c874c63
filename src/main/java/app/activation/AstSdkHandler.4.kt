package app.activation

import android.app.AlertDialog
import android.content.Context
import app.config2.AuthTypeConfig
import app.event.Event
import app.flow.listener.MessageListener
import app.flow.model.UpdateModel
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.flow.model.screen.LoginPopUpFragmentModel
import app.flow.model.screen.RefreshFragmentModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.pin.sheet.model.SheetModel
import app.user.User
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.otp.timer.TimerListener
import app.screen.ActivationParam
import app.screen.FlowAction
import app.screen.LoginMode
import app.screen.LoginPurpose
import com.selrira.consors.R
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstStatus
import d.p.u
import e.d.b.v.k0
import i.a.r0

/**
 * Receives SDK login, offline-function, timer and update callbacks, and turns each into the next
 * SDK request or an error popup. Flow state lives in mutable fields that every callback reads and
 * may change, so the order of assignments inside a branch matters.
 */
class AstSdkHandler(
    private val repository: AuthRepository
) : AstSdkListener,
    MessageListener,
    AstOfflineFunctionsListener,
    TimerListener,
    AstUpdateListener {

    companion object {
        /**
         * Shared by branches whose dialog only needs closing; the button index is ignored.
         */
        private val DismissOnlyListener = { dialog: AlertDialog, which: Int -> dialog.dismiss() }
    }

    private lateinit var sdk: AstSdk
    private var loading = false
    private var pendingRequest: UpdateModel? = null
    private var pendingRequest2: DoLoginForTransactionSdkModel? = null
    private var activationInProgress = false
    private var biometricsActive = false
    private var ageVerified = false
    private var pinResync = false
    private var transactionActive = false

    private lateinit var context: Context
    private var offlineFunctions: AstOfflineFunctions? = null
    private var challengeParams: HashMap<String, String>? = null

    private var initialized = false
    private var awaitingResponse = false
    /**
     * Must be assigned before a pin-change flow reaches onLoginEnd, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tempPassword: CharArray
    private var master: CharArray? = null
    val popupEvents: u<Event<PopupEvent>> = u()
    private val sheetEvents: u<Event<SheetModel>> = u()
    val status: u<Event<RefreshFragmentModel>> = u()
    var currentFlow: FlowAction = FlowAction.NONE
    private var activationCode: String? = null
    private var userId: String? = null
    private var productCode: String? = null
    var activationParams: MutableList<ActivationParam>? = null
    var hiveUsername = false
    private var accountList: List<User>? = null

    override fun onLoginEnd(
        type: AstDeviceType?,
        status: AstStatus?,
        firstText: String?,
        secondText: String?,
        retriesLeft: Int,
        extraData: Int
    ) {
        var positiveListener: ((AlertDialog, Int) -> Unit)? = null
        o.a.a.a("RIM: onLoginEnd $status $currentFlow")
        // Refreshed on every callback, before the status is checked, so even progress-only and
        // error callbacks update the active user list.
        accountList = repository.getActiveUsers()
        var popupTitle: String? = null
        var popupMessage: String? = null
        var popupPositiveButton: String? = null
        var popupType: MessageType? = null
        // Status codes follow the SDK status mapping; a missing status counts as -1.
        val statusCode = if (status == null) -1 else SwitchMaps.AST_STATUS[status.ordinal]
        // A null status maps to -1, which matches none of the listed codes and ends in the
        // general-error popup.
        when (statusCode) {
            2, 3 -> {
                activationInProgress = true
                loading = true
                // Flow actions are matched by their position in FlowAction.
                when (currentFlow.ordinal) {
                    3 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        // The cast does not copy, so activationParams and AuthTypeConfig.authTypes
                        // are the same list instance.
                        activationParams = AuthTypeConfig.authTypes as MutableList<ActivationParam>
                        sdk.doSetPropertyRequest(type)
                    }
                    5, 6, 18 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        hiveUsername = false
                        offlineFunctions?.doGenerateOtp(null)
                        // Reset here so a later callback for this login falls into the default
                        // branch instead of generating another OTP.
                        currentFlow = FlowAction.NONE
                    }
                    27 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        sdk.doPinChangeRequest(type)
                        // Array assignment shares the reference, so master and tempPassword point
                        // at the same characters; clearing one clears the other.
                        master = tempPassword
                        showProgress2(true)
                    }
                    21, 23 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        // Online, only the offline functions are registered here. Offline, an
                        // earlier registration is reused to generate the OTP immediately.
                        if (isOnline()) {
                            offlineFunctions = sdk.doRegisterOfflineFunctions(this)
                        } else {
                            // With no earlier registration, the callback ends here with no OTP, no
                            // popup and no progress change, while loading stays true.
                            val functions = offlineFunctions ?: return
                            // Throws NullPointerException if challengeParams is null or has no
                            // "challengeData" entry. The string is passed as its UTF-8 bytes.
                            functions.doGenerateOtp(challengeParams?.get("challengeData")!!.toByteArray(Charsets.UTF_8))
                        }
                    }
                    22, 24 -> {
                        repository.resetResyncCounter(userId)
                        ageVerified = false
                        if (isOnline()) {
                            offlineFunctions = sdk.doRegisterOfflineFunctions(this)
                        } else {
                            val functions = offlineFunctions ?: return
                            // Same as the branch above, but the OTP is generated without challenge
                            // data.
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
            // Code 4 only hides progress; no popup is shown and no flow state changes.
            4 -> showProgress2(false)
            else -> {
                when (statusCode) {
                    5, 13 -> {
                        showProgress2(false)
                        // While a response is pending, a rejected credential only disables
                        // biometrics. No retry popup is shown and the flow is kept.
                        if (awaitingResponse) {
                            disableBioMetrics(false)
                            return
                        }
                        o.a.a.a("invalid pin: $currentFlow")
                        // The count is shown only while retries remain. At zero or below, the
                        // exhausted message is shown instead.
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
                                    // Dismissing reopens the login screen for the same purpose, so
                                    // the user can retry within the flow they started.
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
                                    // Unlike the other flows, the toggle flow does not reopen a
                                    // login screen; dismissing makes the same follow-up call as
                                    // the generic error branches.
                                    positiveListener = { dialog, which ->
                                        dialog.dismiss()
                                        k0.v0(this, null, 1, null)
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
                                FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC -> {
                                    // Cleared before the popup so that any callback arriving while
                                    // it is open is not handled as a resync.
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
                                                // Set only when the user confirms, just before the
                                                // resync login popup is posted.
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
                            // Retries exhausted: whatever the flow, dismissing makes the common
                            // follow-up call rather than reopening a login screen.
                            popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                            popupMessage = context.resources.getString(
                                R.string.pop_up_error_message_invalid_credentials_exceeded
                            )
                            popupType = MessageType.ERROR
                            popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                            positiveListener = { dialog, which ->
                                dialog.dismiss()
                                k0.v0(this, null, 1, null)
                            }
                        }
                    }
                    14 -> {
                        // Unlike the neighbouring branches, this one does not hide progress before
                        // the popup.
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(R.string.pop_up_error_message_invalid_credentials)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            k0.v0(this, null, 1, null)
                        }
                    }
                    15 -> {
                        showProgress2(false)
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
                        showProgress2(false)
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(R.string.pop_up_error_message_unknown_certificate)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            k0.d0(r0.a, null, null, CertificateErrorJob(this, null), 3, null)
                            k0.v0(this, null, 1, null)
                        }
                    }
                    16 -> {
                        // A network failure abandons a resync in progress, so a retry after
                        // reconnecting starts from NONE.
                        if (currentFlow == FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC) {
                            currentFlow = FlowAction.NONE
                        }
                        showProgress2(false)
                        popupTitle = context.resources.getString(R.string.pop_up_error_title_no_network)
                        popupMessage = context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            k0.v0(this, null, 1, null)
                        }
                    }
                    else -> {
                        // Every code not handled above, including -1 from a null status, shows the
                        // general error message.
                        showProgress2(false)
                        popupTitle = context.resources.getString(R.string.pop_up_common_error_title)
                        popupMessage = context.resources.getString(R.string.pop_up_error_message_general_error)
                        popupType = MessageType.ERROR
                        popupPositiveButton = context.resources.getString(R.string.pop_up_error_positive_button)
                        positiveListener = { dialog, which ->
                            dialog.dismiss()
                            k0.v0(this, null, 1, null)
                        }
                    }
                }
                // Reached by every error branch. Each branch sets all five popup values, so none
                // is passed as null here.
                showPopup2(popupTitle, popupMessage, popupType, popupPositiveButton, positiveListener)
            }
        }
    }
}
