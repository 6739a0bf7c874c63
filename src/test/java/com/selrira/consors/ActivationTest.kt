/*
 * Runs the activation flows through MainActivity under Robolectric. AppDriver writes the
 * bank-server setting, starts the activity and pumps its looper. The tests cover QR scan, typed id
 * and code with input checks, a code that was not issued, PIN validation, a further user with the
 * existing PIN, an id already activated, and the forgot-PIN link. Helpers find the fragment in
 * fragment_host and reach its data binding through the root's tag. They tap only views that are
 * shown and then idle, and they read and confirm the latest popup. Biometrics are off before each
 * test and Koin is stopped after it.
 */
package com.selrira.consors

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.activation.ActivationUseExistingPinFragment
import app.ui.activation.ChangeNameFragment
import app.ui.activation.CustomLoginFragment
import app.ui.activation.ForgotPinFragment
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.ManualPasswordFragment
import app.ui.activation.ManualUserIdFragment
import app.ui.activation.PinSelectionFragment
import app.ui.activation.QrScanFragment
import app.ui.activation.SplashFragment
import app.ui.binding.FormBaseBinding
import app.ui.binding.LoginFormBaseBinding
import app.ui.binding.OtpBinding
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The four activation jobs, driven through MainActivity with the bank-server setting. */
@RunWith(RobolectricTestRunner::class)
class ActivationTest {

    /**
     * Each test sets this from AppDriver.start before any helper runs; every helper reads the
     * shown fragment through it.
     */
    private lateinit var activity: MainActivity
    // User ids differ per test: the app's user database stays open across the tests of one run.

    @After
    fun stop() = stopKoin()

