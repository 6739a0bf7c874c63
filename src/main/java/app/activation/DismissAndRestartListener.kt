/*
 * Dialog button callback that dismisses the dialog and then has the handler restart activation.
 */
package app.activation

import android.app.AlertDialog

class DismissAndRestartListener(private val handler:AstSdkHandler) : (AlertDialog, Int) -> Unit {

    override fun invoke(dialog:AlertDialog, whichButton:Int) {
        dialog.dismiss()
        handler.restartActivation()
    }
}
