package app.activation

import android.app.AlertDialog
import android.content.Context
import app.flow.listener.MessageListener
import app.otp.timer.MessageType
import app.otp.timer.TimerListener
import app.screen.FlowAction
import com.selrira.consors.R
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstContextType
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstInformationKey
import com.selrira.midapp.ast.api.enums.AstPropertyOwner
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection
import com.selrira.midapp.ast.api.enums.AstPropertyType
import com.selrira.midapp.ast.api.enums.AstStatus
import com.selrira.midapp.ast.api.enums.AstUpdateStatus
import lib.core.base.util.ViewModelUtils
import timber.log.Timber

/**
 * Receives the SDK callbacks for PIN entry and PIN change. sdk, context and tempPassword are
 * lateinit and must be assigned before any callback that reads them, or it throws
 * UninitializedPropertyAccessException.
 */
class AstSdkHandler : AstSdkListener, MessageListener, AstOfflineFunctionsListener, TimerListener, AstUpdateListener {
    lateinit var sdk: AstSdk
    lateinit var context: Context
    var offlineFunctions: AstOfflineFunctions? = null
    var awaitingResponse: Boolean = false
    lateinit var tempPassword: CharArray
    lateinit var tempNewPassword: CharArray
    var currentFlow: FlowAction? = null

    override fun onPinRequiredEnd(type: AstDeviceType, status: AstStatus?, retries: Int) {
        // Hidden before the status check so progress ends for every outcome, including null and
        // unhandled statuses.
        showProgress(false)
        when (status) {
            AstStatus.NOT_REACHABLE -> {
                showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_no_network), messageType = MessageType.ERROR, primaryLabel = context.resources.getString(R.string.pop_up_error_positive_button), primaryAction = { customAlertDialogView: AlertDialog, _ ->
                    customAlertDialogView.dismiss()
                    ViewModelUtils.cancel(this@AstSdkHandler)
                })
            }
            AstStatus.INVALID_PIN -> {
                // While awaitingResponse is set, a wrong PIN shows no popup and calls
                // disableBioMetrics(false) instead.
                if (!awaitingResponse) {
                    // With retries left, the popup shows the count and the flow stays open. At
                    // zero, dismissing the popup cancels the flow.
                    if (retries > 0) {
                        showPopup(title = context.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retries.toString()), messageType = MessageType.ERROR, primaryLabel = context.resources.getString(R.string.pop_up_error_positive_button))
                    } else {
                        showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials), messageType = MessageType.ERROR, primaryLabel = context.resources.getString(R.string.pop_up_error_positive_button), primaryAction = { customAlertDialogView: AlertDialog, _ ->
                            customAlertDialogView.dismiss()
                            ViewModelUtils.cancel(this@AstSdkHandler)
                        })
                    }
                } else {
                    disableBioMetrics(false)
                }
            }
            AstStatus.PIN_BLOCKED -> {
                // A blocked PIN reuses the invalid-credentials text and always cancels the flow on
                // dismiss.
                showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_invalid_credentials), messageType = MessageType.ERROR, primaryLabel = context.resources.getString(R.string.pop_up_success_positive_button), primaryAction = { customAlertDialogView: AlertDialog, _ ->
                    customAlertDialogView.dismiss()
                    ViewModelUtils.cancel(this@AstSdkHandler)
                })
            }
            else -> {
                return
            }
        }
    }

    override fun onProvidePinBegin() {
        Timber.d("ON PIN BEGIN")
        // Sends a fresh copy of tempPassword, encoded with the platform default charset. If
        // offlineFunctions is null, no PIN is sent.
        offlineFunctions?.doProvidePin(AstConfirmation.OK, String(tempPassword.copyOf()).toByteArray())
    }

    override fun onPinChangeBegin(type: AstDeviceType, status: AstStatus) {
        Timber.d("onpinchange $status")

        when (status) {
            AstStatus.OK, AstStatus.UPDATE_AVAILABLE -> {
                // These three flows pass tempPassword as both the old and the new PIN, so the PIN
                // is rewritten with its current value. Each argument is a separate copy.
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
                        // Passes the fields themselves rather than copies. tempNewPassword must be
                        // set for this path.
                        sdk.doPinChange(type, AstConfirmation.OK, tempPassword, tempNewPassword)
                    }
                }
            }
            AstStatus.NOT_REACHABLE -> {
                showPopup(title = context.resources.getString(R.string.pop_up_common_error_title), message = context.resources.getString(R.string.pop_up_error_message_no_network), messageType = MessageType.ERROR, primaryLabel = context.resources.getString(R.string.pop_up_error_positive_button), primaryAction = { customAlertDialogView: AlertDialog, _ ->
                    customAlertDialogView.dismiss()
                    ViewModelUtils.cancel(this@AstSdkHandler)
                })
            }
            else -> {
                // Other statuses only clear progress, without a popup. On OK the progress stays up
                // while doPinChange runs.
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
}
