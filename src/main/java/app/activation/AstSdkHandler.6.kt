package app.activation

import android.content.Context
import android.os.Build
import app.config2.AuthTypeConfig
import app.config2.LanguageConfig
import app.event.Event
import app.flow.listener.MessageListener
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.flow.model.screen.RefreshFragmentModel
import app.flow.model.screen.ScreenModel
import app.ui.fragment.model.transaction.TransactionTypeExpandableFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeLoginFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeOtherCaseFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeTextFragmentModel
import app.ui.fragment.model.transaction.TransactionTypeTransacFragmentModel
import app.pin.sheet.model.SheetModel
import app.screen.ActivationParam
import app.screen.FlowAction
import app.otp.timer.MessageType
import app.otp.timer.PopupEvent
import app.otp.timer.ProgressBarState
import app.otp.timer.TimerListener
import app.ui.activation.ChangeNameFragment
import app.transaction.TransactionParser
import com.selrira.midapp.ast.api.AstOfflineFunctions
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstAttribute
import com.selrira.midapp.ast.api.enums.AstConfirmationType
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstDeviceType
import com.selrira.midapp.ast.api.enums.AstPropertyOwner
import com.selrira.midapp.ast.api.enums.AstPropertyType
import com.selrira.midapp.ast.api.enums.AstStatus
import d.p.u
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives all SDK callbacks. currentFlow decides what each callback does next, and retryCount
 * steps through the property writes in linkedAccounts.
 */
