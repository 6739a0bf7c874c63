/*
 * Tests that a transaction held in the bank-server setting for the user appears after a PIN login
 * on the screen its template type selects, and that the accept, decline, wrong-PIN and timeout
 * paths each end where expected. The file-level helpers are shared by both test classes.
 * loginWithTransaction sets up the user and the bank server and logs in, texts and edit search
 * view trees, click taps a view on the current screen, and dialogText reads the newest open popup.
 * The parameterized class follows accept and PIN once for each template type.
 * TransactionAnswerTest covers the other answers.
 */
package com.selrira.consors

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.activation.UserRepository
import app.ui.activation.LoginSelectionFragment
import app.ui.activation.PinRequiredFragment
import app.ui.activation.TransactionFragment
import app.ui.activation.TransactionTypeExpandableFragment
import app.ui.activation.TransactionTypeLoginFragment
import app.ui.activation.TransactionTypeOtherCaseFragment
import app.ui.activation.TransactionTypeTextFragment
import app.user.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Two header entries with priorities 9 and 1 and no value fields. The login and other-case rows
 * use them.
 */
private const val HEADERS = """[{"type":"header","title":{"de":"Anmeldung"},"priority":9},{"type":"header","title":{"de":"Bitte bestätigen"},"priority":1}]"""
/**
 * A header, an amount and a text entry. Their count of three is the row count the expandable
 * screen is expected to show once expanded.
 */
private const val FIELDS = """[{"type":"header","title":{"de":"Überweisung"},"priority":9},
    {"type":"amount","title":{"de":"Betrag"},"value":{"de":"10,00"},"suffix":{"de":"EUR"},"priority":5},
    {"type":"text","title":{"de":"Empfänger"},"value":{"de":"Max"},"priority":4}]"""

/**
 * The data is spliced in unquoted, so it must already be a JSON array. expandableCount 1 is the
 * collapsed row count checked below. The accept and decline labels are the texts that
 * acceptAndPinConfirm looks for.
 */
private fun transaction(type: String, data: String) = """{"metadata":{"version":1,"supportedLanguages":["de"],"defaultLanguage":"de",
    "transactionId":"T1","transactionTemplateType":"$type"},"data":$data,
    "functionality":{"expandableCount":1,"button":{"accept":{"value":{"de":"Freigeben"}},"decline":{"value":{"de":"Ablehnen"}}},
    "pageHeader":{"value":{"de":"Auftrag"}}}}"""

/**
 * Collects the text of shown TextViews only, depth-first in child order. A hidden label therefore
 * never satisfies containsAll. EditTexts are TextViews, so their content is included too.
 */
private fun texts(v: View): List<String> = when (v) {
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
    else -> emptyList()
}

/**
 * Returns the first EditText found depth-first, or null if there is none. The sequence stops at
 * the first hit. This lets the PIN field be found on any screen without knowing its id.
 */
private fun edit(v: View): EditText? = when (v) {
    is EditText -> v
    is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { edit(v.getChildAt(it)) }.firstOrNull()
    else -> null
}

/** An activated user (SDK core and the app's user table) logs in with the PIN while the bank holds a transaction. */
private fun loginWithTransaction(type: String, data: String, seconds: Int = 120): MainActivity {
    AppDriver.activatedUser("anna", "AB12CD", "2580")
    // Only the activation code AB12CD is listed for anna, matching the activated user.
    // confirmationSeconds comes from the caller, and the transactions map gives anna exactly one
    // transaction.
    AppDriver.bankServer("""{"activationCodes":{"anna":["AB12CD"]},"confirmationSeconds":$seconds,"transactions":{"anna":[${transaction(type, data)}]}}""")
    val activity = AppDriver.start()
    val login = AppDriver.awaitLogin(activity)
    // The PIN goes into the first EditText of the login screen rather than a view looked up by id.
    edit(login.requireView())!!.setText("2580")
    login.requireView().findViewById<View>(R.id.login_btn)!!.tap()
    AppDriver.idle(2)
    return activity
}

/**
 * The view is looked up on whichever screen is shown at call time. If that screen lacks the id,
 * the !! throws and the test fails at that step.
 */
private fun click(activity: MainActivity, id: Int) {
    AppDriver.shown(activity)!!.requireView().findViewById<View>(id)!!.tap()
    AppDriver.idle(2)
}

/**
 * Types the PIN and taps accept_btn, which must therefore exist on the same screen as the PIN
 * field.
 */
private fun enterPin(activity: MainActivity, pin: String) {
    edit(AppDriver.shown(activity)!!.requireView())!!.setText(pin)
    click(activity, R.id.accept_btn)
}


/**
 * Yields an empty list when there is no dialog or the latest one has been dismissed. Asserting an
 * empty list therefore means no popup is open; older dialogs are not checked.
 */
private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) }.orEmpty()

