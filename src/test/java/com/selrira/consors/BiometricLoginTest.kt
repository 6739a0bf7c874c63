/*
 * Drives MainActivity through biometric login for the one activated user, with fingerprint answers
 * coming from FingerprintSensor, the BiometricPrompt shadow. start() makes BiometricManager report
 * that biometrics can authenticate, seeds the user, launches the activity and deletes the
 * AppDatabase.KEY_NAME entry from the Android key store. stop() clears the sensor's shared state
 * and stops Koin. Most tests begin with switchOnAndRestart: it logs in with the PIN, switches
 * biometrics on through the menu's PIN sheet and a recognised finger, checks the stored PIN and
 * relaunches. Prompts, failure counts and popups arrive from other threads, so helpers poll up to
 * 50 times with AppDriver.idle() between tries.
 */
package com.selrira.consors

import android.Manifest
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.activation.UserRepository
import app.ui.activation.CustomLoginFragment
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.PinEntrySheet
import app.ui.activation.PinRequiredFragment
import app.ui.activation.TransactionTypeLoginFragment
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog

/** Biometric login through the menu switch, the login screen's prompt and the switch again, with the user "anna" (PIN 2580). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FingerprintSensor::class])
class BiometricLoginTest {

    /**
     * app is replaced on every relaunch, so activity and users are getters that read the current
     * controller each time rather than keeping an earlier instance.
     */
    private lateinit var app: ActivityController<MainActivity>
    private val activity get() = app.get()
    private val users get() = UserRepository(activity)

    @Before
    fun start() {
        // Set before the launch below, so the activity starts on a device whose BiometricManager
        // reports that it can authenticate.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        AppDriver.activatedUser("anna", "AB12CD", "2580")
        app = AppDriver.launch()
        java.security.KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry(AppDatabase.KEY_NAME) // a new device's key store
    }

    @After
    fun stop() {
        // FingerprintSensor keeps its open prompt and failure count in a companion object. Without
        // this reset, a pending prompt or a partial count toward the fifth-failure lockout would
        // carry over into the next test.
        FingerprintSensor.reset()
        stopKoin()
    }

    /**
     * The !! calls make a missing fragment or view fail the test at once; AppDriver.idle(2)
     * follows every tap before the next step.
     */
    private fun click(id: Int) {
        AppDriver.shown(activity)!!.requireView().findViewById<View>(id)!!.tap()
        AppDriver.idle(2)
    }

    /** Taps the shown view with [text]. */
    private fun click(text: String) {
        val root = AppDriver.shown(activity)!!.requireView()
        // Depth-first and exact: the first shown TextView whose whole text equals text wins,
        // Buttons included. Hidden labels never match, and no match makes the !! below fail.
        fun find(v: View): View? = if (v is TextView && v.isShown && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.tap()
        AppDriver.idle(2)
    }

    /**
     * Collects every EditText in depth-first child order, hidden ones included; changePin
     * destructures the first three as current, new and confirm, so the layout's field order
     * matters.
     */
    private fun inputs(v: View): List<android.widget.EditText> =
        if (v is android.widget.EditText) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { inputs(v.getChildAt(it)) } else emptyList()

    private fun popupTexts(): List<String> {
        // Only the latest dialog is read, and only while it is showing; with no dialog or a closed
        // one the list is empty, so the contains assertions fail instead of throwing.
        fun texts(v: View): List<String> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
        return ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()
    }

    /** A finger on the biometric prompt once it is open (the login screen opens its own after a read on a background thread). */
    private fun touch(recognised: Boolean) {
        // A true result only means the finger reached an open prompt, not that login went through;
        // callers check the screen or the user record afterwards.
        if (!awaitPrompt { FingerprintSensor.touch(recognised) }) throw AssertionError("no biometric prompt open")
    }

    /** Answers the biometric prompt once it opens. */
    private fun awaitPrompt(answer: () -> Boolean): Boolean {
        // answer is tried before each idle, so a prompt that is already open is answered at once;
        // after 50 false results the caller gets false.
        repeat(50) { if (answer()) return true; AppDriver.idle() }
        return false
    }

    /** The menu's switch, then the PIN in its sheet. */
    private fun toggleInMenu() {
        click(R.id.menu_switch)
        // The sheet is taken as the most recently added fragment, and the cast fails the test if
        // the switch opened anything else.
        val sheet = activity.supportFragmentManager.fragments.last() as PinEntrySheet
        sheet.binding.pinEditText.setText("2580")
        sheet.binding.submitButton.tap()
        // No fingerprint answer is given here: switching on needs the caller's touch, while
        // switching off ends with this PIN.
        AppDriver.idle(3)
    }

    /** Logs in with the PIN, switches biometric login on in the menu with a recognised finger, and starts the program again. */
    private fun switchOnAndRestart() {
        AppDriver.awaitLogin(activity).binding.password.setText("2580")
        click(R.id.login_btn)
        click(R.id.menu_iv)
        toggleInMenu()
        // The switch opens a prompt; a recognised finger makes FingerprintSensor hand back the
        // prompt's cipher, which the app needs before the user record below changes.
        touch(true)
        AppDriver.idle(2)
        val user = users.getUser("anna")
        assertTrue(user.isBiometricEnabled)
        // The stored value must carry the "-_-" marker and must not hold the plain PIN 2580; the
        // message prints the stored string on failure.
        assertTrue(user.encryptedPassword, user.encryptedPassword.contains("-_-") && !user.encryptedPassword.contains("2580"))
        assertTrue(popupTexts().toString(), popupTexts().contains(activity.getString(R.string.pop_up_fb_enabled)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_btn_tv)!!.tap()
        // The old controller is paused, stopped and destroyed in that order before a new launch,
        // so the next screens start from the stored biometric setting.
        app.pause().stop().destroy()
        app = AppDriver.launch()
    }

    @Test
    fun switchOnThenLogInWithTheFingerprint() {
        switchOnAndRestart()
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is CustomLoginFragment)
        touch(true) // the prompt the login screen opens by itself for the one biometric user
        AppDriver.idle(3)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is LoginSelectionFragment)
    }

    @Test
    fun aFailedFingerprintIsCounted() {
        switchOnAndRestart()
        // One unrecognised finger is not yet the fifth, so FingerprintSensor raises no lockout.
        // The app's failed-attempt count, written on a background thread, is awaited until it
        // reaches 1, and the login screen stays.
        touch(false)
        AppDriver.idle(2)
        assertEquals(1, awaitFailures(1))
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is CustomLoginFragment)
    }

    @Test
    fun switchOffRemovesTheEncryptedPin() {
        switchOnAndRestart()
        // The login screen's own prompt logs in here, so the menu is reached without typing the
        // PIN.
        touch(true)
        AppDriver.idle(3)
        click(R.id.menu_iv)
        toggleInMenu()
        val user = users.getUser("anna")
        assertFalse(user.isBiometricEnabled)
        // Switching off leaves an empty string, not the encrypted value, in the user record.
        assertEquals("", user.encryptedPassword)
    }

    /** Logs in with the finger and changes the PIN to 135790; [answer] answers the prompt that encrypts the new PIN. */
    private fun changePin(answer: () -> Unit) {
        switchOnAndRestart()
        touch(true)
        AppDriver.idle(3)
        click(R.id.menu_iv)
        click(activity.getString(R.string.menu_item_user_settings))
        click(activity.getString(R.string.menu_item_change_pin))
        // Destructuring throws if the change-PIN screen has fewer than three text fields.
        val (current, new, confirm) = inputs(AppDriver.shown(activity)!!.requireView())
        current.setText("2580")
        new.setText("135790")
        confirm.setText("135790")
        AppDriver.idle()
        click(R.id.change_pin_btn)
        answer()
        AppDriver.idle(3)
        assertTrue(popupTexts().toString(), popupTexts().contains(activity.getString(R.string.pop_up_success_message_pin_changed)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_btn_tv)!!.tap()
    }

    @Test
    fun aPinChangeWithTheFingerSkippedSwitchesBiometricsOff() {
        // Skipping is sent as BIOMETRIC_ERROR_NEGATIVE_BUTTON, the code of the prompt's negative
        // button. FingerprintSensor.error ends the prompt and zeroes its count, and assertTrue
        // fails if no prompt opened within 50 tries.
        changePin { assertTrue(awaitPrompt { FingerprintSensor.error(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON) }) }
        val user = users.getUser("anna")
        assertFalse(user.isBiometricEnabled)
        assertEquals("", user.encryptedPassword)
        AppDriver.awaitLogin(activity) // the SDK's restart after the change, then a login with the new PIN
        AppDriver.idle(2)
        // A successful login with 135790 shows that the new PIN replaced 2580 even though
        // biometrics were switched off.
        AppDriver.awaitLogin(activity).binding.password.setText("135790")
        click(R.id.login_btn)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java) is LoginSelectionFragment)
    }

    @Test
    fun aPinChangeWithTheFingerprintOnStoresTheNewPinForIt() {
        // A recognised finger keeps biometrics on, so after the change the login screen opens its
        // own prompt again and a second recognised touch logs in without the PIN.
        changePin { touch(true) }
        AppDriver.awaitScreen(activity, CustomLoginFragment::class.java)
        AppDriver.idle(2)
        touch(true)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java) is LoginSelectionFragment)
    }

    /** The popup once it shows: the failure counts are written on background threads. */
    private fun awaitPopup(text: Int): List<String> {
        // Returns as soon as the popup holds the wanted string; after 50 tries it returns whatever
        // is shown, so the caller's assertion fails with those texts in its message.
        repeat(50) { if (popupTexts().contains(activity.getString(text))) return popupTexts(); AppDriver.idle() }
        return popupTexts()
    }

    private fun awaitFailures(count: Int): Int {
        // Returns the first read that is at least count, overshoot included, so a caller's
        // assertEquals catches an extra failure; after 50 tries it returns the last read
        // unchanged.
        repeat(50) { if (users.getFailedAttempts("anna") >= count) return users.getFailedAttempts("anna"); AppDriver.idle() }
        return users.getFailedAttempts("anna")
    }

    @Test
    fun lockoutsAndANewFingerStopTheFingerprint() {
        switchOnAndRestart()
        for (failed in 1..5) { // the sensor locks out after the fifth; each failure is counted on a background thread
            touch(false)
            // Waiting for each count before the next touch keeps the app's counter in step with
            // FingerprintSensor, whose fifth unrecognised touch itself ends the prompt with
            // BIOMETRIC_ERROR_LOCKOUT.
            awaitFailures(failed)
        }
        assertTrue(awaitPopup(R.string.err_too_many_attempts).toString(), popupTexts().contains(activity.getString(R.string.err_too_many_attempts)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_btn_tv)!!.tap()
        // The lockout error must not count as a further failure: a sixth count breaks this
        // equality.
        assertEquals(5, awaitFailures(5))
        app.pause().stop().destroy()
        app = AppDriver.launch()
        AppDriver.idle(2)
        assertFalse(FingerprintSensor.touch(true)) // no prompt of its own any more
        click(R.id.show_fp_btn)
        // After the relaunch the fingerprint button opens a prompt, which the sensor ends with the
        // permanent-lockout code; true confirms that a prompt was open.
        assertTrue(FingerprintSensor.error(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT))
        assertTrue(awaitPopup(R.string.err_fingerprint_permanently_locked).toString(), popupTexts().contains(activity.getString(R.string.err_fingerprint_permanently_locked)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_btn_tv)!!.tap()
        Shadow.extract<org.robolectric.shadows.ShadowFingerprintManager>(activity.getSystemService(android.hardware.fingerprint.FingerprintManager::class.java))
            .setDefaultFingerprints(1) // a finger enrolled since the switch invalidates the key
        click(R.id.show_fp_btn)
        assertTrue(popupTexts().toString(), popupTexts().contains(activity.getString(R.string.pop_up_error_fp_modified)))
    }

    @Test
    fun aTransactionsPinIsGivenWithTheFingerprint() {
        val reader = Shadow.extract<org.robolectric.shadows.ShadowFingerprintManager>(activity.getSystemService(android.hardware.fingerprint.FingerprintManager::class.java))
        reader.setIsHardwareDetected(true)
        // Hardware and one enrolled finger are set before switchOnAndRestart, so the enrolment
        // already exists when biometrics are switched on. The lockout test changes it only
        // afterwards.
        reader.setDefaultFingerprints(1)
        switchOnAndRestart()
        // Gives the bank server one pending consors_login transaction for anna, with German texts
        // and accept and decline buttons, which the app shows after the recognised touch logs in.
        AppDriver.bankServer("""{"activationCodes":{"anna":["AB12CD"]},"transactions":{"anna":[{"metadata":{"version":1,"supportedLanguages":["de"],
            "defaultLanguage":"de","transactionId":"T1","transactionTemplateType":"consors_login"},"data":[{"type":"header","title":{"de":"Anmeldung"},"priority":9}],
            "functionality":{"expandableCount":1,"button":{"accept":{"value":{"de":"Freigeben"}},"decline":{"value":{"de":"Ablehnen"}}},"pageHeader":{"value":{"de":"Auftrag"}}}}]}}""")
        touch(true)
        AppDriver.awaitScreen(activity, TransactionTypeLoginFragment::class.java)
        click(R.id.accept_btn)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.awaitScreen(activity, PinRequiredFragment::class.java) is PinRequiredFragment)
        // This screen's sheet goes through FingerprintManager's shadow, not FingerprintSensor, so
        // the enrolment set at the start is what lets it succeed.
        reader.authenticationSucceeds() // the PIN-required screen's fingerprint sheet
        assertTrue("${AppDriver.shown(activity)}", AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java) is LoginSelectionFragment)
    }
}
