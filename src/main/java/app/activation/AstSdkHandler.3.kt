package app.activation

import app.event.Event
import app.flow.listener.MessageListener
import app.flow.model.screen.ForgotPinFragmentModel
import app.flow.model.screen.MenuDeleteUserFragmentModel
import app.flow.model.screen.ScreenModel
import app.flow.model.screen.SplashModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.otp.timer.TimerListener
import app.screen.FlowAction
import app.screen.LoginPurpose
import app.screen.LoginSource
import app.sdk.request.model.DoActivationSdkModel
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdk
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import com.selrira.midapp.ast.api.enums.AstDeviceType
import d.p.u
import javax.inject.Inject

/*
 * Reacts to the start of a login by choosing which screen event or login request to post,
 * based on the current flow.
 */
class AstSdkHandler @Inject constructor(
        private val repository: UserRepository)
    : AstSdkListener, MessageListener, AstOfflineFunctionsListener, TimerListener,
        AstUpdateListener {

    lateinit var sdk: AstSdk
    lateinit var currentFlow: FlowAction
    private val lastError: String? = null

    enum class State {
        ACTIVATION, LOGIN
    }

    lateinit var state: State
    private var userId = ""

    lateinit var activCode: CharArray
    private var activationCode2: String? = null
    lateinit var activationCode3: String

    lateinit var encrypPin: CharArray
    lateinit var tempPassword: CharArray
    private var awaitingResponse = false

    private var activationInProgress = false

    val configData = u<Event<ScreenModel>>()

    override fun onLoginBegin(type: AstDeviceType?, loginMetadata: List<String?>) {
        // Cleared on every login begin, whatever the flow.
        activationInProgress = false
        // Reading currentFlow here throws UninitializedPropertyAccessException if it was never
        // assigned, so it must be set before the SDK reports a login begin.
        o.a.a.b("INSIDE on login begin $currentFlow")

        when (currentFlow) {
            FlowAction.ACTIVATION -> {
                // Nothing to do for this flow
            }
            FlowAction.GO_WEB_2_APP_NO_OTP_LOGIN -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA, false)
                configData.h(Event(customModel))

                showProgress(false)
            }
            FlowAction.GO_WEB_2_APP_WITH_OTP_LOGIN -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA, false)
                configData.h(Event(customModel))

                showProgress(false)
            }
            FlowAction.GO_APP_2_APP_OTP_LOGIN -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA, false)
                configData.h(Event(customModel))
                showProgress(false)
            }
            FlowAction.GO_APP_2_APP_OTP_WITH_DATA_LOGIN -> {
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA, false)
                configData.h(Event(customModel))
                showProgress(false)
            }
            FlowAction.FORGOT_PIN -> {
                // Reset so a later login begin does not post this screen again; NONE has no case
                // of its own and falls through to the transaction login.
                currentFlow = FlowAction.NONE
                val model = ForgotPinFragmentModel(LoginSource.FROM_ACTIVATION)
                configData.h(Event(model))
                showProgress(false)
            }
            FlowAction.RESTORE_PRE_BACKUP_SEEDS -> {
                val b = StringBuilder("Onloginbeg ").append(tempPassword as Any).append(", ")
                        .append(userId).append(", ").append(activCode as Any)

                o.a.a.b(b.toString())
                // Every lateinit field passed here must already be set for this flow, or the
                // constructor call throws.
                val model = DoActivationSdkModel(
                        userId, activationCode3, tempPassword, encrypPin, activCode)

                doRequest(model)
            }
            FlowAction.DELETE_ALL_LOCAL_INFO -> {
                showProgress(false)
                val config = MenuDeleteUserFragmentModel()
                configData.h(Event(config))
            }
            FlowAction.DELETE_USER -> {
                // Reset before deactivating so a login begin during deactivation does not call
                // doDeactivate a second time.
                currentFlow = FlowAction.NONE
                sdk.doDeactivate(userId)
            }
            FlowAction.FINISHED_DO_DELETE_LOCAL_INFO_FLOW -> {
                showProgress(false)
                // Reset so the next login begin falls through to the transaction login instead of
                // posting the splash again.
                currentFlow = FlowAction.NONE
                val userCount = repository.countActiveUsers()
                val splashModel = SplashModel(userCount)
                configData.h(Event(splashModel))
            }
            FlowAction.RELOGIN_FOR_ATC_IN_PROGRESS -> {
                // Must come before doLogin so the resynchronization applies to this login.
                sdk.enableAtcResynchronizationDuringNextLogin()
                val deviceType = AstDeviceType.VIRTUALDEVICE
                // copyOf hands the SDK a separate array, so tempPassword is unaffected by whatever
                // the SDK does with its copy.
                sdk.doLogin(deviceType, tempPassword.copyOf(), userId)
            }
            else -> {
                // Any other flow logs in for a transaction
                val customModel = CustomLoginFragmentModel(
                        LoginPurpose.LOGIN_FOR_TRANSACTION, true)
                configData.h(Event(customModel))
                showProgress(false)
            }
        }
    }
}
