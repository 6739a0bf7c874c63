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
import app.sdk.request.model.DoLoginOtpWithDataSdkModel
import app.sdk.request.model.DoLoginOtpWithoutDataSdkModel
import app.sdk.request.model.DoLoginSdkModel
import app.sdk.request.model.DoLoginWebtoAppWithDataSdkModel
import app.sdk.request.model.DoLoginWebtoAppWithoutDataSdkModel
import app.sdk.request.model.DoLogoutForActivationSdkModel
import app.sdk.request.model.DoLogoutSdkModel
import app.sdk.request.model.DoPinRequiredSdkModel
import app.sdk.request.model.DoSecopticSdkRequestModel
import app.sdk.request.model.DoSetChangeUserNameDetailsSdkModel
import app.sdk.request.model.DoSetUserIdForOfflineOtpGenModel
import app.sdk.request.model.DoTransactionSdkModel
import app.sdk.request.model.SdkRequestModel
import app.sdk.request.model.SdkStatusModel
import app.user.User
import com.selrira.consors.R
import com.selrira.midapp.ast.api.enums.AstConfirmation
import com.selrira.midapp.ast.api.enums.AstConnectionState
import com.selrira.midapp.ast.api.enums.AstDeviceType

/**
 * Runs one SdkRequestModel by switching on requestType and changing shared state on handler. Each
 * branch casts request to the model class it expects, so a request whose requestType does not
 * match its class throws ClassCastException. Request types with no branch fall through to the
 * empty else and do nothing.
 */
class DoRequestCoroutine(private val request: SdkRequestModel, private val handler: AstSdkHandler) {
    fun run() {

        when (request.requestType) {
            SdkRequestType.REQUEST_SDK_STATUS -> {
                handler.showProgress2(true)
                handler.sdkStatus = request as SdkStatusModel

                handler.tempPassword = handler.sdkStatus!!.password
                handler.accountId = handler.sdkStatus!!.userId

                if (handler.isOnline) {

                    // Resync is enabled before doLogin so that it applies to this login.
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, handler.tempPassword, handler.accountId)
                } else {
                    // Without offlineFunctions the SDK is first given the user id. When they
                    // exist, the PIN is provided directly. The char array becomes bytes through a
                    // String in the platform default charset, which is UTF-8 on Android.
                    if (handler.offlineFunctions == null) {
                        o.a.a.a("offline functions null");
                        handler.sdk.doSetUserId(handler.sdkStatus!!.userId)
                    } else {
                        o.a.a.a("offline functions exists")
                        handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(handler.sdkStatus!!.password).toByteArray())
                    }
                }

            }

