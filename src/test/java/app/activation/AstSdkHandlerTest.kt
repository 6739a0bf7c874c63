/*
 * Drives AstSdkHandler under Robolectric with a real UserRepository. initSdk posts screen models
 * into configData, and doRequest posts popup events into balanceLiveData. runUntil pumps the main
 * looper until a condition holds or five seconds pass. The activation helper writes a
 * bank-server.json that issues one code, activates with it, and confirms the success popup, which
 * leads to the login screen. The users are deleted after each test.
 */
package app.activation

import android.app.AlertDialog
import android.os.Looper
import app.flow.model.screen.SplashModel
import app.model.fragment.custom.CustomLoginFragmentModel
import app.otp.timer.PopupEvent
import app.sdk.request.model.DoActivationSdkModel
import app.sdk.request.model.DoLoginSdkModel
import com.selrira.consors.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The flow controller over the SDK and the user store, as MainViewModel starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // without the app's Koin start: the code under test needs none
class AstSdkHandlerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val handler = AstSdkHandler(UserRepository(app))

    /** Requests run on a background coroutine and the SDK answers on the main looper. */
    private fun runUntil(done: () -> Boolean) {
        // The deadline stops a condition that never holds from hanging the test; the caller's
        // assertion then reports what was posted instead.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Idling runs the SDK's answers posted to the main looper; the short sleep gives the
            // background coroutine time between passes.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Room's database is one per process, so other tests must not see these users. */
    @After
    fun deleteUsers() = handler.repository.deleteAllUsers()

    private fun screen() = handler.configData.value?.content

    /**
     * Only a ShowPopup counts; other content reads as null, so runUntil keeps waiting.
     */
    private fun popup() = handler.balanceLiveData.value?.content as? PopupEvent.ShowPopup

    @Test
    fun withNoUserInitSdkPostsTheSplashScreen() {
        handler.initSdk(app)
        runUntil { screen() != null }

        assertTrue("screen: ${screen()}", screen() is SplashModel)
    }

    private fun activate(userId: String) {
        // Issues AB12CD to this user alone; the activation request below must carry exactly that
        // code.
        File(app.filesDir, "bank-server.json").writeText("{\"activationCodes\": {\"$userId\": [\"AB12CD\"]}}")
        handler.initSdk(app)
        runUntil { screen() is SplashModel }

        handler.doRequest(DoActivationSdkModel(userId, "Giro", "2580".toCharArray(), CharArray(0), "AB12CD".toCharArray()))
        runUntil { popup() != null }
        assertEquals(app.getString(R.string.pop_up_success_message_user_activation_completed), popup()?.message)

        // Calls the positive callback directly with a throwaway dialog, as the OK button would;
        // this step moves the flow on to the login screen.
        popup()!!.positiveCallback(AlertDialog.Builder(app).create(), AlertDialog.BUTTON_POSITIVE)
        runUntil { screen() is CustomLoginFragmentModel }
        assertTrue("screen: ${screen()}", screen() is CustomLoginFragmentModel)
    }

    @Test
    fun anIssuedActivationCodeEndsInTheSuccessPopupAndTheLogin() {
        activate("anna")
    }

    @Test
    fun aWrongPinGivesTheRetriesMessage() {
        activate("ben")
        // Clears the activation's success popup; otherwise popup() would already be non-null and
        // the wait below would end at once.
        handler.balanceLiveData.value = null

        handler.doRequest(DoLoginSdkModel("ben", "9999".toCharArray()))
        runUntil { popup() != null }
        // After one wrong PIN against the activation's 2580, the expected text takes "2" as its
        // format argument.
        assertEquals(app.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, "2"), popup()?.message)
    }
}
