/*
 * A stateless callback that takes an AlertDialog and an integer, closes the dialog, ignores the
 * integer and returns Unit. One shared INSTANCE is enough because it keeps no fields.
 */
package app.activation;

import android.app.AlertDialog;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class DismissDialogHandler extends Lambda<Unit> implements Function2<AlertDialog, Integer, Unit> {
    public static final DismissDialogHandler INSTANCE = new DismissDialogHandler();

    public DismissDialogHandler() {
        super(2);
    }

    @Override
    public Unit invoke(AlertDialog obj, Integer obj2) {
        AlertDialog alertDialog = (AlertDialog) obj;
        // A null dialog is rejected here, before dismiss runs, with an exception naming the
        // "dialog" parameter.
        Intrinsics.checkNotNullParameter(alertDialog, "dialog");
        alertDialog.dismiss();
        return Unit.INSTANCE;
    }
}
