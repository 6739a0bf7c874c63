package com.selrira.consors

import android.Manifest
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.activation.UserRepository
import app.ui.activation.CustomLoginFragment
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.PinEntrySheet
import app.user.User
import com.selrira.consors.datasource.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.Executor

/** Biometric login through the menu switch, the login screen's prompt and the switch again, with the user "anna" (PIN 2580). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BiometricLoginTest.Sensor::class])
class BiometricLoginTest {

    /** The fingerprint sensor: the prompt's cipher comes back with a recognised finger, as on a device (Robolectric's own shadow drops it). */
    @Implements(BiometricPrompt::class)
    class Sensor {
        @Implementation
        protected fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) {
            touch = { recognised ->
                executor.execute {
                    if (recognised) callback.onAuthenticationSucceeded(ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                        ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto), ClassParameter.from(Int::class.javaPrimitiveType, 2)))
                    else callback.onAuthenticationFailed()
                }
            }
        }

        companion object {
            var touch: ((Boolean) -> Unit)? = null
        }
    }

    private lateinit var app: ActivityController<MainActivity>
    private val activity get() = app.get()
    private val users get() = UserRepository(activity)

    @Before
    fun start() {
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        AppDriver.activatedUser("anna", "AB12CD", "2580")
        app = AppDriver.launch()
    }

    @After
    fun stop() {
        Sensor.touch = null
        stopKoin()
    }

    private fun click(id: Int) {
        AppDriver.shown(activity)!!.requireView().findViewById<View>(id)!!.performClick()
        AppDriver.idle(2)
    }

    private fun popupTexts(): List<String> {
        fun texts(v: View): List<String> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()
    }

    /** The menu's switch, then the PIN in its sheet. */
    private fun toggleInMenu() {
        click(R.id.menu_switch)
        val sheet = activity.supportFragmentManager.fragments.last() as PinEntrySheet
        sheet.binding.pinEditText.setText("2580")
        sheet.binding.submitButton.performClick()
        AppDriver.idle(3)
    }

    /** Logs in with the PIN, switches biometric login on in the menu with a recognised finger, and starts the program again. */
    private fun switchOnAndRestart() {
        (AppDriver.shown(activity) as CustomLoginFragment).binding.password.setText("2580")
        click(R.id.login_btn)
        click(R.id.menu_iv)
        toggleInMenu()
        Sensor.touch!!(true)
        AppDriver.idle(2)
        val user = users.getUser("anna")
        assertTrue(user.isBiometricEnabled)
        assertTrue(user.encryptedPassword, user.encryptedPassword.contains("-_-") && !user.encryptedPassword.contains("2580"))
        assertTrue(popupTexts().toString(), popupTexts().contains(activity.getString(R.string.pop_up_fb_enabled)))
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1)!!.performClick()
        app.pause().stop().destroy()
        app = AppDriver.launch()
    }

    @Test
    fun switchOnThenLogInWithTheFingerprint() {
        switchOnAndRestart()
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is CustomLoginFragment)
        Sensor.touch!!(true) // the prompt the login screen opens by itself for the one biometric user
        AppDriver.idle(3)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is LoginSelectionFragment)
    }

    @Test
    fun aFailedFingerprintIsCounted() {
        switchOnAndRestart()
        Sensor.touch!!(false)
        AppDriver.idle(2)
        assertEquals(1, users.getFailedAttempts("anna"))
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is CustomLoginFragment)
    }

    @Test
    fun switchOffRemovesTheEncryptedPin() {
        switchOnAndRestart()
        Sensor.touch!!(true)
        AppDriver.idle(3)
        click(R.id.menu_iv)
        toggleInMenu()
        val user = users.getUser("anna")
        assertFalse(user.isBiometricEnabled)
        assertEquals("", user.encryptedPassword)
    }
}
