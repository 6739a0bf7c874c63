package com.selrira.consors

import android.Manifest
import android.os.Looper
import androidx.fragment.app.Fragment
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.enums.AstDeviceType
import app.sdk.SdkProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** Starts MainActivity as the program does, with the bank-server setting the tests write, and runs its looper. */
object AppDriver {

    fun bankServer(json: String) {
        File(RuntimeEnvironment.getApplication().filesDir, "bank-server.json").writeText(json)
    }

    /** Activates a user in the SDK core stand-in, as a finished activation leaves it. */
    fun activatedUser(userId: String, code: String, pin: String) {
        bankServer("""{"activationCodes": {"$userId": ["$code"]}}""")
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AstSdkListener::class.java)) { _, method, _ ->
            if (method.name == "getAppConfigParameter") "" else null
        } as AstSdkListener
        SdkProvider.getSdk(RuntimeEnvironment.getApplication(), listener)
            .doActivation(AstDeviceType.VIRTUALDEVICE, pin.toCharArray(), userId, code.toCharArray())
        idle()
    }

    fun start(): MainActivity {
        androidkeystore.AndroidKeyStoreProvider.install()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.continue_btn)?.performClick()
        idle(2)
        return activity
    }

    fun idle(seconds: Int = 1) {
        repeat(seconds * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    fun shown(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_host)
}
