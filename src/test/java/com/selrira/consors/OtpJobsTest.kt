package com.selrira.consors

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.activation.UserRepository
import app.model.fragment.custom.CustomLoginFragmentModel
import app.screen.LoginPurpose
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.OtpAcceptedFragment
import app.ui.activation.OtpFragment
import app.ui.activation.OtpFragment2
import app.ui.activation.OtpFragment3
import app.ui.activation.OtpFragment4
import app.ui.activation.OtpOnlineFragment
import app.ui.activation.QrScannerFragment
import app.ui.activation.ScanResultHandler
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import app.user.User
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import javax.crypto.Cipher

/** The OTP jobs, driven through MainActivity with the SDK core stand-in making the OTPs. */
@RunWith(RobolectricTestRunner::class)
class OtpJobsTest {

    private val users get() = UserRepository(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        users.deleteAllUsers()
        stopKoin()
    }

    /** A user activated in the SDK core and in the app's user table; MainActivity started with [intent] as another app would. */
    private fun startWithUser(intent: Intent? = null): MainActivity {
        AppDriver.activatedUser("anna", "AB12CD", "2580")
        return AppDriver.start(intent)
    }

    /** A challenge as the bank codes it: "DK", then each part as a byte count and its bytes. */
    private fun challenge(vararg parts: String): ByteArray =
        byteArrayOf(0x44, 0x4b) + parts.flatMap { listOf(it.length.toByte()) + it.toByteArray(Charsets.ISO_8859_1).toList() }

    private val sepa = challenge("0020102", "12,50", "DE02120300000000202051", "")
    private val sepaHex = sepa.joinToString("") { "%02x".format(it) }

    private fun message(json: String) = Intent(Intent.ACTION_VIEW).putExtra("msg", json)

    private fun login(activity: MainActivity, pin: String = "2580") {
        val login = AppDriver.awaitLogin(activity)
        login.binding.password.setText(pin)
        AppDriver.idle()
        login.requireView().findViewById<View>(R.id.login_btn)!!.tap()
        AppDriver.idle(3)
    }

    private fun click(activity: MainActivity, id: Int) {
        AppDriver.shown(activity)!!.requireView().findViewById<View>(id)!!.tap()
        AppDriver.idle(3)
    }

    private fun text(activity: MainActivity, id: Int): String =
        AppDriver.shown(activity)!!.requireView().findViewById<TextView>(id)!!.text.toString()

    private fun shownOtp(activity: MainActivity): String = text(activity, R.id.otp_tv).replace(" ", "")

    /** The intent MainActivity started last, with the message it hands back to the banking app. */
    private fun handedBack(activity: MainActivity): JSONObject {
        val sent = shadowOf(activity).nextStartedActivity!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("de.consorsbank", sent.component!!.packageName)
        return JSONObject(sent.getStringExtra("msg")!!)
    }

