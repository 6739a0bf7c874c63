/*
 * View model that holds screen state and hands work to the SDK handler and user repository.
 * Network state is kept twice: setNetworkDown sets the plain flag and then the LiveData
 * networkDownState, while updateOfflineState alone changes only the LiveData. Starting the SDK,
 * loading users and changing biometrics run in coroutines; those on GlobalScope are not cancelled
 * when the view model is cleared. A scanned code is parsed, and when the parsed barcode is not
 * enabled it starts an SDK flow chosen by flow type and is stored as challenge parameters on the
 * handler.
 */
package app.viewmodel

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.activation.AstSdkHandler
import app.activation.UserRepository
import app.screen.FlowAction
import app.sdk.request.model.DoChangeSdkStateModel
import app.sdk.request.model.DoResetPinNavigationSdkModel
import app.transaction.TransactionParser
import app.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MainViewModel(@JvmField val sdkHandler: AstSdkHandler, @JvmField val repository: UserRepository, application: Application) : AndroidViewModel(application) {

    var isNetworkDown = false
    var isBiometricsAllowed = false
    val networkDownState = MutableLiveData<Boolean>()
    var flickerPayload = ""
    var challengeData = ""
    var formattedData = ""
    val sdkRepository: AstSdkHandler get() = sdkHandler

    var refreshOnResume = false
    var isBackPressed = false
    var nonce = ""

    init {
        networkDownState.value = false
    }

    /** MainActivity starts the SDK once, on its first creation. */
    fun initSdk() {
        // The block is an InitSdkCoroutine given this view model, cast to the suspend lambda type
        // launch expects, and it runs on the main dispatcher.
        GlobalScope.launch(Dispatchers.Main, block = InitSdkCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Switches to the IO dispatcher and suspends the caller until the list comes back.
     */
    suspend fun getAllUsers(): List<User> =
        withContext(Dispatchers.IO, GetAllUsersCoroutine(this, null) as suspend CoroutineScope.() -> List<User>)

    fun disableBiometrics() {
        GlobalScope.launch(block = DisableBiometricsCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun hideKeyboard(activity: Activity, view: View) {
        try {
            val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            Timber.e(e.message)
        }
    }

    fun handleScannedData(flowType: String?, scrambledData: String) {
        val barcode = TransactionParser.parse(scrambledData)
        // Only a barcode whose enabled flag is false is handled; for any other barcode nothing
        // happens.
        if (!barcode.enabled) {
            // Flow types other than "1", "2" and "3", including null, start no flow but still
            // store the challenge params below.
            when (flowType) {
                "1" -> {
                    sdkHandler.doRequest(DoChangeSdkStateModel(FlowAction.APP_TO_APP_OTP_WITH_DATA))
                }
                "2" -> {
                    sdkHandler.doRequest(DoChangeSdkStateModel(FlowAction.WEB_TO_APP_WITH_DATA))
                }

                "3" -> {//PIN RESET
                    sdkHandler.doRequest(DoResetPinNavigationSdkModel())
                }
            }
            // The cast throws if fields is not a HashMap; the full code is then added under the
            // key challengeData.
            sdkHandler.challengeParams = barcode.fields as HashMap<String, String>
            sdkHandler.challengeParams!!["challengeData"] = barcode.fullCode
        }
    }

    fun enableBiometrics(encryptedPass: CharArray) {

        GlobalScope.launch {
            // The read and the save run in a GlobalScope coroutine, so the call returns before the
            // user is updated.
            val user = repository.getUser(sdkHandler.userId)

            repository.saveUser(
                user.copy(
                    isBiometricEnabled = true,
                    encryptedPassword = String(encryptedPass)
                )
            )
        }
    }

    fun clearSession() {
        sdkHandler.routerListener.onFinish()

    }

    /**
     * JvmName keeps this from clashing with the setter generated for isNetworkDown.
     */
    @JvmName("updateNetworkDown")
    fun setNetworkDown(isDown: Boolean) {
        isNetworkDown = isDown
        updateOfflineState(isDown)
    }

    /** The fingerprint setup was cancelled: biometrics stay off for the user. */
    fun cancelFingerprintSetup() = disableBiometrics()

    fun updateOfflineState(isDown: Boolean) {
        Timber.d("is Network down " + isDown)
        // Assigning value rather than calling postValue needs the main thread.
        networkDownState.value = isDown
    }

}
