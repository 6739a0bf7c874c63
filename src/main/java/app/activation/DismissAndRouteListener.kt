/*
 * Dialog button callback that dismisses the dialog and then picks the handler step from the error
 * model.
 */
package app.activation

import android.app.AlertDialog
import app.otp.timer.SdkErrorModel

class DismissAndRouteListener(private val errorModel:SdkErrorModel, private val handler:AstSdkHandler) : (AlertDialog, Int) -> Unit {

    override fun invoke(dialog:AlertDialog, whichButton:Int) {
        dialog.dismiss()
        // If shouldRestart is true, resetSdk runs; if it is false, restartActivation runs instead.
        if (errorModel.shouldRestart)
            handler.resetSdk()
        else
            handler.restartActivation()
    }
}
