/*
 * Runs MainActivity through login, the menu, the user-settings screens and two outward actions: an
 * info page fetched over HTTP and a phone-dial intent. Each test seeds activated users, then
 * starts the activity, finds views by shown text or id, taps them and calls AppDriver.idle(2).
 * Results are read from the shown fragment's type, the texts of showing dialogs and, for deletion,
 * both the user table and the SDK core's users.json. stop() stops Koin after every test so the
 * next one can start its own.
 */
package com.selrira.consors

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MenuAdapter
import app.activation.UserRepository
import app.ui.activation.CustomLoginFragment
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.MenuFragment
import app.ui.activation.SplashFragment
import app.config2.MenuConfig
import app.ui.activation.ViewInfoFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Login, menu and the user-settings jobs, run from MainActivity with the SDK core stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginMenuTest {

    /**
     * A new repository over the application context on each access, not tied to any one activity
     * instance.
     */
    private val users get() = UserRepository(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        stopKoin()
    }

    /** An activated user in the SDK core and in the app's user table, as a finished activation leaves them. */
    private fun startWithUser(vararg ids: String): MainActivity {
        // Every id gets the same code and PIN, so in multi-user tests 2580 works for each user;
        // all are seeded before AppDriver.start.
        for (id in ids) AppDriver.activatedUser(id, "AB12CD", "2580")
        return AppDriver.start()
    }

    /**
     * EditTexts and Buttons count as TextViews, so typed text and button labels are included.
     * Hidden views give an empty string that still adds a separating space, so callers test only
     * with contains.
     */
    private fun texts(v: View?): String = when (v) {
        is android.view.ViewGroup -> (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        is TextView -> if (v.isShown) v.text.toString() else ""
        else -> ""
    }

    /**
     * Only forwards to AppDriver.login; the tests compare its returned fragment by type.
     */
    private fun login(activity: MainActivity, pin: String): Fragment? = AppDriver.login(activity, pin)

    /**
     * Exact, case-sensitive match on the whole text; the first match in depth-first child order
     * wins.
     */
    private fun find(v: View?, text: String): View? = when {
        v is TextView && v.isShown && v.text.toString() == text -> v
        v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun click(a: MainActivity, text: String) {
        // view!! fails when the shown fragment has no view yet. The error below lists the shown
        // texts and the root's size, so a missing label or a zero-size layout shows in the
        // message.
        val root = AppDriver.shown(a)!!.view!!
        (find(root, text) ?: error("no '$text' in ${texts(root)}; ${root.width}x${root.height}")).tap()
        AppDriver.idle(2)
    }

    private fun clickId(a: MainActivity, id: Int) {
        AppDriver.shown(a)!!.view!!.findViewById<View>(id)!!.tap()
        AppDriver.idle(2)
    }

    /**
     * Every dialog still showing is included, joined with " | ", so an earlier dialog left open is
     * searched too; the result is empty when none shows.
     */
    private fun dialogText() = ShadowDialog.getShownDialogs().filter { it.isShowing }.joinToString(" | ") { texts(it.window?.decorView) }

    @Test
    fun loginOpensTheNextScreen() {
        val a = startWithUser("anna")
        assertTrue(login(a, "2580") is LoginSelectionFragment)
    }

    @Test
    fun wrongPinTellsRetriesThenBlocks() {
        val a = startWithUser("anna")
        // Three wrong PINs: the first leaves "Verbleibende Versuche: 2", the third a text
        // containing "gesperrt", and afterwards even 2580 must not reach LoginSelectionFragment.
        login(a, "1111")
        assertTrue(dialogText(), dialogText().contains("Verbleibende Versuche: 2"))
        login(a, "1111")
        login(a, "1111")
        assertTrue(dialogText(), dialogText().contains("gesperrt"))
        assertTrue(login(a, "2580") !is LoginSelectionFragment)
    }

    @Test
    fun menuShowsItemsAndSettingsSubmenuAndAddUserLeadsToActivation() {
        val a = startWithUser("anna")
        login(a, "2580")
        clickId(a, R.id.menu_iv)
        val menu = texts(AppDriver.shown(a)!!.view)
        assertTrue(menu, AppDriver.shown(a) is MenuFragment && menu.contains(a.getString(R.string.menu_item_add_user)))
        // The PIN sheet's cancel refreshes the menu: two refreshes close together keep each item once.
        val shownMenu = AppDriver.shown(a) as MenuFragment
        // Three rounds of two back-to-back cancels; after each round the adapter's items are
        // compared with their distinct list, so a duplicate fails with both lists in the message.
        repeat(3) {
            shownMenu.onCancel()
            shownMenu.onCancel()
            AppDriver.idle()
            val items = (shownMenu.view!!.findViewById<RecyclerView>(R.id.menu_recyclerview)!!.adapter as MenuAdapter).menuItems.map { it.menuItem }
            assertEquals(items.distinct(), items)
        }
        click(a, a.getString(R.string.menu_item_user_settings))
        assertTrue(texts(AppDriver.shown(a)!!.view).contains(a.getString(R.string.menu_item_change_pin)))
        // Add user is tapped on the settings screen and must lead to SplashFragment.
        click(a, a.getString(R.string.menu_item_add_user))
        assertTrue(AppDriver.shown(a) is SplashFragment)
    }

    @Test
    fun deleteTheLastUserLeadsToSplash() {
        val a = startWithUser("anna")
        login(a, "2580")
        clickId(a, R.id.menu_iv)
        click(a, a.getString(R.string.menu_item_user_settings))
        click(a, a.getString(R.string.menu_item_delete_user))
        // Confirms the deletion; only after the success popup's positive button is tapped is the
        // splash screen checked.
        clickId(a, R.id.delete_user_btn)
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.pop_up_success_message_user_delete_completed)))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle(2)
        assertTrue(AppDriver.shown(a) is SplashFragment)
        // Deletion is checked in both stores: the app's user table must be empty, and the SDK
        // core's users.json under filesDir must no longer name anna.
        assertTrue(users.getActivatedUsers().isEmpty())
        assertFalse(File(a.filesDir, "sdkcore/users.json").readText().contains("anna"))
    }

    /**
     * Hidden fields are included because isShown is not checked; the destructuring and the [0]
     * below depend on this depth-first order.
     */
    private fun inputs(v: View?): List<android.widget.EditText> = when (v) {
        is android.widget.EditText -> listOf(v)
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { inputs(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun changePinWithValidationThenLoginWithTheNewPin() {
        val a = startWithUser("anna")
        login(a, "2580")
        clickId(a, R.id.menu_iv)
        click(a, a.getString(R.string.menu_item_user_settings))
        click(a, a.getString(R.string.menu_item_change_pin))
        val (current, new, confirm) = inputs(AppDriver.shown(a)!!.view)
        current.setText("2580")
        // A three-digit new PIN must bring the length error onto the screen after one idle, before
        // any button is pressed.
        new.setText("123")
        AppDriver.idle()
        assertTrue(texts(AppDriver.shown(a)!!.view).contains(a.getString(R.string.validation_error_pin_length_error)))
        new.setText("135790")
        confirm.setText("135790")
        AppDriver.idle()
        clickId(a, R.id.change_pin_btn)
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.pop_up_success_message_pin_changed)))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle(2)
        // Logging in with 135790 after the success popup shows that the old PIN was replaced.
        assertTrue(login(a, "135790") is LoginSelectionFragment)
    }

    @Test
    fun changeNameRefusesAnotherUsersNameThenShowsTheNewOne() {
        // Seeds anna and ben; typing "Ben" for anna must bring the same-username error popup,
        // which is closed before a free name is tried.
        val a = startWithUser("anna", "ben")
        login(a, "2580")
        clickId(a, R.id.menu_iv)
        click(a, a.getString(R.string.menu_item_user_settings))
        click(a, a.getString(R.string.menu_item_change_user_name))
        inputs(AppDriver.shown(a)!!.view)[0].setText("Ben")
        clickId(a, R.id.change_name_btn)
        assertTrue(dialogText(), dialogText().contains(a.getString(R.string.pop_up_error_same_username_multiuser_title)))
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        inputs(AppDriver.shown(a)!!.view)[0].setText("Anna M")
        clickId(a, R.id.change_name_btn)
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.positive_btn_tv)!!.tap()
        AppDriver.idle(2)
        clickId(a, R.id.menu_iv)
        clickId(a, R.id.logout_btn)
        // After logout the login screen's user spinner must list "Anna M" among its adapter's
        // items.
        val spinner = (AppDriver.shown(a) as CustomLoginFragment).binding.userSpinner
        assertTrue((0 until spinner.adapter.count).map { spinner.adapter.getItem(it) }.contains("Anna M"))
    }

    @Test
    fun infoPageLoadsOverHttpFromTheUrlString() {
        // Port 0 lets the system pick a free port, which is read back from server.address.port for
        // the origin property.
        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("localhost", 0), 0)
        server.createContext("/app/info/ueber-die-app.html") { exchange ->
            val body = "<p>Seite vom Server</p>".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Set before the activity starts; the finally block clears it and stops the server, so a
        // failed assertion leaves neither to the next test.
        System.setProperty("info.pages.origin", "http://localhost:${server.address.port}")
        try {
            val a = startWithUser("anna")
            clickId(a, R.id.menu_btn)
            click(a, a.getString(R.string.menu_item_info_retchiles))
            click(a, MenuConfig.helpItems[0])
            // the page comes over real HTTP on a background thread: wait for it in real time
            val binding = (AppDriver.awaitScreen(a, ViewInfoFragment::class.java) as ViewInfoFragment).binding
            val web = org.robolectric.Shadows.shadowOf(binding.webView)
            // At most 100 rounds of a 100 ms sleep plus one idle, about ten seconds; once the data
            // contains "Seite" the remaining rounds do nothing.
            repeat(100) { if (web.lastLoadDataWithBaseURL?.data?.contains("Seite") != true) { Thread.sleep(100); AppDriver.idle(1) } }
            val page = web.lastLoadDataWithBaseURL.data
            assertTrue(page, page.contains("Seite vom Server"))
            // The progress bar must be GONE once the page data has arrived.
            assertTrue(binding.progressBar.visibility == View.GONE)
        } finally {
            System.clearProperty("info.pages.origin")
            server.stop(0)
        }
    }

    @Test
    fun contactDialsTheNumber() {
        val a = startWithUser("anna")
        clickId(a, R.id.menu_btn)
        click(a, a.getString(R.string.menu_item_contact))
        click(a, a.getString(R.string.contact_phone))
        val intent = org.robolectric.Shadows.shadowOf(a).nextStartedActivity
        // The started intent must be ACTION_DIAL with a tel: URI built from the same contact_phone
        // string as the tapped label.
        assertTrue("$intent", intent.action == android.content.Intent.ACTION_DIAL && intent.data.toString() == "tel:" + a.getString(R.string.contact_phone))
    }

    @Test
    fun losingTheNetworkShowsTheOfflineView() {
        val a = startWithUser("anna")
        login(a, "2580")
        assertTrue(AppDriver.shown(a)!!.view!!.findViewById<View>(R.id.network_layout)!!.visibility == View.GONE)
        val cm = a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // Clearing the active network info and sending CONNECTIVITY_CHANGE must turn the offline
        // layout from GONE to VISIBLE after one idle.
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null)
        a.sendBroadcast(android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        AppDriver.idle()
        assertTrue(AppDriver.shown(a)!!.view!!.findViewById<View>(R.id.network_layout)!!.visibility == View.VISIBLE)
    }
}
