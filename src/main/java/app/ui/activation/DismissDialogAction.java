/*
 * A two-argument function object for dialog buttons. It takes the dialog and a button index,
 * ignores the index, and returns Unit.
 */
package app.ui.activation;

import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Dialog button action. It dismisses the dialog.
 */
public final class DismissDialogAction extends Lambda<Unit> implements Function2<AlertDialog, Integer, Unit> {
    /**
     * Keeps the fragment it was created for. invoke never reads it.
     */
    public final QrScannerFragment this_actionDismissDialog;

    public DismissDialogAction(QrScannerFragment qrScannerFragment) {
        // The arity passed to Lambda is 2, which matches Function2.
        super(2);
        this.this_actionDismissDialog = qrScannerFragment;
    }

    @Override
    public final Unit invoke(AlertDialog dialog, Integer which) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        ((AlertDialog) dialog).dismiss();
        return Unit.INSTANCE;
    }
}