    /**
     * Runs before the activity starts, so the whole flow already sees a device without biometrics.
     */
    @org.junit.Before
    fun noBiometrics() {
        // a device without biometrics: activation goes on without the fingerprint prompt
        org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(
            RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
    }

    /**
     * Throws when fragment_host holds no fragment, so a flow that left it empty fails here.
     */
    private fun shown() = AppDriver.shown(activity)!!

    /**
     * The cast is unchecked: a wrong binding type fails at the caller's use, not inside this
     * helper.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> binding(): T = shown().requireView().getTag(androidx.databinding.library.R.id.dataBinding) as T

    /**
     * Two seconds of looper time let the navigation or request that the tap starts settle before
     * the next check.
     */
    private fun click(id: Int) {
        shown().requireView().findViewById<View>(id)!!.tap()
        AppDriver.idle(2)
    }

    /**
     * Waits three seconds for the dialog, reads its message, taps its positive button, and waits
     * five more so the screen it leads to shows before the caller checks it.
     */
    private fun popup(): String {
        AppDriver.idle(3)
        val dialog = ShadowDialog.getLatestDialog()!!
        val text = dialog.findViewById<TextView>(R.id.message_tv)!!.text.toString()
        dialog.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle(5)
        return text
    }

    private fun text(id: Int) = activity.getString(id)

    /** ManualUserId: types id and code and continues; ChangeName keeps the id as alias. */
    private fun typeUser(userId: String, code: String) {
        // Starts from the splash screen's manual activation button.
        click(R.id.btn_manual_activation)
        assertTrue("${shown()}", shown() is ManualUserIdFragment)
        binding<LoginFormBaseBinding>().apply { userIdInput.setText(userId); actCodeInput.setText(code) }
        click(R.id.continue_btn)
    }

    /** ChangeName keeps the user id as name; it reads the stored users on a background thread first. */
    private fun changeName() {
        assertTrue("${shown()}", shown() is ChangeNameFragment)
        // userList stays null until the screen's background load finishes; up to 50 one-second
        // idles wait for it, so the tap does not come too early.
        val users = ChangeNameFragment::class.java.getDeclaredField("userList").apply { isAccessible = true }
        repeat(50) { if (users.get(shown()) == null) AppDriver.idle() }
        click(R.id.change_name_btn)
    }

    /** ChangeName → PinSelection → ManualPassword with PIN and confirmation. */
    private fun newPin(pin: String, confirmation: String) {
        changeName()
        assertTrue("${shown()}", shown() is PinSelectionFragment)
        click(R.id.create_new_pin_btn)
        assertTrue("${shown()}", shown() is ManualPasswordFragment)
        binding<OtpBinding>().apply { codeInput.setText(pin); pinInput.setText(confirmation) }
        click(R.id.continue_btn)
        // Three more seconds give whatever continue starts time to post its popup or next screen.
        AppDriver.idle(3)
    }

    @Test
    fun qrActivation() {
        // Issues XY34ZZ to berta01 before the activity starts, so this flow's code is accepted.
        AppDriver.bankServer("""{"activationCodes": {"berta01": ["XY34ZZ"]}}""")
        activity = AppDriver.start()
        click(R.id.btn_qr_activation)
        assertTrue("${shown()}", shown() is QrScanFragment)
        // no camera here: the decoded code goes to the callback the screen gave the scanner
        val scanner = shown().requireView().findViewById<DecoratedBarcodeView>(R.id.qr_scanner)!!.barcodeView
        // The screen's BarcodeCallback is read from BarcodeView's private field. It gets a QR
        // result whose text is the user id and the code on two lines.
        val callback = BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(scanner) as BarcodeCallback
        callback.barcodeResult(BarcodeResult(Result("berta01\nXY34ZZ", null, null, BarcodeFormat.QR_CODE), null))
        AppDriver.idle(2)
        // Two equal six-digit PINs pass the checks that pinTooShortOrDifferent shows rejecting
        // four digits and a mismatch.
        newPin("135790", "135790")
        assertEquals(text(R.string.pop_up_success_message_user_activation_completed), popup())
        assertTrue("${shown()}", shown() is CustomLoginFragment)
    }

    @Test
    fun typedActivationWithInputChecks() {
        AppDriver.bankServer("""{"activationCodes": {"carla01": ["XY34ZZ"]}}""")
        activity = AppDriver.start()
        typeUser("", "XY34ZZ")
        // An empty user id leaves the flow on the form, with the message in actCodeLabel rather
        // than in a popup.
        assertEquals(text(R.string.validation_error_userid_empty), binding<LoginFormBaseBinding>().actCodeLabel.text)
        binding<LoginFormBaseBinding>().apply { userIdInput.setText("carla01"); actCodeInput.setText("") }
        click(R.id.continue_btn)
        // A filled id with an empty code puts the code message in titleText.
        assertEquals(text(R.string.validation_error_activationcode_empty), binding<LoginFormBaseBinding>().titleText.text)
        binding<LoginFormBaseBinding>().actCodeInput.setText("XY34ZZ")
        click(R.id.continue_btn)
        newPin("135790", "135790")
        assertEquals(text(R.string.pop_up_success_message_user_activation_completed), popup())
        assertTrue("${shown()}", shown() is CustomLoginFragment)
    }

    @Test
    fun codeTheBankDidNotIssue() {
        AppDriver.bankServer("""{"activationCodes": {"fritz01": ["XY34ZZ"]}}""")
        activity = AppDriver.start()
        // WRONG1 was not issued to fritz01; the flow still runs through name and PIN before the
        // error popup.
        typeUser("fritz01", "WRONG1")
        newPin("135790", "135790")
        assertEquals(text(R.string.pop_up_error_message_wrong_credentials), popup())
        // After that popup the flow goes back to LoginSelection.
        assertTrue("${shown()}", shown() is LoginSelectionFragment)
    }

    @Test
    fun pinTooShortOrDifferent() {
        // No bank-server setting is written; this test never gets past the PIN form.
        activity = AppDriver.start()
        typeUser("dora01", "XY34ZZ")
        // Four digits fail the length check, so the screen stays and shows the hint.
        newPin("1357", "1357")
        assertTrue("${shown()}", shown() is ManualPasswordFragment)
        assertEquals(text(R.string.validation_error_pin_length_error), binding<OtpBinding>().hintText.text)
        // Both six digits long but differing in the last digit, so the mismatch message appears in
        // titleText.
        binding<OtpBinding>().apply { codeInput.setText("135790"); pinInput.setText("135791") }
        click(R.id.continue_btn)
        assertTrue("${shown()}", shown() is ManualPasswordFragment)
        assertEquals(text(R.string.validation_error_pin_doesnt_match), binding<OtpBinding>().titleText.text)
    }

    /** An activated user logs in screen: menu "add user" leads to Splash and the typed activation. */
    private fun addUser(userId: String, code: String) {
        typeFurtherUser(userId, code)
        changeName()
        assertTrue("${shown()}", shown() is PinSelectionFragment)
    }

    private fun typeFurtherUser(userId: String, code: String) {
        // anna01 is activated in the SDK and in the user table before start, so the app opens on
        // the login screen.
        AppDriver.activatedUser("anna01", "AB12CD", "258036")
        // Rewrites the setting so that it issues codes both to anna01 and to the new user;
        // activatedUser wrote one for anna01 only.
        AppDriver.bankServer("""{"activationCodes": {"anna01": ["AB12CD"], "$userId": ["$code"]}}""")
        activity = AppDriver.start()
        assertTrue("${shown()}", shown() is CustomLoginFragment)
        click(R.id.menu_btn)
        // The menu entry is found by its text among the RecyclerView's laid-out children; first
        // throws if it is not there.
        val menu = shown().requireView().findViewById<RecyclerView>(R.id.menu_recyclerview)!!
        (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.menu_text_tv)!! }
            .first { it.text == text(R.string.menu_item_add_user) }.tap()
        AppDriver.idle(2)
        assertTrue("${shown()}", shown() is SplashFragment)
        typeUser(userId, code)
    }

