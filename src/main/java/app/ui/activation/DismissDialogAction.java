package app.ui.activation;

import android.app.AlertDialog;

import h.Unit;
import h.t.a.Function2;
import h.t.b.Intrinsics;
import h.t.b.Lambda;

/**
 * Dialog button action. It dismisses the dialog and sets isEncrypt to false on the host's scan
 * screen state.
 */
public final class DismissDialogAction extends Lambda implements Function2 {
    public final QrScannerFragment this_actionDismissDialog;

    public DismissDialogAction(QrScannerFragment qrScannerFragment) {
        super(2);
        this.this_actionDismissDialog = qrScannerFragment;
    }

    @Override
    public final Object invoke(Object dialog, Object which) {
        // The first argument must be an AlertDialog, otherwise the cast throws ClassCastException.
        Intrinsics.f((AlertDialog) dialog, "dialog");
        ((AlertDialog) dialog).dismiss();
        QrScannerFragment.getScanViewModelOf(this.this_actionDismissDialog).screenState.isEncrypt = false;
        return Unit.a;
    }
}
