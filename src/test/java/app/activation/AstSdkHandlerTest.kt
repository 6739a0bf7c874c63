package app.activation

import android.os.Looper
import app.flow.model.screen.SplashModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The flow controller over the SDK and the user store, as MainViewModel starts it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class) // until ConsorsSecurePlusApplication compiles ([di])
class AstSdkHandlerTest {

    @Test
    fun withNoUserInitSdkPostsTheSplashScreen() {
        val app = RuntimeEnvironment.getApplication()
        val handler = AstSdkHandler(UserRepository(app))

        handler.initSdk(app)
        shadowOf(Looper.getMainLooper()).idle()

        val screen = handler.configData.value?.content
        assertTrue("screen: $screen", screen is SplashModel)
    }
}
