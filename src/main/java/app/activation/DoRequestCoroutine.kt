/*
 * Routes one SDK request to the shared AstSdkHandler. run() switches on request.requestType, casts
 * the request to its matching model and copies user id, PIN, alias and flow values onto handler
 * fields. It then starts an SDK call, posts a screen or popup, or calls resetSdk. resetSdk,
 * doPinChangeRequest and doSetPropertyRequest take no credentials as arguments, so the handler
 * fields and currentFlow must be written before those calls. Some branches call back into
 * handler.doRequest with a new model, and request types not listed fall into an empty else and do
 * nothing.
 */
package app.activation

import android.util.Log
import app.event.Event
import app.flow.model.TransactionPopUpModel
import app.flow.model.screen.ChangeNameFragmentModel
import app.flow.model.screen.ForgotPinFragmentModel
import app.flow.model.screen.MenuChangePinFragmentModel
import app.flow.model.screen.OfflineLoginFragmentModel
import app.flow.model.screen.SplashModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.config2.LanguageConfig
import app.otp.timer.MessageType
import app.pin.sheet.model.ChangePinBottomSheetModel
import app.screen.EntrySource
import app.screen.FlowAction
import app.screen.LoginPurpose
import app.screen.LoginSource
import app.sdk.request.model.DoActivationSdkModel
import app.sdk.request.model.DoAddUserSdkModel
import app.sdk.request.model.DoChangePinSdkModel
import app.sdk.request.model.DoChangePinWithFpRequestSdkModel
import app.sdk.request.model.DoChangeUserAliasSdkModel
import app.sdk.request.model.DoCustomFpToggleSdkModel
import app.sdk.request.model.DoCustomOtpSdkModel
import app.sdk.request.model.DoCustomSecopticSdkModel
import app.sdk.request.model.DoDeactivateUserSdkModel
import app.sdk.request.model.DoFingerprintToggleSdkModel
import app.sdk.request.model.DoLoginForPinChangeResyncModel
import app.sdk.request.model.DoLoginForResyncFromOnlineSdkModel
import app.sdk.request.model.DoLoginForResyncSdkModel
import app.sdk.request.model.DoLoginOtpWithDataSdkModel
import app.sdk.request.model.DoLoginOtpWithoutDataSdkModel
import app.sdk.request.model.DoLoginSdkModel
import app.sdk.request.model.DoLoginWebtoAppWithDataSdkModel
import app.sdk.request.model.DoLoginWebtoAppWithoutDataSdkModel
import app.sdk.request.model.DoLogoutForActivationSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.sdk.request.model.DoPinRequiredSdkModel
import app.sdk.request.model.DoSecopticSdkRequestModel
import app.sdk.request.model.DoChangeSdkStateModel
import app.sdk.request.model.DoSetUserIdForOfflineOtpGenModel
import app.sdk.request.model.DoTransactionSdkModel
import app.flow.action.FlowAction as SdkRequestType
import app.sdk.request.model.SdkRequestModel
import app.sdk.request.model.DoLoginForTransactionSdkModel
import app.user.User
import com.selrira.consors.R
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstDeviceType
import timber.log.Timber

/**
 * Pairs one request with the handler it changes. run() reads only this request, so each instance
 * serves a single dispatch.
 */
class DoRequestCoroutine(private val request: SdkRequestModel, private val handler: AstSdkHandler) {
    /**
     * Runs synchronously on the calling thread and neither suspends nor launches a coroutine. Each
     * branch casts request with as, so a model whose class does not match its requestType throws
     * ClassCastException.
     */
    fun run() {

        when (request.requestType) {
            SdkRequestType.DO_LOGIN_NORMAL_FOR_TRANSACTION -> {
                handler.showProgress(true)
                // The model is kept on pendingRequest2, and the lines below read the pin and user
                // id back through it with !!.
                handler.pendingRequest2 = request as DoLoginForTransactionSdkModel

                // tempPassword holds the request's pin array itself, while doLogin below gets a
                // copyOf. The SDK works on its own array and the handler keeps the original.
                handler.tempPassword = handler.pendingRequest2!!.pin
                handler.userId = handler.pendingRequest2!!.userId

                if (handler.isOnline()) {

                    // Resync is enabled just before doLogin so that it applies to this login.
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, handler.tempPassword.copyOf(), handler.userId)
                } else {
                    // A null offlineFunctions means there is no offline session yet, so one is
                    // started with only the user id. Otherwise the PIN is answered at once, turned
                    // through a String into UTF-8 bytes.
                    if (handler.offlineFunctions == null) {
                        Timber.d("offline functions null");
                        handler.sdk.doSetUserId(handler.pendingRequest2!!.userId)
                    } else {
                        Timber.d("offline functions exists")
                        handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(handler.pendingRequest2!!.pin).toByteArray())
                    }
                }

            }

