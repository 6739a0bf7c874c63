package app.activation

import android.app.AlertDialog
import android.content.Context
import com.selrira.consors.R
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstCheckPinReason
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.midapp.ast.api.enums.AstUpdateStatus
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason

import d.p.u

import app.event.Event
import app.flow.listener.MessageListener
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.flow.model.screen.LoginPopUpFragmentModel
import app.flow.model.screen.RefreshFragmentModel
import app.flow.model.screen.SecOpticQrFragmentModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.pin.sheet.model.SheetModel
import app.otp.timer.MessageType
import app.otp.timer.TimerListener
import app.screen.FlowAction
import app.screen.LoginMode
import app.screen.LoginPurpose
import e.d.b.v.v0

/**
 * This one object receives callbacks from several SDK listeners and shares flow state between
 * them. sdk and context are lateinit and must be set before callbacks arrive. onSetUserIdEnd reads
 * sdk and onProvidePinEnd reads context, and either throws UninitializedPropertyAccessException if
 * its property is unset.
 */
class AstSdkHandler : AstSdkListener, MessageListener, AstOfflineFunctionsListener, TimerListener,
        AstUpdateListener {

    val cardLiveData: u<Event<SheetModel>>
    val deviceLiveData: u<Event<RefreshFragmentModel>>

    var messagingRegistered: Boolean = false
    var activationInProgress: Boolean = false
    var loadingInProgress: Boolean = false
    var connectionState: AstConnectionState? = null
    var offlineFunctions: AstOfflineFunctions? = null
    var initialized: Boolean = false
    var awaitingResponse: Boolean = false
    var tempPassword: CharArray? = null
    var transactionActive: Boolean = false

    lateinit var sdk: AstSdk

    lateinit var context: Context

    var userId: String? = null
    var activationCode2: String? = null
    var activationCode3: String? = null

    /**
     * This is null until assigned. In this class only onTransactionEnd resets it, to NONE.
     */
    var currentFlow: FlowAction? = null

    var pendingRequest2: DoLoginForTransactionSdkModel? = null

    override fun onReActivationEnd(status: AstStatus?) {

    }

    override fun onTransactionEnd(type: AstDeviceType?, status: AstStatus?) {
        o.a.a.a("Transaction End $status")
        // Whatever the status, the transaction state is cleared. Resetting the flow to NONE means
        // a later CONNECTION_LOST no longer matches TRANSACTION_IN_QUEUE.
        showProgress(false)
        transactionActive = false
        currentFlow = FlowAction.NONE
    }

    override fun onReport(type: AstDeviceType?, errorCode: Int) {
        // Progress is hidden for every error code. The code itself is only logged.
        showProgress(false)
        o.a.a.a("onReport - 19 - $errorCode")
    }

    override fun onServerConnection(deviceType: AstDeviceType?, connectionState: AstConnectionState?) {
        o.a.a.a("onServerConnection: $connectionState")
        // The state is stored before the check, so the latest value is kept even when nothing else
        // happens.
        this.connectionState = connectionState
        // Any DISCONNECTED state triggers v0(). A CONNECTION_LOST state triggers it only while the
        // current flow is TRANSACTION_IN_QUEUE, so other flows carry on after a lost connection.
        if (connectionState == AstConnectionState.DISCONNECTED || (connectionState == AstConnectionState.CONNECTION_LOST && currentFlow == FlowAction.TRANSACTION_IN_QUEUE)) {
            v0()
        }
    }

    override fun onRegisterMessagingEnd(status: AstStatus?) {

    }

    override fun onUpdateBegin(sdkType: AstDeviceType?, status: AstUpdateStatus?) {

    }

    override fun onSetUserIdEnd(status: AstStatus?) {
        o.a.a.a("onsetuseridend $status")

        // Only OK goes on to register offline functions. Their handle is kept for later use.
        if (status == AstStatus.OK) {
            // This is set before the registration call, so it already reads true while that call
            // runs.
            loadingInProgress = true
            offlineFunctions = sdk.doRegisterOfflineFunctions(this)
        } else {
            // On failure the pending transaction login is dropped, so a retry has to provide a new
            // request.
            pendingRequest2 = null
            showProgress(false)
        }
    }

    override fun onProvidePinEnd(status: AstStatus?, remainRetryCount: Int,
                                 userData: Int) {

        o.a.a.a("Pin provide End $status $currentFlow")
        if (status == AstStatus.OK) {
            // Only an OK PIN result sets this flag. Every other status shows a popup instead.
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
                // Every branch builds the same title, message and button. The retry count is
                // passed as text, so 2 becomes "2". Only the screen posted on click differs by
                // flow.
                if (currentFlow == FlowAction.APP_TO_APP_OTP_WITH_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) v0()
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
                        if (!isOnline()) v0()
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
                        if (!isOnline()) v0()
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
                        if (!isOnline()) v0()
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
                        if (!isOnline()) v0()
                        postScreen(LoginPopUpFragmentModel(LoginMode.OTP, hashMapOf()))
                    }

                } else if (currentFlow == FlowAction.CUSTOM_OTP_WITH_DATA) {
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        dialog.dismiss()
                        if (!isOnline()) v0()
                        postScreen(SecOpticQrFragmentModel(false))
                    }

                } else {
                    // Flows not listed above, including a null currentFlow, only close the dialog
                    // and open no login screen.
                    title = context.resources.getString(R.string.pop_up_common_error_title)
                    message = context.resources.getString(
                            R.string.pop_up_error_message_invalid_credentials_with_retries, "$remainRetryCount")
                    positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                    onClickListener = { dialog, _ ->
                        if (!isOnline()) v0()
                        dialog.dismiss()
                    }
                }

            } else if (status == AstStatus.PIN_BLOCKED) {
                // This is reached only when no retries remain. A blocked PIN ends in a loading
                // indicator instead of a login screen.
                title = context.resources.getString(R.string.pop_up_common_error_title)
                message = context.resources.getString(R.string.err_locked_user_by_helpdesk)
                positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                onClickListener = { dialog, _ ->

                    dialog.dismiss()
                    val loading = context.resources.getString(R.string.progress_loading)

                    showLoading(loading)
                }
            } else {
                // This covers zero retries with any status other than PIN_BLOCKED, null included.
                title = context.resources.getString(R.string.pop_up_common_error_title)
                message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials_exceeded)
                positiveText = context.resources.getString(R.string.pop_up_error_positive_button)
                onClickListener = { dialog, _ ->
                    dialog.dismiss()
                    val loading = context.resources.getString(R.string.progress_loading)

                    showLoading(loading)
                }
            }
            // Every non-OK PIN result ends here with one ERROR popup.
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
