package app.otp.timer

import android.app.AlertDialog
import logging.core.LogMessage

/**
 * NoPopup is a single shared object.
 */
sealed class PopupEvent {
    object NoPopup : PopupEvent()
    /**
     * Both default callbacks dismiss the dialog; negativeText null means no negative button text
     * is supplied.
     */
    data class ShowPopup(
        val title: String,
        val message: String,
        val alertType: MessageType,
        val positiveText: String = "OK",
        val positiveCallback: (AlertDialog, Int) -> Unit = { dialog, _ ->
            LogMessage.log("OK CALLED")
            dialog.dismiss()
        },
        val negativeText: String? = null,
        val negativeCallback: (AlertDialog, Int) -> Unit = { dialog, _ -> dialog.dismiss() },
        val isHighPriority: Boolean = false
    ) : PopupEvent()
}
