package com.selrira.consors

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.enums.AstDeviceType
import app.activation.UserRepository
import app.sdk.SdkProvider
import app.user.User
import com.selrira.consors.datasource.AppDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** Starts MainActivity as the program does, with the bank-server setting the tests write, and runs its looper. */
object AppDriver {

    /** Room's database is one per process; each test's application gets a new one in its own files. */
    private fun freshDatabase() {
        val opened = AppDatabase.opened ?: return
        if (opened.openHelper.databaseName?.let { File(RuntimeEnvironment.getApplication().getDatabasePath(it).path).exists() } == true) return
        opened.close()
        AppDatabase::class.java.getDeclaredField("opened").apply { isAccessible = true }.set(null, null)
    }

    fun bankServer(json: String) {
        freshDatabase()
        File(RuntimeEnvironment.getApplication().filesDir, "bank-server.json").writeText(json)
    }

    /** Activates a user in the SDK core stand-in and the app's user table, as a finished activation leaves them. */
    fun activatedUser(userId: String, code: String, pin: String) {
        bankServer("""{"activationCodes": {"$userId": ["$code"]}}""")
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AstSdkListener::class.java)) { _, method, _ ->
            if (method.name == "getAppConfigParameter") "" else null
        } as AstSdkListener
        SdkProvider.getSdk(RuntimeEnvironment.getApplication(), listener)
            .doActivation(AstDeviceType.VIRTUALDEVICE, pin.toCharArray(), userId, code.toCharArray())
        idle()
        UserRepository(RuntimeEnvironment.getApplication())
            .insertUser(User(userId, userId.replaceFirstChar { it.uppercase() }, isActivated = true, isActivationPropertiesSet = true))
    }

    /** Starts MainActivity ([intent] as another app would hand it) and answers the first-launch permission notice. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        freshDatabase()
        androidkeystore.AndroidKeyStoreProvider.install()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.continue_btn)?.tap()
        idle(2)
        return controller
    }

    fun start(intent: Intent? = null): MainActivity = launch(intent).get()

    fun idle(seconds: Int = 1) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** The screen once [screen] shows: the SDK answers from a background thread, so the looper runs until then. */
    fun awaitScreen(activity: MainActivity, screen: Class<*>): Fragment? {
        repeat(50) { if (screen.isInstance(shown(activity))) return shown(activity); idle() }
        return shown(activity)
    }

    /** The login screen once its user list, loaded in the background, fills the spinner. */
    fun awaitLogin(activity: MainActivity): app.ui.activation.CustomLoginFragment {
        repeat(50) {
            (shown(activity) as? app.ui.activation.CustomLoginFragment)?.let { if (it.view != null && (it.binding.userSpinner.adapter?.count ?: 0) > 0) return it }
            idle()
        }
        return shown(activity) as app.ui.activation.CustomLoginFragment
    }

    /** Types the PIN on the login screen and taps its login button; the screen that shows then. */
    fun login(activity: MainActivity, pin: String): Fragment? {
        val login = awaitLogin(activity)
        login.binding.password.setText(pin)
        login.view!!.findViewById<android.view.View>(R.id.login_btn)!!.tap()
        idle(2)
        return shown(activity)
    }

    fun shown(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_host)
}

/** Taps the view as a person would: only one that shows on the screen with a size. */
fun android.view.View.tap() {
    check(isShown && width > 0 && height > 0) { "$this is ${width}x$height, shown=$isShown" }
    performClick()
}