/** The bank's pushed transaction shows on the screen its template type selects; accept and the PIN confirm it. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class TransactionConfirmationTest(private val type: String, private val data: String, private val screen: Class<*>) {

    companion object {
        /**
         * The parameterized runner needs a static method, so the companion function must be
         * exposed as one. The name pattern labels each run with its template type.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun types() = listOf(
            arrayOf("consors_login", HEADERS, TransactionTypeLoginFragment::class.java),
            arrayOf("consors_other", HEADERS, TransactionTypeOtherCaseFragment::class.java),
            arrayOf("consors_transaction", FIELDS, TransactionFragment::class.java),
            arrayOf("consors_order", FIELDS, TransactionTypeExpandableFragment::class.java),
            arrayOf("consors_news", FIELDS, TransactionTypeTextFragment::class.java))
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun acceptAndPinConfirm() {
        val activity = loginWithTransaction(type, data)
        // Comparing javaClass exactly on the next line also rules out a subclass of the expected
        // screen.
        val shown = AppDriver.awaitScreen(activity, screen) as Fragment
        assertEquals(screen, shown.javaClass)
        val texts = texts(shown.requireView())
        assertTrue("$texts", texts.containsAll(listOf("Freigeben", "Ablehnen")))
        // Each tap on moreTextview toggles the list: from one row to all three FIELDS entries,
        // then back to one.
        if (shown is TransactionTypeExpandableFragment) {
            val rows = shown.requireView().findViewById<RecyclerView>(R.id.trans_recyclerview)!!
            assertEquals(1, rows.adapter!!.itemCount)
            click(activity, R.id.moreTextview)
            assertEquals(3, rows.adapter!!.itemCount)
            click(activity, R.id.moreTextview)
            assertEquals(1, rows.adapter!!.itemCount)
        }
        if (shown is TransactionTypeTextFragment) {
            // The text screen is expected to show the raw transaction JSON, so the transaction id
            // appears quoted.
            val detail = shown.requireView().findViewById<TextView>(R.id.detail_tv)!!.text.toString()
            assertTrue(detail, detail.contains("\"transactionId\":\"T1\""))
        }
        click(activity, R.id.accept_btn)
        // After accept, the PIN screen must appear with no popup over it. A correct PIN then
        // returns to login selection, again with no popup.
        assertEquals(PinRequiredFragment::class.java, AppDriver.awaitScreen(activity, PinRequiredFragment::class.java)?.javaClass)
        assertEquals(emptyList<String>(), dialogText())
        enterPin(activity, "2580")
        assertEquals(LoginSelectionFragment::class.java, AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java)?.javaClass)
        assertEquals(emptyList<String>(), dialogText())
    }
}

/** Declining, a wrong PIN and the end of the confirmation time. */
@RunWith(RobolectricTestRunner::class)
class TransactionAnswerTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun declineCancelsWithoutPin() {
        val activity = loginWithTransaction("consors_login", HEADERS)
        // Declining must lead straight back to login selection without going through the PIN
        // screen.
        click(activity, R.id.decline_btn)
        assertEquals(LoginSelectionFragment::class.java, AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java)?.javaClass)
    }

    @Test
    fun wrongPinShowsRetriesAndStays() {
        val activity = loginWithTransaction("consors_transaction", FIELDS)
        click(activity, R.id.accept_btn)
        // the typed PIN shows as asterisks only, also where a part of it is read
        val field = edit(AppDriver.shown(activity)!!.requireView())!!.apply { setText("1111") }
        // Reads the first four characters through subSequence of the transformed text, so masking
        // must hold for partial reads too, not only for the whole string.
        assertEquals("****", field.transformationMethod.getTransformation(field.text, field).subSequence(0, 4).toList().joinToString(""))
        enterPin(activity, "1111")
        // Idles up to ten more times, stopping as soon as a popup is open.
        repeat(10) { if (dialogText().isEmpty()) AppDriver.idle() }
        // One wrong PIN is expected to leave a popup whose message ends with a remaining-attempts
        // count of 2, while the PIN screen stays.
        assertTrue("${dialogText()}", dialogText().any { it.endsWith("Verbleibende Versuche: 2") })
        assertEquals(PinRequiredFragment::class.java, AppDriver.awaitScreen(activity, PinRequiredFragment::class.java)?.javaClass)
        // Closes the retries popup before the correct PIN is entered on the same screen.
        ShadowDialog.getLatestDialog().dismiss()
        enterPin(activity, "2580")
        assertEquals(LoginSelectionFragment::class.java, AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java)?.javaClass)
    }

    @Test
    fun unansweredTransactionTimesOut() {
        // A confirmation time of 4 seconds lets the test reach the timeout. With no answer given,
        // the screen is expected to fall back to login selection.
        val activity = loginWithTransaction("consors_order", FIELDS, seconds = 4)
        assertEquals(TransactionTypeExpandableFragment::class.java, AppDriver.awaitScreen(activity, TransactionTypeExpandableFragment::class.java)?.javaClass)
        AppDriver.idle(4)
        assertEquals(LoginSelectionFragment::class.java, AppDriver.awaitScreen(activity, LoginSelectionFragment::class.java)?.javaClass)
    }
}