            SdkRequestType.DO_LOGIN -> {
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_logging_in))

                val stringDataModel = (request as DoLoginSdkModel)
                val userId = stringDataModel.userId
                val otp = stringDataModel.pin

                handler.accountId = userId

                handler.sdk.enableAtcResynchronizationDuringNextLogin()
                handler.sdk.doLogin(handler.deviceType, otp, userId)
            }
            SdkRequestType.DO_LOGIN_FOR_PIN_CHANGE_RESYNC -> {
                // doLogout takes no arguments here. The mode and credentials it continues with
                // have to be stored on handler before the call.
                handler.transactionMode = FlowAction.DO_LOGIN_FOR_PIN_CHANGE_RESYNC
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_logging_in))
                val stringDataModel = (request as DoLoginForPinChangeResyncModel)
                val accountId = stringDataModel.userId
                val otp = stringDataModel.pin

                handler.accountId = accountId
                // copyOf gives handler its own array, so clearing the request's array later does
                // not clear tempPassword, and the reverse.
                handler.tempPassword = otp.copyOf()
                handler.doLogout()
            }

            SdkRequestType.DO_SECOPTIC_SERVICE_LOGOUT -> {
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_logging_out))
                handler.transactionMode = FlowAction.SECOPTIC
                handler.doLogout()
            }
            SdkRequestType.DO_LOGOUT -> {
                // The failed-attempt counter is reset once for the current account, then the flag
                // is cleared so later logouts skip it.
                if (LanguageConfig.enabled == true) {
                    Log.e("comes", " here")
                    handler.repository.resetFailedAttempts(handler.accountId)
                    LanguageConfig.enabled = false
                }
                // A pending user deletion keeps its transactionMode and isInitialized through the
                // logout. Every other logout shows progress, resets the mode to NONE and marks the
                // handler uninitialised first.
                if (handler.transactionMode == FlowAction.CUSTOM_DELETE_USER) {
                    handler.doLogout()
                } else {
                    handler.showPopup(true, handler.context.resources.getString(R.string.progress_logging_out))
                    handler.transactionMode = FlowAction.NONE
                    handler.isInitialized = false
                    handler.doLogout()
                }
            }

            SdkRequestType.DO_LOGOUT_FOR_ACTIVATION -> {

                handler.showPopup(false, handler.context.resources.getString(R.string.progress_logging_out))

                val stringDataModel = (request as DoLogoutForActivationSdkModel)

                val userId = stringDataModel.userId
                val userAlias = stringDataModel.userAlias
                val otp = stringDataModel.pin
                val pin = stringDataModel.encryptedPin
                val activationCode = stringDataModel.activationCode

                handler.accountId = userId
                handler.userName = userAlias
                handler.tempPassword = otp.copyOf()
                handler.encryptedPinChars = pin
                handler.secretChars = activationCode

                handler.transactionMode = FlowAction.POST_LOGIN_ACTIVATION
                handler.doLogout()
            }
            SdkRequestType.DO_ACTIVATION -> {
                val stringDataModel = (request as DoActivationSdkModel)

                val userId = stringDataModel.userId
                val userAlias = stringDataModel.userAlias
                val otp = stringDataModel.pin
                val pin = stringDataModel.encryptedPin
                val activationCode = stringDataModel.activationCode

                // A user id that is already stored ends the activation with an error popup.
                // Nothing is written and the SDK is not called.
                if (handler.repository.userExists(userId)) {

                    val title = handler.context.resources.getString(R.string.pop_up_common_error_title)
                    val message = handler.context.resources.getString(R.string.pop_up_error_message_user_id_exists)

                    handler.showPopup2(
                        title,
                        message,
                        MessageType.ERROR,
                        handler.context.resources.getString(R.string.pop_up_error_positive_button),
                        DismissAndRestartListener(handler)

                    )
                } else if (handler.isLoggedOut) {
                    handler.transactionMode = FlowAction.LOGOUT_FOR_ACTIVATION
                    handler.doRequest(DoLogoutForActivationSdkModel(userId, userAlias, otp, pin, activationCode))
                } else {
                    handler.accountId = userId
                    handler.tempPassword = otp.copyOf()
                    handler.showPopup(true, handler.context.resources.getString(R.string.progress_activating))

                    // An empty encryptedPin turns off both biometrics and autoCheckFlicker for the
                    // new user. A non-empty one turns both on.
                    val enabled = pin.isNotEmpty()

                    // The user row is written before doActivation is called. This method never
                    // removes it, whatever the activation result.
                    handler.repository.insertUser(
                        User(
                            accountId = userId,
                            userAlias = userAlias,
                            isBiometricEnabled = enabled,
                            autoCheckFlicker = enabled,
                            pin = String(pin)
                        )
                    )

                    handler.transactionMode = FlowAction.ACTIVATION
                    handler.sdk.doActivation(handler.deviceType, otp, userId, activationCode)
                }


            }
            SdkRequestType.DO_TRANSACTION_FOR_FLICKER -> {
                val stringDataModel = (request as DoTransactionSdkModel)
                val astConfirmation = stringDataModel.astConfirmation
                val transactionDetails = stringDataModel.displayMessage

                handler.showPopup(true, handler.context.resources.getString(R.string.progress_loading))

                handler.sdk.doTransaction(handler.deviceType, astConfirmation, transactionDetails)
            }
            SdkRequestType.DO_TRANSACTION_FOR_FLICKER_ENTERED -> {
                val stringDataModel = (request as DoPinRequiredSdkModel)
                val confirmation = stringDataModel.astConfirmation
                val pin = stringDataModel.password

                handler.showPopup(true, handler.context.resources.getString(R.string.progress_processing_transaction))

                // A confirmation other than OK still reaches doPinRequired below. It only adds a
                // TransactionPopUpModel(true, false) event first.
                if (confirmation != AstConfirmation.OK) {
                    handler.transactionData.h(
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
            SdkRequestType.DO_GENERATE_OTP_FOR_WEB_TO_APP -> {
                handler.transactionMode = FlowAction.OTP_WHEN_ONLINE
                // When the stored resync counter for the current account is 18 or more, no OTP is
                // generated here. The request is marked pending, ATC resync is enabled, the SDK is
                // restarted and the resync prompt is shown. Below 18, an OTP is generated with no
                // challenge. If offlineFunctions is null, the safe call makes that branch do
                // nothing.
                if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                    handler.transactionPending = true
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    println("trying resycn"); handler.startSdkInternal()
                    handler.showResyncPrompt()
                } else {
                    handler.offlineFunctions?.doGenerateOtp(null)
                }
            }
            SdkRequestType.DO_REGENERATE_OTP_WITHOUT_DATA_FOR_WEB_TO_APP -> {
                handler.transactionMode = FlowAction.REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA

                if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                    handler.transactionPending = true
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    println("trying resycn"); handler.startSdkInternal()
                    // updateCheckDone is set only when the connection is lost, disconnected or not
                    // reachable. In any other state it keeps its previous value.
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
            SdkRequestType.DO_LOGIN_WITH_SECOPTIC_DATA -> {
                val challengeData = (request as DoSecopticSdkRequestModel).challengeData

                handler.sdkRequestModel = request as DoSecopticSdkRequestModel

                handler.transactionMode = FlowAction.SECOPTIC_OTP_WHEN_ONLINE

                if (handler.offlineFunctions != null) {
                    throw NullPointerException()
                }

            }
            SdkRequestType.DO_LOGIN_WITH_SECOPTIC_DATA_OFFLINE -> {

                val additionalData: HashMap<String, String> =
                    (request as DoSecopticSdkRequestModel).flickerDataAsMap

                var repository = handler.repository
                val numberOfAvailableActiveUsers = repository.countActiveUsers()

                // Only the count of active users is passed to the offline login screen.
                // additionalData is read but not used in this branch.
                handler.postScreen(OfflineLoginFragmentModel(numberOfAvailableActiveUsers, null, null, null))

            }
            SdkRequestType.DO_SET_USER_ID_ADD_USER_SCREEN -> {

                var isUserLoggedIn = (request as DoAddUserSdkModel).isLoggedIn

                val repository = handler.repository
                val numberOfAvailableActiveUsers = repository.countActiveUsers()

                handler.postScreen(SplashModel(numberOfAvailableActiveUsers))
            }

            SdkRequestType.DO_TOGGLE_FINGERPRINT -> {
                var otp = (request as DoFingerprintToggleSdkModel).pin
                handler.transactionMode = FlowAction.TOGGLE_FINGERPRINT
                throw NullPointerException()
            }
            SdkRequestType.DO_CHANGEPIN_WITH_FP -> {
                handler.pinWithFpRequest = request as DoChangePinWithFpRequestSdkModel

                // The request's arrays are assigned without copyOf, so handler shares them with
                // the request.
                handler.pinWithFpRequest?.apply {
                    handler.tempPassword = oldPin
                    handler.pinChars = newPin
                }
                // Runs after the old and new PIN have been copied into handler, so those values
                // stay even when the stored request is dropped because biometrics are off.
                handler.pinWithFpRequest?.apply {
                    if (!this.biometricsEnabled) handler.pinWithFpRequest = null
                }
                handler.sdk.doPinChangeRequest(handler.deviceType);handler.showProgress2(true); handler.updateAvailable = false
            }
            SdkRequestType.DO_CHANGE_USER_NAME_ALIAS -> {
                handler.showProgress2(true)
                val stringDataModel = (request as DoChangeUserAliasSdkModel)

                val userAlias = stringDataModel.userNameAlias
                val flow = stringDataModel.callerPageType

                handler.userNameAlias = userAlias
                handler.transactionDetails = flow
                // Only a caller from pre-activation gets the activation-specific rename mode.
                // Every other EntrySource uses the normal rename.
                handler.transactionMode =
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

                val user = handler.repository.getUser(handler.accountId)
                // For a biometric user no SDK call is made here. The old and new PIN are handed to
                // the bottom sheet through userInfoData instead.
                if (user.isBiometricEnabled) {
                    handler.userInfoData.h(Event(ChangePinBottomSheetModel(oldPin, newPin)))
                } else {
                    handler.sdk.doPinChangeRequest(handler.deviceType)
                    handler.tempPassword = oldPin.copyOf()
                    handler.pinChars = newPin.copyOf()
                    handler.updateAvailable = false
                    handler.showProgress2(true)
                }
            }
            SdkRequestType.DO_DEACTIVATE_TO_FACTORY_RESET -> {
                handler.transactionMode = FlowAction.FACTORY_RESET
                // A null user id is passed for the factory reset, while DO_DEACTIVATE passes
                // handler.accountId.
                handler.sdk.doDeactivate(null)
                handler.showProgress2(true)
            }
            SdkRequestType.DO_DEACTIVATE -> {
                val stringDataModel = (request as DoDeactivateUserSdkModel)

                val shouldLogout = stringDataModel.shouldLogout

                // With shouldLogout the deletion goes through a logout first, with
                // LOGOUT_TO_DELETE_USER as the mode. Otherwise the current account is deactivated
                // straight away.
                if (shouldLogout) {
                    handler.transactionMode = FlowAction.LOGOUT_TO_DELETE_USER
                    handler.doLogout();handler.showProgress2(true)
                } else {
                    handler.sdk.doDeactivate(handler.accountId);handler.showProgress2(true)
                }
            }
            SdkRequestType.DO_CHANGE_POST_LOGIN_PIN -> {
                handler.transactionMode = FlowAction.CUSTOM_CHANGE_PIN

                // An active session is logged out first with CUSTOM_CHANGE_PIN set. Without one
                // the change-PIN screen is shown directly.
                if (handler.hasActiveSession) {
                    handler.doLogout()
                } else {
                    handler.postScreen(MenuChangePinFragmentModel())
                }
            }
            SdkRequestType.DO_CUSTOM_DELETE_USER -> {
                handler.transactionMode = FlowAction.CUSTOM_DELETE_USER;handler.showProgress2(true)

                // With no active session this goes through DO_LOGOUT. transactionMode is already
                // CUSTOM_DELETE_USER, so that branch calls doLogout without showing the logout
                // popup or resetting the mode to NONE.
                if (handler.hasActiveSession) {
                    handler.doLogout()
                } else {
                    handler.doRequest(DoLogoutSdkModel())
                }
            }
            SdkRequestType.DO_CUSTOM_CHANGE_USER_NAME -> {
                handler.transactionMode = FlowAction.CUSTOM_CHANGE_USER_NAME

                val user = handler.repository.getUser(handler.accountId)
                handler.postScreen(ChangeNameFragmentModel(handler.accountId, user.userAlias, "", EntrySource.FROM_POST_LOGIN_MENU))
            }
            SdkRequestType.DO_CUSTOM_OTP -> {
                val counter = handler.repository.getResyncCounter(handler.accountId)
                handler.showProgress2(true)
                handler.transactionMode = FlowAction.CUSTOM_OTP
                o.a.a.b("DO_CUSTOM_OTP ${handler.isLoadingInProgress} ${handler.accountId} $counter")

                // Online, the OTP is generated at once without checking the resync counter. Only
                // the offline path records the menu trigger and the custom-OTP flag and applies
                // the threshold of 18.
                if (handler.isOnline) {
                    handler.offlineFunctions?.doGenerateOtp(null)
                } else {
                    handler.updateRequired = (request as DoCustomOtpSdkModel).isTriggeredFromMenu
                    handler.customOtpRequested = true

                    // Unlike the web-to-app branches, this offline path neither enables resync nor
                    // restarts the SDK before showing the prompt.
                    if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                        handler.transactionPending = true
                        handler.showResyncPrompt()
                    } else {
                        handler.offlineFunctions?.doGenerateOtp(null)
                    }
                }
            }
            SdkRequestType.DO_CUSTOM_OTP_WITH_DATA -> {
                handler.showProgress2(true)
                handler.transactionMode = FlowAction.CUSTOM_OTP_WITH_DATA

                handler.secopticData = (request as DoCustomSecopticSdkModel).additionalData
                val counter = handler.repository.getResyncCounter(handler.accountId)

                if (handler.isOnline) {
                    // secopticData must hold a "challengeData" entry. If the map or the entry is
                    // null, !! throws NullPointerException.
                    handler.offlineFunctions?.doGenerateOtp(handler.secopticData?.get("challengeData")!!.toByteArray())
                } else {
                    o.a.a.a("Secoptic Data-DoREq ${handler.secopticData}  $counter ${handler.accountId}")

                    if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                        handler.transactionPending = true
                        handler.sdk.enableAtcResynchronizationDuringNextLogin()
                        println("trying resycn")
                        handler.startSdkInternal()
                        handler.showResyncPrompt()
                    } else {
                        handler.offlineFunctions?.doGenerateOtp(handler.secopticData?.get("challengeData")!!.toByteArray())
                    }
                }
            }
            SdkRequestType.DO_CUSTOM_OFFLINE_LOGIN -> {
                handler.showProgress2(true)

                handler.accountId = (request as DoCustomSecopticSdkModel).userId
                handler.secopticData = (request as DoCustomSecopticSdkModel).additionalData
                handler.tempPassword = (request as DoCustomSecopticSdkModel).pin.copyOf()

                var otp = (request as DoCustomSecopticSdkModel).pin
                var userId = (request as DoCustomSecopticSdkModel).userId

                handler.tempPassword = otp
                handler.accountId = userId


                if (handler.offlineFunctions == null) {
                    o.a.a.a("offline functions null");
                    handler.sdk.doSetUserId(userId)
                } else {
                    o.a.a.a("offline functions exists")
                    handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp).toByteArray())
                }

            }
            SdkRequestType.DO_CUSTOM_FP_PIN_TOGGLE -> {
                handler.showProgress2(true)
                handler.transactionMode = FlowAction.CUSTOM_FP_PIN_TOGGLE
                val stringDataModel = (request as DoCustomFpToggleSdkModel)

                val pin = stringDataModel.pin
                val menuFragment = stringDataModel.listener

                // Assumes getActiveUsers returns an ArrayList with at least one user. An empty
                // list throws IndexOutOfBoundsException, and any other list type throws
                // ClassCastException. The first active user becomes the current account.
                val user = (handler.repository.getActiveUsers() as ArrayList<User>)[0]

                handler.menuFragment = menuFragment
                handler.tempPassword = pin.copyOf()
                handler.accountId = user.userId

                // Always uses the virtual device type, not handler.deviceType.
                handler.sdk.doPinChangeRequest(AstDeviceType.VIRTUALDEVICE)
            }

            SdkRequestType.DO_APP_TO_APP_OTP_WITH_DATA -> {
                handler.transactionMode = FlowAction.APP_TO_APP_OTP_WITH_DATA
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_loading))

                handler.accountId = (request as DoLoginOtpWithDataSdkModel).userId
                handler.tempPassword = (request as DoLoginOtpWithDataSdkModel).pin.copyOf()

                var userId = (request as DoLoginOtpWithDataSdkModel).userId
                var otp = (request as DoLoginOtpWithDataSdkModel).pin

                // Online, this is a normal login with resync enabled. Offline, a resync counter of
                // 18 or more only shows the no-network popup and leaves the request pending. Below
                // that, the user id is set when nothing is loading, and otherwise the PIN is given
                // to the offline functions already in progress. The three branches that follow
                // differ from this one only in their transactionMode and popup listener.
                if (handler.isOnline) {

                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)

                } else {

                    if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                        handler.transactionPending = true
                        handler.showProgress2(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup2(title, message, MessageType.ERROR, titlePositiveButton, DismissAndProceedListener(handler))
                    } else {

                        // isLoadingInProgress decides between starting the offline flow with
                        // doSetUserId and answering a PIN request that is already open.
                        if (!handler.isLoadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }

                }
            }
            SdkRequestType.DO_APP_TO_APP_OTP_WITHOUT_DATA -> {
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_loading))

                handler.transactionMode = FlowAction.APP_TO_APP_OTP_WITHOUT_DATA

                var userId = (request as DoLoginOtpWithoutDataSdkModel).userId
                var otp = (request as DoLoginOtpWithoutDataSdkModel).pin

                handler.accountId = userId
                handler.tempPassword = otp.copyOf()

                if (handler.isOnline) {

                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)

                } else {

                    if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                        handler.transactionPending = true
                        handler.showProgress2(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup2(title, message, MessageType.ERROR, titlePositiveButton, DismissAndCloseListener(handler))
                    } else {

                        if (!handler.isLoadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }
                }
            }
            SdkRequestType.DO_APP_TO_WEB_WITH_DATA -> {
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_loading))
                handler.transactionMode = FlowAction.WEB_TO_APP_WITH_DATA

                val stringDataModel = (request as DoLoginWebtoAppWithDataSdkModel)

                var userId = stringDataModel.userId
                var otp = stringDataModel.pin
                handler.accountId = userId
                handler.tempPassword = otp.copyOf()

                if (handler.isOnline) {
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)
                } else {
                    if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                        handler.transactionPending = true
                        handler.showProgress2(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup2(title, message, MessageType.ERROR, titlePositiveButton, DismissAndNotifyListener(handler))
                    } else {

                        if (!handler.isLoadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }

                }
            }
            SdkRequestType.DO_APP_TO_WEB_WITHOUT_DATA -> {
                handler.showPopup(true, handler.context.resources.getString(R.string.progress_loading))

                handler.transactionMode = FlowAction.WEB_TO_APP_WITHOUT_DATA
                val stringDataModel = (request as DoLoginWebtoAppWithoutDataSdkModel)

                var userId = stringDataModel.userId
                var otp = stringDataModel.pin
                handler.accountId = userId
                handler.tempPassword = otp.copyOf()

                if (handler.isOnline) {
                    handler.sdk.enableAtcResynchronizationDuringNextLogin()
                    handler.sdk.doLogin(handler.deviceType, otp, userId)
                } else {
                    if (handler.repository.getResyncCounter(handler.accountId) >= 18) {
                        handler.transactionPending = true
                        handler.showProgress2(false)
                        val title = handler.context.resources.getString(R.string.pop_up_error_title_no_network)
                        val message = handler.context.resources.getString(R.string.pop_up_login_error_message_no_network)
                        val titlePositiveButton = handler.context.resources.getString(R.string.pop_up_error_positive_button)
                        handler.showPopup2(title, message, MessageType.ERROR, titlePositiveButton, DismissAndFinishListener(handler))
                    } else {

                        if (!handler.isLoadingInProgress) {
                            handler.sdk.doSetUserId(userId)
                        } else {
                            handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp.copyOf()).toByteArray())
                        }

                    }
                }

            }

            SdkRequestType.DO_RESET_FLOW -> {
                handler.resetFlow()
            }

            SdkRequestType.DO_FORGOT_PIN_NAVIGATION -> {
                // With no transaction history the forgot-PIN screen opens for activation. With
                // history, "FROM_ACTIVATION" in updateUrl sets FORGOT_PIN_NAV and logs out only
                // when isLoggedOut. Any other value opens the login screen for a transaction.
                // Progress is hidden in every case.
                if (handler.transactionHistory.isEmpty()) {
                    handler.postScreen(ForgotPinFragmentModel(LoginSource.FROM_ACTIVATION))
                } else {
                    if (handler.updateUrl == "FROM_ACTIVATION") {
                        handler.transactionMode = FlowAction.FORGOT_PIN_NAV
                        if (handler.isLoggedOut) handler.doLogout()
                    } else {
                        handler.postScreen(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_TRANSACTION, true))
                    }
                }
                handler.showProgress2(false)
            }

            SdkRequestType.DO_SET_USER_ID_FOR_OFFLINE_OTP_GENERATION -> {
                handler.showProgress2(true)

                var otp = (request as DoSetUserIdForOfflineOtpGenModel).pin
                var userId = (request as DoSetUserIdForOfflineOtpGenModel).userId


                handler.tempPassword = otp
                handler.accountId = userId

                // Same choice as the status request: set the user id first when offlineFunctions
                // is null, otherwise provide the PIN. tempPassword shares the request's array
                // here.
                if (handler.offlineFunctions == null) {
                    o.a.a.a("offline functions null");
                    handler.sdk.doSetUserId(userId)
                } else {
                    o.a.a.a("offline functions exists")
                    handler.offlineFunctions?.doProvidePin(AstConfirmation.OK, String(otp).toByteArray())
                }
            }

            SdkRequestType.DO_SET_CHANGE_USER_NAME_DETAILS -> {
                val stringDataModel = (request as DoSetChangeUserNameDetailsSdkModel)

                val flow = stringDataModel.callerPage
                val userAlias = stringDataModel.userAlias

                // Only stores the caller page as the mode and the alias as transactionReference.
                // No SDK call or screen change happens in this branch.
                handler.transactionMode = flow
                handler.transactionReference = userAlias

            }

            else -> {
            }
        }

    }

}
