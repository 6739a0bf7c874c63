/*
 * Tells the UI either to show no dialog or to show one with the given texts, type and button
 * handlers.
 */
package app.otp.timer

import android.app.AlertDialog
import timber.log.Timber

sealed class PopupEvent {
    object NoPopup : PopupEvent()
    data class ShowPopup @JvmOverloads constructor(
        val title: String,
        val message: String,
        val alertType: MessageType,
        val positiveText: String = "OK",
        val positiveCallback: (AlertDialog, Int) -> Unit = { dialog, _ ->
            Timber.d("OK CALLED")
            dialog.dismiss()
        },
        val negativeText: String? = null,
        val negativeCallback: (AlertDialog, Int) -> Unit = { dialog, _ -> dialog.dismiss() },
        val isHighPriority: Boolean = false
    ) : PopupEvent()
}