    @Test
    fun furtherUserWithExistingPin() {
        addUser("emil01", "XY34ZZ")
        // The existing PIN is anna01's 258036, set by activatedUser.
        click(R.id.use_existing_pin_btn)
        assertTrue("${shown()}", shown() is ActivationUseExistingPinFragment)
        click(R.id.forgot_pin_tv)
        assertTrue("${shown()}", shown() is ForgotPinFragment)
        click(R.id.close_btn)
        assertTrue("${shown()}", shown() is ActivationUseExistingPinFragment)
        // 2580 is too short and gives the length hint; the next try uses anna01's PIN.
        binding<FormBaseBinding>().inputField.setText("2580")
        click(R.id.continue_btn)
        assertEquals(text(R.string.validation_error_pin_length_error), binding<FormBaseBinding>().hintText.text.toString())
        binding<FormBaseBinding>().inputField.setText("258036")
        click(R.id.continue_btn)
        assertEquals(text(R.string.pop_up_success_message_user_activation_completed), popup())
        assertTrue("${shown()}", shown() is CustomLoginFragment)
    }

    @Test
    fun userIdAlreadyActivated() {
        // Tries to add anna01 again with its own issued code.
        typeFurtherUser("anna01", "AB12CD")
        changeName()
        // The duplicate is caught at ChangeName, and after the popup the flow stays there.
        assertEquals(text(R.string.pop_up_error_same_username_multiuser_content), popup())
        assertTrue("${shown()}", shown() is ChangeNameFragment)
    }

    @Test
    fun forgotPinFromLogin() {
        // A single activated user, so the app opens on CustomLogin with its forgot-PIN link.
        AppDriver.activatedUser("anna01", "AB12CD", "258036")
        activity = AppDriver.start()
        click(R.id.forgot_pin_tv)
        assertTrue("${shown()}", shown() is ForgotPinFragment)
        click(R.id.reset_pin_btn)
        // Reset hands the reset URL to another app through ACTION_VIEW; Robolectric records the
        // intent instead of starting it.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(text(R.string.forgot_pin_reset_url), intent.dataString)
        // Closing ForgotPin returns to the login screen.
        click(R.id.close_btn)
        assertTrue("${shown()}", shown() is CustomLoginFragment)
    }
}
