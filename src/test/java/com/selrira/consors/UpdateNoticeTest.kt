/*
 * Tests that an update entry in the bank-server setting produces a popup after login. An optional
 * update gives a popup whose positive button opens the store URL; a mandatory update gives its own
 * popup text. Popup contents are read by walking each shown dialog's view tree.
 */
package com.selrira.consors

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The update the bank-server setting announces reaches the app at login: optional or mandatory popup, store page. */
@RunWith(RobolectricTestRunner::class)
class UpdateNoticeTest {

    @After
    fun stop() = stopKoin()

    /**
     * Joins the text of shown TextViews with spaces. Hidden views contribute an empty string.
     */
    private fun texts(v: View?): String = when (v) {
        is android.view.ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        is TextView -> if (v.isShown) v.text.toString() else ""
        else -> ""
    }

    /**
     * Joins every dialog that is still showing with " | ". A failing assertion then prints all
     * open popups, not just the newest.
     */
    private fun dialogText() = ShadowDialog.getShownDialogs().filter { it.isShowing }.joinToString(" | ") { texts(it.window?.decorView) }

    /** Logs in with an update in the bank-server setting. */
    private fun loginWithUpdate(mandatory: Boolean): MainActivity {
        AppDriver.activatedUser("anna", "AB12CD", "2580")
        AppDriver.bankServer("""{"activationCodes": {"anna": ["AB12CD"]},
            "update": {"storeUrl": "https://store.test/app", "infoUrl": "https://bank.test/new", "mandatory": $mandatory}}""")
        val a = AppDriver.start()
        AppDriver.login(a, "2580")
        return a
    }

    @Test
    fun optionalUpdateOpensTheStorePage() {
        val a = loginWithUpdate(false)
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.pop_up_info_message_optional_update_available)))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle()
        // The store-page intent is read from the application's shadow, which is where this started
        // activity is recorded.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started?.action)
        assertEquals("https://store.test/app", started?.dataString)
    }

    @Test
    fun mandatoryUpdateShowsItsPopup() {
        val a = loginWithUpdate(true)
        // Only the popup text is checked here; its buttons are not tapped.
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.pop_up_info_message_mandatory_update_available)))
    }
}