class AstSdkHandler(
    val repository: UserRepository
) : AstSdkListener, MessageListener, AstUpdateListener, AstOfflineFunctionsListener,
    TimerListener {

    val accountLiveData = u<Event<ProgressBarState>>()
    val cardLiveData = u<Event<SheetModel>>()
    val balanceLiveData = u<Event<PopupEvent>>()

    val deviceLiveData = u<Event<RefreshFragmentModel>>()
    lateinit var sdk: AstSdk
    lateinit var context: Context
    /**
     * Index into linkedAccounts for the current property write. It is set back to 0 once a
     * sequence ends or a write fails.
     */
    var retryCount = 0
    var offlineFunctions: AstOfflineFunctions? = null
    var challengeParams: java.util.HashMap<String, String>? = null

    /**
     * Must be set before an SDK call whose callback depends on it. Callbacks reset it to NONE when
     * a flow ends or fails.
     */
    private var currentFlow: FlowAction = FlowAction.NONE

    private var userId: String = ""

    private var activationCode2: String? = null

    private lateinit var tempUserNameAlias: String

    private var pendingRequest2: DoLoginForTransactionSdkModel? = null

    val configData = u<Event<ScreenModel>>()

    private lateinit var tempPassword: CharArray
    var offlineMode = false
    var onlineMode = false
    var ageVerified = false
    var loginInProgress = false
    var canRetry = false
    var transactionActive = false
    var challenge: String? = null
    var activationCode3: String? = null
    var connectionState: AstConnectionState? = null
    var initialized2 = false
    var awaitingResponse = false
    var confirmPassword: CharArray? = null
    var encryptedPin: CharArray? = null
    var activationCode: CharArray? = null

    /**
     * The order of this list is the order in which properties are written.
     */
    var linkedAccounts: List<ActivationParam> = arrayListOf(ActivationParam.TOKEN)

    // gcm tokenstring
    private var lastError: String? = null

    val deviceType = AstDeviceType.AUTHENTICATOR

    var finished: Boolean = false

    override fun onRegisterOfflineFunctionsEnd(result: AstStatus) {
        o.a.a.a("register offline functions end $result $challengeParams $currentFlow")
        o.a.a.b("Aststate onregofflinefun end $connectionState $userId ${repository.getResyncCounter(userId)}")

        if (result == AstStatus.OK) {
            if (isOnline()) {
                when (currentFlow) {
                    FlowAction.DO_CHECK_OTP_FUNCTIONALITY -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    // challengeParams must hold "challengeData". If the map is null or the key is
                    // missing, !! throws NullPointerException. The challenge is passed as its
                    // UTF-8 bytes.
                    FlowAction.DO_CHECK_OTP_FUNCTIONALITY_CHALLENGE -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.OTP_WHEN_ONLINE_CHALLENGE -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.OTP_WHEN_OFFLINE -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.OTP_WHEN_ONLINE -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.OTP_WHEN_OFFLINE_CHALLENGE -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }

                    else -> {
                        loginInProgress = false

                        showProgress2(false)
                        // A transaction queued by onTransactionBegin must not be replaced by the
                        // start screen. In that case only the flow is reset.
                        if (currentFlow != FlowAction.TRANSACTION_IN_QUEUE)
                            openStartScreen()
                        else
                            currentFlow = FlowAction.NONE
                        // The token is sent again only when lastError differs from the stored
                        // lastSetPushToken. linkedAccounts is cut back to TOKEN alone, so the
                        // property sequence writes only that entry.
                        if (repository.getUser(userId).lastSetPushToken != lastError) {
                            linkedAccounts = arrayListOf(ActivationParam.TOKEN)
                            sdk.doSetPropertyRequest(deviceType)
                        }
                    }
                }
            } else {
                // When offline and the resync counter for this user is 18 or more, no OTP is
                // generated. A login with ATC resynchronization is started instead, and the return
                // skips the flow-specific generation below.
                if (repository.getResyncCounter(userId) >= 18) {
                    when (currentFlow) {
                        FlowAction.OTP_WHEN_OFFLINE,
                        FlowAction.OTP_WHEN_ONLINE,
                        FlowAction.OTP_WHEN_ONLINE_CHALLENGE,
                        FlowAction.OTP_WHEN_OFFLINE_CHALLENGE,
                        FlowAction.DO_CHECK_OTP_FUNCTIONALITY_CHALLENGE,
                        FlowAction.DO_CHECK_OTP_FUNCTIONALITY -> {
                            ageVerified = true
                            // Resynchronization is enabled before doLogin so that it applies to
                            // this login.
                            sdk.enableAtcResynchronizationDuringNextLogin()
                            sdk.doLogin(deviceType, tempPassword, userId)
                        }

                        else -> {
                            // OTP flows keep currentFlow across this login. Every other flow is
                            // reset to NONE and clears loginInProgress first.
                            currentFlow = FlowAction.NONE
                            ageVerified = true

                            loginInProgress = false

                            sdk.enableAtcResynchronizationDuringNextLogin()
                            sdk.doLogin(deviceType, tempPassword, userId)
                        }
                    }
                    return
                }

                when (currentFlow) {
                    FlowAction.OTP_WHEN_OFFLINE -> {
                        offlineMode = true
                        onlineMode = false

                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.OTP_WHEN_OFFLINE_CHALLENGE -> {
                        offlineMode = true
                        onlineMode = false

                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.OTP_WHEN_ONLINE -> {
                        offlineFunctions?.doGenerateOtp(null)
                    }
                    FlowAction.OTP_WHEN_ONLINE_CHALLENGE -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )
                    }
                    FlowAction.DO_CHECK_OTP_FUNCTIONALITY -> {
                        offlineFunctions?.doGenerateOtp(null)

                    }
                    FlowAction.DO_CHECK_OTP_FUNCTIONALITY_CHALLENGE -> {
                        offlineFunctions?.doGenerateOtp(
                            challengeParams?.get("challengeData")!!.toByteArray(charset = Charsets.UTF_8)
                        )

                    }
                    else -> {
                        currentFlow = FlowAction.NONE

                        val progressMessage: String =
                            context.resources.getString(com.selrira.consors.R.string.progress_logging_in)
                        postProgress(true, progressMessage)

                        loginInProgress = true
                        canRetry = true
                        ageVerified = false
                        showProgress2(false)
                        if (currentFlow != FlowAction.TRANSACTION_IN_QUEUE)
                            openStartScreen()
                        else
                            currentFlow = FlowAction.NONE
                    }
                }
            }
        } else {
            // On failure the pending request is dropped and the flow reset, so the next callback
            // starts from NONE.
            pendingRequest2 = null
            showProgress2(false)
            currentFlow = FlowAction.NONE
        }
    }

    /**
     * Alias flows write KS.UserAlias from tempUserNameAlias. Every other flow writes the
     * linkedAccounts entry at retryCount. A failed begin resets the flow and hides progress.
     */
    override fun onSetPropertyBegin(deviceType: AstDeviceType, result: AstStatus) {
        o.a.a.a("set prop begin - $result")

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
                    // One property is written per begin/end round trip, chosen by retryCount.
                    // retryCount must stay below linkedAccounts.size.
                    when (linkedAccounts[retryCount]) {
                        ActivationParam.DEVICE_NAME -> {
                            // For example, brand "A" and model "" give "A " (2 chars), which the
                            // loop pads to "A  ". If both are empty, the blank check turns " "
                            // into " Unknown Device".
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
                            val user = repository.getUser(userId)

                            sdk.doSetProperty(
                                this.deviceType, "KS.UserAlias",
                                user.userAlias.toByteArray(charset = Charsets.UTF_8),
                                AstPropertyType.UTF8STRING, AstPropertyOwner.OWNER_DEVICE, 10, 0
                            )
                        }
                        ActivationParam.TOKEN -> {
                            // The value is "GCM:" followed by lastError. A null lastError yields
                            // "GCM:null" through Kotlin string templates.
                            sdk.doSetProperty(
                                AstDeviceType.VIRTUALDEVICE,
                                "KS.pushNotificationToken",
                                "GCM:$lastError".toByteArray(charset = Charsets.UTF_8),
                                AstPropertyType.UTF8STRING,
                                AstPropertyOwner.OWNER_DEVICE,
                                10,
                                0
                            )
                        }
                    }
                }
            }
        } else {
            currentFlow = FlowAction.NONE
            showProgress2(false)
        }
    }


    /**
     * Advances retryCount after each written property and requests the next one until every
     * linkedAccounts entry is done, then resets the counter to 0. Finishing a FIRST_LOGIN marks
     * activation properties as set, exits the SDK and shows the completion popup.
     */
    override fun onSetPropertyEnd(
        deviceType: AstDeviceType,
        result: AstStatus,
        valueIdx: Int,
        valueCount: Int
    ) {
        // Recording lastError here is what lets onRegisterOfflineFunctionsEnd skip sending the
        // same token again.
        fun saveToken() {
            repository.saveUser(
                repository.getUser(userId).copy(lastSetPushToken = lastError)
            )
        }

        if (result == AstStatus.OK) {
            o.a.a.a("onSetPropertyEnd $result")
            when {
                currentFlow == FlowAction.DO_SET_USER_NAME_ALIAS -> {
                    currentFlow = FlowAction.NONE
                    showProgress2(false)
                    val u = repository.getUser(userId)
                    repository.saveUser(u.copy(userAlias = this.tempUserNameAlias))
                    showPopup2(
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
                // When AuthTypeConfig.authTypes at retryCount is TOKEN, the stored
                // lastSetPushToken is updated before moving on.
                AuthTypeConfig.authTypes[retryCount] == ActivationParam.TOKEN -> {
                    saveToken()
                    retryCount++
                    if (retryCount < linkedAccounts.size) {
                        // This return skips the showProgress2(false) at the end, so progress stays
                        // visible while the next property is written.
                        sdk.doSetPropertyRequest(deviceType)
                        return
                    } else {
                        retryCount = 0
                        if (currentFlow == FlowAction.FIRST_LOGIN) {
                            currentFlow = FlowAction.NONE
                            // The user is saved asynchronously, so the save is not ordered before
                            // sdk.exit or the popup.
                            GlobalScope.launch {
                                val u = repository.getUser(userId)
                                u.isActivationPropertiesSet = true
                                repository.saveUser(u)
                            }
                            sdk.exit(0)

                            showProgress2(false)
                            showPopup2(
                                context.resources.getString(com.selrira.consors.R.string.pop_up_common_success_title),
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_message_user_activation_completed),
                                MessageType.SUCCESS,
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_positive_button),
                                { dialog, _ ->
                                    dialog.dismiss()
                                    // When the popup is dismissed, the account id and the held
                                    // password and PIN arrays are replaced with empty ones. The
                                    // ACTIVATION_CODE attribute is cleared on the IO dispatcher.
                                    setAccountId("")
                                    tempPassword = "".toCharArray()
                                    confirmPassword = "".toCharArray()
                                    encryptedPin = "".toCharArray()
                                    GlobalScope.launch(Dispatchers.IO) {
                                        sdk.setAttribute(
                                            AstAttribute.ACTIVATION_CODE,
                                            "".toByteArray()
                                        )
                                    }
                                }
                            )
                            return
                        }
                    }
                }

                else -> {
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

                            showProgress2(false)
                            showPopup2(
                                context.resources.getString(com.selrira.consors.R.string.pop_up_common_success_title),
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_message_user_activation_completed),
                                MessageType.SUCCESS,
                                context.resources.getString(com.selrira.consors.R.string.pop_up_success_positive_button),
                                { dialog, _ ->
                                    dialog.dismiss()
                                    setAccountId("")
                                    tempPassword = "".toCharArray()
                                    confirmPassword = "".toCharArray()
                                    encryptedPin = "".toCharArray()
                                    GlobalScope.launch(Dispatchers.IO) {
                                        sdk.setAttribute(
                                            AstAttribute.ACTIVATION_CODE,
                                            "".toByteArray()
                                        )
                                    }
                                }
                            )
                            return
                        }
                    }
                }
            }
        } else {
            // A failed write resets the counter, so the next sequence starts from the first entry.
            retryCount = 0
            currentFlow = FlowAction.NONE
        }
        // Reached on failure, or when a sequence ends outside FIRST_LOGIN.
        showProgress2(false)
    }


    /**
     * Setting TRANSACTION_IN_QUEUE keeps onRegisterOfflineFunctionsEnd from opening the start
     * screen. The text is parsed with the first configured language. An unknown type or any parse
     * exception falls back to the text model.
     */
    override fun onTransactionBegin(
        type: AstDeviceType,
        transaction: String?,
        confirmationType: AstConfirmationType
    ) {
        o.a.a.a("RIM: TRANSACTION begin")
        transactionActive = true
        finished = true
        currentFlow = FlowAction.TRANSACTION_IN_QUEUE
        emitTransactionEnd()
        try {
            // A null transaction reaches the parser as "null", while the fragment models receive
            // "".
            val t = TransactionParser.parse(transaction.toString(),
                LanguageConfig.languages[0]
            )
            when (t.type.toString()) {
                "CONSORS_ORDER" -> {
                    configData.h(
                        Event(TransactionTypeExpandableFragmentModel(transaction ?: "")))
                }
                "CONSORS_OTHER" -> {
                    configData.h(
                        Event(TransactionTypeOtherCaseFragmentModel(transaction ?: "")))
                }
                "CONSORS_TRANSACTION" -> {
                    configData.h(
                        Event(
                            TransactionTypeTransacFragmentModel(
                                transaction ?: "",
                                HashMap(),
                                ""
                            )
                        ))
                }
                "CONSORS_LOGIN" -> {
                    configData.h(
                        Event(TransactionTypeLoginFragmentModel(transaction ?: "")))
                }
                else -> {
                    configData.h(
                        Event(TransactionTypeTextFragmentModel(transaction ?: "")))
                }
            }
        } catch (e: Exception) {
            configData.h(
                Event(TransactionTypeTextFragmentModel(transaction ?: "")))
        }
    }

    /**
     * Of the flows, only OTP_WHEN_ONLINE is cleared here. The launched coroutine only logs on the
     * main dispatcher.
     */
    override fun onTransactionBlockBegin(type: AstDeviceType, blockId: Int) {
        o.a.a.a("RIM: TRANSACTION block begin")
        emitTransactionEnd()
        startSdk()

        if (currentFlow == FlowAction.OTP_WHEN_ONLINE)
            currentFlow = FlowAction.NONE
        GlobalScope.launch(Dispatchers.Main) {
            o.a.a.a("RIM: start in background $blockId")
        }
    }
}
