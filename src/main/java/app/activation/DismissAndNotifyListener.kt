/*
 * Dialog button callback that dismisses the dialog, then resets the SDK through the stored
 * handler.
 */
package app.activation

import android.app.AlertDialog

class DismissAndNotifyListener(private val handler:AstSdkHandler) : (AlertDialog, Int) -> Unit {

    override fun invoke(dialog:AlertDialog, whichButton:Int) {
        dialog.dismiss()
        handler.resetSdk()
    }
}