            SdkRequestType.DO_LOGIN_NORMAL -> {
                // Unlike the transaction login above, tempPassword is not set here and the pin
                // array goes to doLogin without a copy. Only userId stays on the handler.
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_logging_in))

                val stringDataModel = (request as DoLoginSdkModel)
                val userId = stringDataModel.userId
                val pin = stringDataModel.pin

                handler.userId = userId

                handler.sdk.enableAtcResynchronizationDuringNextLogin()
                handler.sdk.doLogin(handler.deviceType, pin, userId)
            }
            SdkRequestType.DO_LOGIN_FOR_CHANGE_PIN_RESYNC -> {
                // resetSdk takes no arguments here. The mode and credentials it continues with
                // have to be stored on handler before the call.
                handler.currentFlow = FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_logging_in))
                val stringDataModel = (request as DoLoginForPinChangeResyncModel)
                val accountId = stringDataModel.userId
                val pin = stringDataModel.pin

                handler.userId = accountId
                // copyOf gives the handler its own array, separate from the one held by the
                // request model.
                handler.tempPassword = pin.copyOf()
                handler.resetSdk()
            }
            // As for the PIN-change resync: the SDK restarts and onLoginBegin logs in with ATC resync.
            SdkRequestType.DO_LOGIN_FOR_RESYNC, SdkRequestType.DO_LOGIN_FOR_RESYNC_FROM_ONLINE -> {
                // The as? cast tries DoLoginForResyncSdkModel first. If it yields null, the
                // request is hard-cast to DoLoginForResyncFromOnlineSdkModel, so an object of
                // neither class throws ClassCastException.
                val (userId, pin) = (request as? DoLoginForResyncSdkModel)?.let { it.userId to it.pin }
                    ?: (request as DoLoginForResyncFromOnlineSdkModel).let { it.userId to it.pin }
                // The flow is taken from the request type, not from the model class. This branch
                // shows no progress, unlike the PIN-change resync above.
                handler.currentFlow = if (request.requestType == SdkRequestType.DO_LOGIN_FOR_RESYNC)
                    FlowAction.DO_LOGIN_FOR_RESYNC else FlowAction.DO_LOGIN_FOR_RESYNC_FROM_ONLINE
                handler.userId = userId
                handler.tempPassword = pin.copyOf()
                handler.resetSdk()
            }

            SdkRequestType.DO_LOGOUT_FOR_SECOPTIC -> {
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_logging_out))
                // SECOPTIC is stored before resetSdk because resetSdk takes no arguments.
                handler.currentFlow = FlowAction.SECOPTIC
                handler.resetSdk()
            }
            SdkRequestType.DO_LOGOUT_NORMAL -> {
                // While the global flag is on, the failed attempts for the current user are reset
                // and the flag is cleared, so this runs once for each time the flag is set.
                if (LanguageConfig.enabled == true) {
                    Log.e("comes", " here")
                    handler.repository.resetFailedAttempts(handler.userId)
                    LanguageConfig.enabled = false
                }
                // A pending user deletion keeps its currentFlow and initialized through the
                // logout. Every other logout shows progress, resets the mode to NONE and marks the
                // handler uninitialised first.
                if (handler.currentFlow == FlowAction.CUSTOM_DELETE_USER) {
                    handler.resetSdk()
                } else {
                    handler.showProgress(true, handler.context.resources.getString(R.string.progress_logging_out))
                    handler.currentFlow = FlowAction.NONE
                    // initialized is cleared before resetSdk, so the reset starts from an
                    // uninitialised handler.
                    handler.initialized = false
                    handler.resetSdk()
                }
            }

            SdkRequestType.DO_LOGOUT_FOR_ACTIVATION -> {

                handler.showProgress(true, handler.context.resources.getString(R.string.progress_logging_out))

                // The five activation values are carried across the logout on handler fields,
                // because resetSdk takes no arguments.
                val stringDataModel = (request as DoLogoutForActivationSdkModel)

                val userId = stringDataModel.userId
                val userAlias = stringDataModel.userAlias
                val pin = stringDataModel.pin
                val encryptedPin = stringDataModel.encryptedPin
                val activationCode = stringDataModel.activationCode

                handler.userId = userId
                handler.userAlias = userAlias
                handler.tempPassword = pin.copyOf()
                handler.encryptedPin = encryptedPin
                handler.activationCode = activationCode

                // POST_LOGIN_ACTIVATION is the last field written before resetSdk.
                handler.currentFlow = FlowAction.POST_LOGIN_ACTIVATION
                handler.resetSdk()
            }
            SdkRequestType.DO_ACTIVATION -> {
                val stringDataModel = (request as DoActivationSdkModel)

                val userId = stringDataModel.userId
                val userAlias = stringDataModel.userAlias
                val pin = stringDataModel.pin
                val encryptedPin = stringDataModel.encryptedPin
                val activationCode = stringDataModel.activationCode

                // An already stored user id ends the request with an error popup whose button uses
                // DismissAndRestartListener. No user is inserted and no SDK call is made.
                if (handler.repository.hasUser(userId)) {

                    val title = handler.context.resources.getString(R.string.pop_up_common_error_title)
                    val message = handler.context.resources.getString(R.string.pop_up_error_message_user_id_exists)

                    handler.showPopup(
                        title,
                        message,
                        MessageType.ERROR,
                        handler.context.resources.getString(R.string.pop_up_error_positive_button),
                        DismissAndRestartListener(handler)

                    )
                } else if (handler.activationInProgress) {
                    // When activationInProgress is true, the flow is set and the same five values
                    // are wrapped in a DoLogoutForActivationSdkModel and passed back through
                    // handler.doRequest, instead of activating now.
                    handler.currentFlow = FlowAction.LOGOUT_FOR_ACTIVATION
                    handler.doRequest(DoLogoutForActivationSdkModel(userId, userAlias, pin, encryptedPin, activationCode))
                } else {
                    handler.userId = userId
                    handler.tempPassword = pin.copyOf()
                    handler.showProgress(true, handler.context.resources.getString(R.string.progress_activating))

                    // Both biometric flags follow whether an encrypted PIN was supplied. For
                    // example, a zero-length encryptedPin gives false for both, and any length of
                    // one or more gives true for both.
                    val enabled = encryptedPin.isNotEmpty()

                    // The user row is written to the repository before the SDK activation call is
                    // started.
                    handler.repository.insertUser(
                        User(
                            userId = userId,
                            userAlias = userAlias,
                            isBiometricEnabled = enabled,
                            isBiometricRegistered = enabled,
                            encryptedPassword = String(encryptedPin)
                        )
                    )

                    // ACTIVATION is set immediately before doActivation, which receives the PIN,
                    // user id and activation code directly.
                    handler.currentFlow = FlowAction.ACTIVATION
                    handler.sdk.doActivation(handler.deviceType, pin, userId, activationCode)
                }


            }
            SdkRequestType.DO_TRANSACTION -> {
                val stringDataModel = (request as DoTransactionSdkModel)
                val astConfirmation = stringDataModel.astConfirmation
                val transactionDetails = stringDataModel.displayMessage

                handler.showProgress(true, handler.context.resources.getString(R.string.progress_loading))

                // The confirmation and display message from the model are passed straight to the
                // SDK together with the handler's device type.
                handler.sdk.doTransaction(handler.deviceType, astConfirmation, transactionDetails)
            }
            SdkRequestType.DO_PIN_REQUIRED -> {
                val stringDataModel = (request as DoPinRequiredSdkModel)
                val confirmation = stringDataModel.astConfirmation
                val pin = stringDataModel.password

                handler.showProgress(true, handler.context.resources.getString(R.string.progress_processing_transaction))

                // Any confirmation other than OK first posts a TransactionPopUpModel(true, false)
                // event. doPinRequired is still called afterwards with that same confirmation.
                if (confirmation != AstConfirmation.OK) {
                    handler.deviceEvent.postValue(
                        Event(
                            TransactionPopUpModel(
                                true,
                                false
                            )
                        )
                    )
                }

                handler.sdk.doPinRequired(handler.deviceType, confirmation, pin)
            }
            SdkRequestType.DO_OTP_WHEN_ONLINE -> {
                handler.currentFlow = FlowAction.OTP_WHEN_ONLINE
                // The resync counter decides the path. For example, a counter of 18 enables
                // resync, re-initialises the SDK and shows the resync prompt, while 17 asks the
                // offline functions for an OTP. With a null offlineFunctions the safe call does
                // nothing.
                if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                    handler.ageVerified = true
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    println("trying resycn"); handler.initSdk(handler.context)
                    handler.showResyncPrompt()
                } else {
                    handler.offlineFunctions?.doGenerateOtp(null)
                }
            }
            SdkRequestType.DO_REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA -> {
                handler.currentFlow = FlowAction.REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA

                if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                    handler.ageVerified = true
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    println("trying resycn"); handler.initSdk(handler.context)
                    // The same threshold check as above. In addition, when the connection state is
                    // CONNECTION_LOST, DISCONNECTED or NOT_REACHABLE, updateCheckDone is set
                    // before the prompt is shown.
                    if (handler.connectionState == AstConnectionState.CONNECTION_LOST ||
                        handler.connectionState == AstConnectionState.DISCONNECTED ||
                        handler.connectionState == AstConnectionState.NOT_REACHABLE
                    ) {
                        handler.updateCheckDone = true
                    }
                    handler.showResyncPrompt()
                } else {
                    handler.offlineFunctions?.doGenerateOtp(null)
                }

            }
            SdkRequestType.DO_SECOPTIC_WHEN_ONLINE -> {
                val challengeData = (request as DoSecopticSdkRequestModel).challengeData

                // The whole request is kept on sdkRequestModel under the SECOPTIC_OTP_WHEN_ONLINE
                // flow.
                handler.sdkRequestModel = request as DoSecopticSdkRequestModel

                handler.currentFlow = FlowAction.SECOPTIC_OTP_WHEN_ONLINE

                if (handler.offlineFunctions != null) {
                    throw NullPointerException()
                }

            }
            SdkRequestType.DO_SECOPTIC_WHEN_OFFLINE -> {

                // The flicker data arrives as a String-to-String HashMap and is passed on
                // unchanged.
                val additionalData: HashMap<String, String> =
                    (request as DoSecopticSdkRequestModel).flickerDataAsMap

                var repository = handler.repository
                val numberOfAvailableActiveUsers = repository.getNumberOfActivatedUsers()

                // The count of active users and additionalData are passed to the offline login
                // screen.
                handler.postScreen(OfflineLoginFragmentModel(numberOfAvailableActiveUsers, additionalData))

            }
            SdkRequestType.DO_ADD_USER -> {

                var isUserLoggedIn = (request as DoAddUserSdkModel).isLoggedIn

                val repository = handler.repository
                // The splash screen receives the current count of activated users.
                val numberOfAvailableActiveUsers = repository.getNumberOfActivatedUsers()

                handler.postScreen(SplashModel(numberOfAvailableActiveUsers))
            }

            SdkRequestType.DO_TOGGLE_FP -> {
                var pin = (request as DoFingerprintToggleSdkModel).pin
                handler.currentFlow = FlowAction.TOGGLE_FINGERPRINT
                throw NullPointerException()
            }
            SdkRequestType.DO_CHANGE_PIN_WITH_FP_REQUEST -> {
                // The old and new PINs are copied into the temp fields before the request may be
                // cleared. When biometrics are off, pinWithFpRequest becomes null, but
                // tempPassword and tempNewPassword keep the PIN arrays.
                handler.pinWithFpRequest = request as DoChangePinWithFpRequestSdkModel

                handler.pinWithFpRequest?.apply {
                    handler.tempPassword = oldPin
                    handler.tempNewPassword = newPin
                }
                handler.pinWithFpRequest?.apply {
                    if (!this.isBiometricsEnabled) handler.pinWithFpRequest = null
                }
                // The PIN change request carries only the device type, so the PINs reach later
                // steps through the temp fields set above.
                handler.sdk.doPinChangeRequest(handler.deviceType);handler.showProgress(true); handler.updateAvailable = false
            }
            SdkRequestType.DO_CHANGE_USER_ALIAS -> {
                handler.showProgress(true)
                val stringDataModel = (request as DoChangeUserAliasSdkModel)

                val userAlias = stringDataModel.userNameAlias
                val flow = stringDataModel.callerPageType

                // doSetPropertyRequest takes only the device type, so the new alias and the caller
                // page are stored on the handler first.
                handler.tempUserNameAlias = userAlias
                handler.entrySource = flow
                // FROM_PRE_ACTIVATION selects the activation alias flow. Every other entry source
                // selects DO_SET_USER_NAME_ALIAS.
                handler.currentFlow =
                    if (flow == EntrySource.FROM_PRE_ACTIVATION)
                        FlowAction.ACTIVATION_CHANGE_USER_NAME_ALIAS
                    else
                        FlowAction.DO_SET_USER_NAME_ALIAS

                handler.sdk.doSetPropertyRequest(handler.deviceType)
            }
            SdkRequestType.DO_CHANGE_PIN -> {
                val stringDataModel = (request as DoChangePinSdkModel)

                val oldPin = stringDataModel.oldPin
                val newPin = stringDataModel.newPin

                // The user is looked up by handler.userId, so an earlier branch must already have
                // set it.
                val user = handler.repository.getUser(handler.userId)
                // For a biometric user no SDK call is made here. The old and new PIN are handed to
                // the bottom sheet through cardLiveData instead.
                if (user.isBiometricEnabled) {
                    handler.cardLiveData.postValue(Event(ChangePinBottomSheetModel(oldPin, newPin)))
                } else {
                    handler.sdk.doPinChangeRequest(handler.deviceType)
                    // Copies are stored, so the handler's temp PIN arrays are separate from the
                    // model's.
                    handler.tempPassword = oldPin.copyOf()
                    handler.tempNewPassword = newPin.copyOf()
                    handler.updateAvailable = false
                    handler.showProgress(true)
                }
            }
            SdkRequestType.FACTORY_RESET -> {
                handler.currentFlow = FlowAction.FACTORY_RESET
                // A null user id is passed for the factory reset, while DO_DEACTIVATE passes
                // handler.userId.
                handler.sdk.doDeactivate(null)
                handler.showProgress(true)
            }
            SdkRequestType.DELETE_USER -> {
                val stringDataModel = (request as DoDeactivateUserSdkModel)

                val shouldLogout = stringDataModel.shouldLogout

                // With shouldLogout set, the deletion goes through resetSdk under
                // LOGOUT_TO_DELETE_USER. Otherwise the current user is deactivated directly.
                if (shouldLogout) {
                    handler.currentFlow = FlowAction.LOGOUT_TO_DELETE_USER
                    handler.resetSdk();handler.showProgress(true)
                } else {
                    handler.sdk.doDeactivate(handler.userId);handler.showProgress(true)
                }
            }
            SdkRequestType.DO_CUSTOM_CHANGE_PIN -> {
                handler.currentFlow = FlowAction.CUSTOM_CHANGE_PIN

                // When activationInProgress is true, the SDK is reset with CUSTOM_CHANGE_PIN as
                // the flow. Otherwise the change-PIN menu screen is posted and no SDK call is
                // made.
                if (handler.activationInProgress) {
                    handler.resetSdk()
                } else {
                    handler.postScreen(MenuChangePinFragmentModel())
                }
            }
            SdkRequestType.DO_CUSTOM_DELETE_USER -> {
                handler.currentFlow = FlowAction.CUSTOM_DELETE_USER;handler.showProgress(true)

                // With no active session this goes through DO_LOGOUT. currentFlow is already
                // CUSTOM_DELETE_USER, so that branch calls resetSdk without showing the logout
                // popup or resetting the mode to NONE.
                if (handler.activationInProgress) {
                    handler.resetSdk()
                } else {
                    handler.doRequest(DoLogoutSdkModel())
                }
            }
            SdkRequestType.DO_CUSTOM_CHANGE_USER_ALIAS -> {
                handler.currentFlow = FlowAction.CUSTOM_CHANGE_USER_NAME

                // The alias shown on the rename screen comes from the stored user for
                // handler.userId. The third argument is passed as an empty string.
                val user = handler.repository.getUser(handler.userId)
                handler.postScreen(ChangeNameFragmentModel(handler.userId, user.userAlias, "", EntrySource.FROM_POST_LOGIN_MENU))
            }
            SdkRequestType.DO_CUSTOM_OTP -> {
                // This counter value is used only in the log line. The offline path below reads
                // the counter again.
                val counter = handler.repository.getResyncCounter(handler.userId)
                handler.showProgress(true)
                handler.currentFlow = FlowAction.CUSTOM_OTP
                Timber.i("DO_CUSTOM_OTP ${handler.loadingInProgress} ${handler.userId} $counter")

                // Online, an OTP is requested with no resync check. Offline, the menu trigger is
                // recorded in updateRequired and customOtpRequested is set before the counter
                // check.
                if (handler.isOnline()) {
                    handler.offlineFunctions?.doGenerateOtp(null)
                } else {
                    handler.updateRequired = (request as DoCustomOtpSdkModel).isTriggeredFromMenu
                    handler.customOtpRequested = true

                    // At 18 or more this path shows the resync prompt without enabling resync or
                    // re-initialising the SDK, unlike DO_OTP_WHEN_ONLINE.
                    if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                        handler.ageVerified = true
                        handler.showResyncPrompt()
                    } else {
                        handler.offlineFunctions?.doGenerateOtp(null)
                    }
                }
            }
            SdkRequestType.DO_CUSTOM_OTP_WITH_DATA -> {
                handler.showProgress(true)
                handler.currentFlow = FlowAction.CUSTOM_OTP_WITH_DATA

                // challengeParams is stored before the online check, so both paths and the log
                // read the same map from the handler.
                handler.challengeParams = (request as DoCustomSecopticSdkModel).additionalData
                val counter = handler.repository.getResyncCounter(handler.userId)

                if (handler.isOnline()) {
                    // challengeParams must hold a "challengeData" entry. If the map or the entry is
                    // null, !! throws NullPointerException.
                    handler.offlineFunctions?.doGenerateOtp(handler.challengeParams?.get("challengeData")!!.toByteArray())
                } else {
                    Timber.d("Secoptic Data-DoREq ${handler.challengeParams}  $counter ${handler.userId}")

                    // At 18 or more the path matches DO_OTP_WHEN_ONLINE: resync is enabled, the
                    // SDK is re-initialised and the prompt is shown. No OTP is generated here.
                    if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                        handler.ageVerified = true
                        handler.sdk.enableAtcResynchronizationDuringNextLogin()
                        println("trying resycn")
                        handler.initSdk(handler.context)
                        handler.showResyncPrompt()
                    } else {
                        handler.offlineFunctions?.doGenerateOtp(handler.challengeParams?.get("challengeData")!!.toByteArray())
                    }
                }
            }
            SdkRequestType.DO_SET_USERID_FOR_SECOPTIC_OFFLINE -> {
                handler.showProgress(true)

                // The user id, challenge map and a PIN copy are stored first. The lines after this
                // step then write tempPassword and userId again from the same model.
                handler.userId = (request as DoCustomSecopticSdkModel).userId
                handler.challengeParams = (request as DoCustomSecopticSdkModel).additionalData
                handler.tempPassword = (request as DoCustomSecopticSdkModel).pin.copyOf()

                var pin = (request as DoCustomSecopticSdkModel).pin
                var userId = (request as DoCustomSecopticSdkModel).userId

                handler.tempPassword = pin
                handler.userId = userId


                // No offline session means doSetUserId starts one. An existing session gets the
                // PIN straight away as UTF-8 bytes.
                if (handler.offlineFunctions == null) {
                    Timber.d("offline functions null");
                    handler.sdk.doSetUserId(userId)
                } else {
                    Timber.d("offline functions exists")
                    handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(pin).toByteArray())
                }

            }
            SdkRequestType.DO_CUSTOM_FP_TOGGLE -> {
                handler.showProgress(true)
                handler.currentFlow = FlowAction.CUSTOM_FP_PIN_TOGGLE
                val stringDataModel = (request as DoCustomFpToggleSdkModel)

                val pin = stringDataModel.pin
                val menuFragment = stringDataModel.listener

                // The first activated user is used, whatever handler.userId held before. The
                // result is cast to ArrayList, and an empty list throws IndexOutOfBoundsException
                // at [0].
                val user = (handler.repository.getActivatedUsers() as ArrayList<User>)[0]

                // The listener from the request is kept as routerListener, and the PIN is copied
                // onto the handler before the SDK request.
                handler.routerListener = menuFragment
                handler.tempPassword = pin.copyOf()
                handler.userId = user.userId

                // This PIN change request always uses VIRTUALDEVICE rather than
                // handler.deviceType.
                handler.sdk.doPinChangeRequest(AstDeviceType.VIRTUALDEVICE)
            }

            SdkRequestType.DO_LOGIN_APP_TO_APP_WITH_DATA -> {
                handler.currentFlow = FlowAction.APP_TO_APP_OTP_WITH_DATA
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_loading))

                // The user id and a copy of the PIN are stored before the online check. The online
                // doLogin receives the request's own array.
                handler.userId = (request as DoLoginOtpWithDataSdkModel).userId
                handler.tempPassword = (request as DoLoginOtpWithDataSdkModel).pin.copyOf()

                var userId = (request as DoLoginOtpWithDataSdkModel).userId
                var otp = (request as DoLoginOtpWithDataSdkModel).pin

                // Online, this is a normal login with resync enabled. Offline, a resync counter of
                // 18 or more only shows the no-network popup and leaves the request pending. Below
                // that, the user id is set when nothing is loading, and otherwise the PIN is given
                // to the offline functions already in progress. The three branches that follow
                // differ from this one only in their currentFlow and popup listener.
                if (handler.isOnline()) {

                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)

                } else {

                    if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                        handler.ageVerified = true
                        // Progress is hidden before the no-network popup. Its button uses
                        // DismissAndProceedListener.
                        handler.showProgress(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup(title, message, MessageType.ERROR, titlePositiveButton, DismissAndProceedListener(handler))
                    } else {

                        // loadingInProgress decides between starting the offline flow with
                        // doSetUserId and answering a PIN request that is already open.
                        if (!handler.loadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }

                }
            }
            SdkRequestType.DO_LOGIN_APP_TO_APP_WITHOUT_DATA -> {
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_loading))

                // Same steps as the app-to-app login with data, under APP_TO_APP_OTP_WITHOUT_DATA,
                // with DismissAndCloseListener on the no-network popup.
                handler.currentFlow = FlowAction.APP_TO_APP_OTP_WITHOUT_DATA

                var userId = (request as DoLoginOtpWithoutDataSdkModel).userId
                var otp = (request as DoLoginOtpWithoutDataSdkModel).pin

                handler.userId = userId
                handler.tempPassword = otp.copyOf()

                if (handler.isOnline()) {

                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)

                } else {

                    // Offline with a counter of 18 or more, no SDK call is made. Only the popup is
                    // shown.
                    if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                        handler.ageVerified = true
                        handler.showProgress(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup(title, message, MessageType.ERROR, titlePositiveButton, DismissAndCloseListener(handler))
                    } else {

                        if (!handler.loadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }
                }
            }
            SdkRequestType.DO_LOGIN_WEB_TO_APP_WITH_DATA -> {
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_loading))
                // Same steps as the app-to-app logins, under WEB_TO_APP_WITH_DATA, with
                // DismissAndNotifyListener on the no-network popup.
                handler.currentFlow = FlowAction.WEB_TO_APP_WITH_DATA

                val stringDataModel = (request as DoLoginWebtoAppWithDataSdkModel)

                var userId = stringDataModel.userId
                var otp = stringDataModel.pin
                handler.userId = userId
                handler.tempPassword = otp.copyOf()

                if (handler.isOnline()) {
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)
                } else {
                    // The threshold is checked against handler.userId, which was just set from
                    // this request.
                    if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                        handler.ageVerified = true
                        handler.showProgress(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup(title, message, MessageType.ERROR, titlePositiveButton, DismissAndNotifyListener(handler))
                    } else {

                        if (!handler.loadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }

                }
            }
            SdkRequestType.DO_LOGIN_WEB_TO_APP_WITHOUT_DATA -> {
                handler.showProgress(true, handler.context.resources.getString(R.string.progress_loading))

                // Same steps again, under WEB_TO_APP_WITHOUT_DATA, with DismissAndFinishListener
                // on the no-network popup.
                handler.currentFlow = FlowAction.WEB_TO_APP_WITHOUT_DATA
                val stringDataModel = (request as DoLoginWebtoAppWithoutDataSdkModel)

                var userId = stringDataModel.userId
                var otp = stringDataModel.pin
                handler.userId = userId
                handler.tempPassword = otp.copyOf()

                if (handler.isOnline()) {
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)
                } else {
                    if (handler.repository.getResyncCounter(handler.userId) >= 18) {
                        handler.ageVerified = true
                        handler.showProgress(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup(title, message, MessageType.ERROR, titlePositiveButton, DismissAndFinishListener(handler))
                    } else {

                        // loadingInProgress false starts the offline flow. True answers the open
                        // PIN request with a copy of the PIN.
                        if (!handler.loadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }
                }

            }

            SdkRequestType.DO_RESET_FLOW -> {
                // All work for this request type is done inside the handler's resetFlow.
                handler.resetFlow()
            }

            SdkRequestType.DO_RESET_PIN_NAVIGATION -> {
                // With no transaction history the forgot-PIN screen opens for activation. With
                // history, "FROM_ACTIVATION" in serialNumber sets FORGOT_PIN_NAV and logs out only
                // when activationInProgress. Any other value opens the login screen for a transaction.
                // Progress is hidden in every case.
                if (handler.accountList.isNullOrEmpty()) {
                    handler.postScreen(ForgotPinFragmentModel(LoginSource.FROM_ACTIVATION))
                } else {
                    if (handler.serialNumber == "FROM_ACTIVATION") {
                        handler.currentFlow = FlowAction.FORGOT_PIN_NAV
                        // resetSdk runs only when activationInProgress is true. Otherwise only the
                        // flow changes, and the progress is hidden below.
                        if (handler.activationInProgress) handler.resetSdk()
                    } else {
                        handler.postScreen(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_TRANSACTION, true))
                    }
                }
                handler.showProgress(false)
            }

            SdkRequestType.DO_SET_USER_ID_FOR_OFFLINE_OTP_GEN -> {
                handler.showProgress(true)

                // Same pattern as DO_SET_USERID_FOR_SECOPTIC_OFFLINE but without a challenge map.
                // tempPassword holds the model's pin array itself, not a copy.
                var otp = (request as DoSetUserIdForOfflineOtpGenModel).pin
                var userId = (request as DoSetUserIdForOfflineOtpGenModel).userId


                handler.tempPassword = otp
                handler.userId = userId

                // No offline session means doSetUserId starts one. An existing session gets the
                // PIN straight away as UTF-8 bytes.
                if (handler.offlineFunctions == null) {
                    Timber.d("offline functions null");
                    handler.sdk.doSetUserId(userId)
                } else {
                    Timber.d("offline functions exists")
                    handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp).toByteArray())
                }
            }

            SdkRequestType.DO_CHANGE_SDK_STATE -> {
                val stringDataModel = (request as DoChangeSdkStateModel)

                // sdkState is assigned to currentFlow unchanged, so any flow value can be forced
                // from outside through this request.
                val flow = stringDataModel.sdkState
                val userAlias = stringDataModel.extraData

                // Only stores the caller page as the mode and the alias as challenge (the app-to-app nonce).
                // No SDK call or screen change happens in this branch.
                handler.currentFlow = flow
                handler.challenge = userAlias

            }

            else -> {
            }
        }

    }

}
