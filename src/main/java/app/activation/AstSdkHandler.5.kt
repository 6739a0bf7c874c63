package app.activation

import android.content.Context
import com.selrira.consors.R
import com.selrira.consors.datasource.AppDatabase
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstPinReason
import com.selrira.midapp.ast.api.enums.AstStatus
import d.p.u
import e.d.b.v.k0
import app.event.Event
import app.flow.listener.MessageListener
import app.flow.model.screen.RefreshFragmentModel
import app.flow.model.screen.ScreenModel
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.otp.timer.ProgressBarState
import app.otp.timer.TimerListener
import app.pin.sheet.model.SheetModel
import app.screen.FlowAction
import app.sdk.request.model.DoChangePinWithFpRequestSdkModel
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.ui.fragment.model.transaction.TransactionPinRequiredFragmentModel
import app.pin.sheet.model.FpTogglePinRequiredBottomSheetModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AstSdkHandler(private val repository: AuthRepository) : AstSdkListener, MessageListener, AstOfflineFunctionsListener, TimerListener, AstUpdateListener {

    val accountLiveData: u<Event<ProgressBarState>> = u()
    val balanceLiveData: u<Event<PopupEvent>> = u()
    val configData: u<Event<ScreenModel>> = u()
    val cardLiveData: u<Event<SheetModel>> = u()
    val deviceLiveData: u<Event<RefreshFragmentModel>> = u()

    private lateinit var context: Context

    var offlineFunctions: AstOfflineFunctions? = null
    lateinit var tempPassword: CharArray
    var biometricsActive: Boolean = false
    private var resyncPending: Boolean = false
    var finished: Boolean = false
    var initialized: Boolean = false
    var awaitingResponse: Boolean = false
    var currentFlow: FlowAction? = null
    var activationCode3: String? = null
    var userId: String? = null
    private var activationCode2: String? = null
    var pinInput: DoChangePinWithFpRequestSdkModel? = null
    private var pendingRequest2: DoLoginForTransactionSdkModel? = null

    override fun onPinChangeEnd(
        type: AstDeviceType,
        status: AstStatus?,
        retriesLeft: Int
    ) {
        showProgress2(false)
        when (status) {
            AstStatus.SUCCESS, AstStatus.SUCCESS_INVALID_PIN_RECOVERED -> {
                when (currentFlow) {
                    FlowAction.TOGGLE_FINGERPRINT -> {
                        currentFlow = FlowAction.NONE
                        val model = FpTogglePinRequiredBottomSheetModel(
                            this.tempPassword,
                            repository.getUser(userId!!).fp
                        )
                        cardLiveData.h(Event(model))
                    }
                    FlowAction.CUSTOM_FP_PIN_TOGGLE -> {
                        currentFlow = FlowAction.NONE
                        showProgress2(false)
                        val user = repository.getUser(userId!!)
                        if (user.fp) {
                            disableBioMetrics(true)
                        } else {
                            val model = FpTogglePinRequiredBottomSheetModel(
                                this.tempPassword, repository.getUser(userId!!).fp
                            )
                            cardLiveData.h(Event(model))
                        }
                    }
                    FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC -> {
                        currentFlow = FlowAction.NONE
                        showProgress2(false)
                        showPopup2(
                            context.resources.getString(R.string.pop_up_pin_resynced_successful_title),
                            context.resources.getString(R.string.pop_up_pin_resynced_successful_content),
                            MessageType.SUCCESS,
                            context.resources.getString(R.string.pop_up_resync_ok_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                GlobalScope.launch { }
                                k0.v0(this, null, 1, null)
                            }
                        )
                    }
                    else -> {
                        val roomDatabase = AppDatabase.getInstance(repository.context).userDao()
                        roomDatabase.updateStatus(18, userId!!)

                        val user = repository.getUser(userId!!)
                        repository.saveUser(
                            user.copy(
                                fp = pinInput?.fpEnabled ?: false,
                                encryptedPassword = String(pinInput?.pin ?: charArrayOf())
                            )
                        )
                        finished = true
                        showPopup2(
                            context.resources.getString(R.string.pop_up_common_success_title),
                            context.resources.getString(R.string.pop_up_success_message_pin_changed),
                            MessageType.SUCCESS,
                            context.resources.getString(R.string.pop_up_success_positive_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                k0.v0(this, null, 1, null)
                            }
                        )
                    }
                }
                pinInput = null
            }
            AstStatus.INVALID_SYNC_STATUS -> {
                finished = true
                if (retriesLeft > 0) {
                    if (currentFlow == FlowAction.TOGGLE_FINGERPRINT) {
                        currentFlow = FlowAction.NONE
                        showPopup2(context.resources.getString(R.string.pop_up_common_error_title),
                            context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retriesLeft.toString()),
                            MessageType.ERROR,
                            context.resources.getString(R.string.pop_up_error_positive_button),
                            { dialog, _ ->
                                dialog.dismiss()
                                deviceLiveData.h(Event(RefreshFragmentModel()))
                            }
                        )
                    } else if (currentFlow == FlowAction.CUSTOM_FP_PIN_TOGGLE) {
                        currentFlow = FlowAction.NONE
                        showPopup2(context.resources.getString(R.string.pop_up_common_error_title),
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
                        showPopup2(context.resources.getString(R.string.pop_up_common_error_title),
                            context.resources.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, retriesLeft.toString()),
                            MessageType.ERROR,
                            context.resources.getString(R.string.pop_up_error_positive_button)
                        )
                    }

                } else {
                    showPopup2(context.resources.getString(R.string.pop_up_common_error_title),
                        context.resources.getString(R.string.pop_up_error_message_invalid_credentials_exceeded),
                        MessageType.ERROR,
                        context.resources.getString(R.string.pop_up_error_positive_button),
                        { _, _ ->
                            openStartScreen()
                        }
                    )
                }
            }
            AstStatus.INVALID_PIN -> {
                showPopup2(context.resources.getString(R.string.pop_up_common_error_title),
                    context.resources.getString(R.string.pop_up_error_message_invalid_credentials),
                    MessageType.ERROR,
                    context.resources.getString(R.string.pop_up_success_positive_button),
                    { dialog, _ ->
                        dialog.dismiss()
                        k0.v0(this, null, 1, null)
                    }
                )
            }
            else -> {}
        }
    }

    override fun onPinRequiredBegin(type: AstDeviceType, reason: AstPinReason?) {
        o.a.a.a("On pin required begin: $reason")
        when (reason) {
            AstPinReason.DO_LOGIN_FOR_PIN_CHANGE_REQUIRED -> {
                val user = repository.getUser(userId!!)
                val model = TransactionPinRequiredFragmentModel(
                    userId!!, user.fp, user.encryptedPassword
                )
                configData.h(Event(model))
            }
            else -> {}
        }
    }
}
