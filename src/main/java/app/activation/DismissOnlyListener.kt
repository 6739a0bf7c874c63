/*
 * A single shared object with no state, used as a dialog callback that only dismisses the dialog.
 */
package app.activation

import android.app.AlertDialog

object DismissOnlyListener : (AlertDialog, Int) -> Unit {
    override fun invoke(dialog:AlertDialog, whichButton:Int) {
        dialog.dismiss()
    }
}
