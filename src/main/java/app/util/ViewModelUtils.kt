package app.util

import app.barcode.TransactionData
import app.flow.listener.ScreenListener
import app.flow.model.screen.MenuFragmentModel
import app.screen.AppPhase

object ViewModelUtils {

    /** The characters of [text] joined by [separator] ("123456" -> "1 2 3 4 5 6"). */
    @JvmStatic
    fun separateChars(text: String, separator: Char): String = text.toList().joinToString(separator.toString())

    /** The transaction as the list of groups whose fields the screens show in order. */
    @JvmStatic
    fun splitTransactions(transaction: TransactionData): List<TransactionData> = listOf(transaction)

    /** Opens the menu of a logged-in user. */
    @JvmStatic
    fun navigate(listener: ScreenListener) = listener.onScreenModel(MenuFragmentModel(AppPhase.POST_LOGIN_ONLINE))
}
