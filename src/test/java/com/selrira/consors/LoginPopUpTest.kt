package com.selrira.consors

import android.view.View
import android.widget.TextView
import app.ui.activation.OtpOnlineFragment
import com.selrira.consors.view.LoginPopUpFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The login pop-up (LoginPopUpFragment), opened from MainActivity the way the flow controller opens it. */
@RunWith(RobolectricTestRunner::class)
class LoginPopUpTest {

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * OTP generation (DoCustomOtp) with a PIN the SDK core refuses: the retries popup's OK opens the
     * login pop-up (LoginMode.OTP), and the PIN typed there makes the OTP.
     */
    @Test
    fun wrongPinInTheOtpJobOpensTheLoginPopUpWhosePinMakesTheOtp() {
        AppDriver.activatedUser("anna", "AB12CD", "2580")
        val a = AppDriver.start()
        AppDriver.login(a, "2580")
        // the PIN the flow controller holds for the OTP no longer matches the user's
        a.mainViewModel.sdkHandler.tempPassword = "1111".toCharArray()
        AppDriver.shown(a)!!.view!!.findViewById<View>(R.id.otp_btn)!!.tap()
        AppDriver.idle(2)
        val retries = ShadowDialog.getLatestDialog()!!
        assertEquals(a.getString(R.string.pop_up_error_message_invalid_credentials_with_retries, "2"),
            retries.findViewById<TextView>(R.id.message_tv)!!.text.toString())
        retries.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle(2)
        val popup = a.supportFragmentManager.findFragmentByTag("dialog") as LoginPopUpFragment
        assertTrue(popup.dialog!!.isShowing)
        popup.binding.passwordInput.setText("2580")
        AppDriver.idle()
        popup.binding.root.findViewById<View>(R.id.popup_login_btn)!!.tap()
        val otp = AppDriver.awaitScreen(a, OtpOnlineFragment::class.java) as OtpOnlineFragment
        assertTrue(otp.userViewModel.otp, otp.userViewModel.otp.matches(Regex("\\d{6}")))
    }
}