    /** Offline OTP: login selection -> DoCustomOtp, the PIN given to the SDK core -> the OTP screen counting down 120 s, copy. */
    @Test
    fun offlineOtp() {
        val activity = startWithUser()
        login(activity)
        click(activity, R.id.otp_btn)
        val otpScreen = AppDriver.shown(activity) as OtpOnlineFragment
        val otp = otpScreen.userViewModel.otp
        assertTrue(otp, otp.matches(Regex("\\d{6}")))
        assertEquals(otp, shownOtp(activity))
        assertTrue(otpScreen.binding.remainingTimeTv.text.toString(), otpScreen.binding.remainingTimeTv.text.contains("1:5"))
        otpScreen.requireView().findViewById<View>(R.id.copy_tan_iv)!!.tap()
        AppDriver.idle()
        val note = otpScreen.binding.copiedLabel.getChildAt(0) as TextView?
        assertTrue("no copied note shown", note != null && note.isShown && note.width > 0 && note.height > 0)
        assertEquals("TAN kopiert", note!!.text.toString())
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(otp, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }

    /** OTP when online: on the OTP screen, regenerate sends DoOtpWhenOnline and shows the next OTP. */
    @Test
    fun otpWhenOnlineRegenerates() {
        val activity = startWithUser()
        login(activity)
        click(activity, R.id.otp_btn)
        val first = (AppDriver.shown(activity) as OtpOnlineFragment).userViewModel.otp
        assertTrue(first, first.matches(Regex("\\d{6}")))
        click(activity, R.id.new_regen_btn)
        val next = (AppDriver.shown(activity) as OtpOnlineFragment).userViewModel.otp
        assertTrue(next, next.matches(Regex("\\d{6}")))
        assertNotEquals(first, next)
    }

    /** Resync: at the counter limit an OTP asks for a resync; OK logs out and the next login resyncs; the OTPs do not repeat. */
    @Test
    fun resyncAfterCounterLimit() {
        val activity = startWithUser()
        login(activity)
        click(activity, R.id.otp_btn)
        val shown = mutableSetOf(shownOtp(activity))
        click(activity, R.id.new_regen_btn)
        shown += shownOtp(activity)
        users.setResyncCounter("anna", 18)
        click(activity, R.id.new_regen_btn)
        val popup = ShadowDialog.getLatestDialog()!!
        assertEquals(activity.getString(R.string.pop_up_otp_resync_required_content),
            popup.findViewById<TextView>(R.id.message_tv)!!.text.toString())
        popup.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle(3)
        login(activity)
        assertEquals(0, users.getResyncCounter("anna"))
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is LoginSelectionFragment)
        click(activity, R.id.otp_btn)
        val after = shownOtp(activity)
        assertTrue("$after after $shown", after.matches(Regex("\\d{6}")) && after !in shown)
        // The login for a resync purpose (DoLoginForResyncFromOnline) restarts the SDK and resyncs as well.
        users.setResyncCounter("anna", 18)
        activity.onScreenModel(CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_RESYNC_FROM_ONLINE, true))
        AppDriver.idle()
        login(activity)
        assertEquals(0, users.getResyncCounter("anna"))
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is LoginSelectionFragment)
    }

    /** The camera is a device: the scanner's callback gets the decoded code as zxing hands it on. */
    private fun scan(activity: MainActivity, code: ByteArray) {
        val scanner = AppDriver.shown(activity) as QrScannerFragment
        ScanResultHandler(scanner).barcodeResult(
            BarcodeResult(Result(String(code, Charsets.ISO_8859_1), code, null, BarcodeFormat.QR_CODE), null))
        AppDriver.idle(3)
    }

    /** Challenge QR: scanner -> decoder -> DoCustomSecoptic -> the OTP for the challenge with order type and BDE fields. */
    @Test
    fun challengeQr() {
        val activity = startWithUser()
        login(activity)
        click(activity, R.id.secoptic_btn)
        scan(activity, sepa)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpFragment4)
        assertEquals("Einzelauftr. SEPA", text(activity, R.id.order_type_tv))
        assertEquals("Betrag", text(activity, R.id.bde_one_type_tv))
        assertEquals("12,50", text(activity, R.id.bde_one_code_tv))
        assertEquals("DE02 1203 0000 0000 2020 51", text(activity, R.id.bde_two_code_tv))
        assertTrue(shownOtp(activity).matches(Regex("\\d{6}")))
        // Closing the menu goes back to the OTP; the menu tap is not handled a second time.
        click(activity, R.id.menu_iv)
        click(activity, R.id.menu_btn)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpFragment4)
    }

    /** An unreadable code keeps the scanner and shows the invalid-code popup. */
    @Test
    fun unreadableChallengeShowsPopup() {
        val activity = startWithUser()
        login(activity)
        click(activity, R.id.secoptic_btn)
        scan(activity, "https://example.org".toByteArray())
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is QrScannerFragment)
        val popup = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(R.id.message_tv)!!
        assertEquals(activity.getString(R.string.pop_up_error_message_invalid_qr_scanned), popup.text.toString())
    }

    /** App-to-app with data (JSON `msg`): login, the OTP for the challenge with its order fields, accepted and handed back. */
    @Test
    fun appToAppWithData() {
        val activity = startWithUser(message("""{"callerId":"1","referrer":"ref-7","qrCodePayload":"$sepaHex"}"""))
        login(activity)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpAcceptedFragment)
        assertEquals("Einzelauftr. SEPA", text(activity, R.id.order_type_tv))
        assertEquals("12,50", text(activity, R.id.bde_one_code_tv))
        val otp = shownOtp(activity)
        assertTrue(otp, otp.matches(Regex("\\d{6}")))
        click(activity, R.id.accept_btn)
        val msg = handedBack(activity)
        assertEquals(otp, msg.getString("otpPayload"))
        assertEquals("ref-7", msg.getString("referrer"))
    }

    /** App-to-app without data (Base64 `message`): the OTP and nonce go back encrypted with the shipped public key. */
    @Test
    fun appToAppWithoutData() {
        val json = """{"callerId":"1","referrer":"ref-8","nonce":"n-42"}"""
        val activity = startWithUser(Intent(Intent.ACTION_VIEW).putExtra("message", Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)))
        login(activity)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpFragment)
        val otp = shownOtp(activity)
        click(activity, R.id.accept_btn)
        val msg = handedBack(activity)
        assertEquals("ref-8", msg.getString("referrer"))
        val key = javaClass.getResource("/share-key.pem")!!.readText()
            .replace(Regex("-----[A-Z ]+-----|\\s"), "")
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.decode(key, 0))))
        assertEquals("$otp:n-42", String(cipher.doFinal(Base64.decode(msg.getString("otpPayload"), 0))))
    }

    /** Web-to-app with data: the OTP for the challenge with its order type. */
    @Test
    fun webToAppWithData() {
        val activity = startWithUser(message("""{"callerId":"2","referrer":"web-1","qrCodePayload":"$sepaHex"}"""))
        login(activity)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpFragment2)
        assertEquals("Einzelauftr. SEPA", text(activity, R.id.order_type_tv))
        assertTrue(shownOtp(activity).matches(Regex("\\d{6}")))
    }

    /** Web-to-app without data: the OTP, and a new one on regenerate. */
    @Test
    fun webToAppWithoutDataRegenerates() {
        val activity = startWithUser(message("""{"callerId":"2","referrer":"web-2"}"""))
        login(activity)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpFragment3)
        val first = shownOtp(activity)
        assertTrue(first, first.matches(Regex("\\d{6}")))
        click(activity, R.id.new_regen_btn)
        assertTrue("${AppDriver.shown(activity)}", AppDriver.shown(activity) is OtpFragment3)
        assertNotEquals(first, shownOtp(activity))
    }
}
