package app.activation;

import android.app.AlertDialog;

import h.t.a.p;

import h.o_2;

import h.t.b.g_2;

import h.t.b.h_2;

/**
 * Shared stateless instance. It only closes the dialog, and the second argument is ignored.
 */
public final class DismissDialogAction extends h_2 implements p {
    public static final DismissDialogAction INSTANCE = new DismissDialogAction();

    public DismissDialogAction() {
        super(2);
    }

    @Override
    public Object j(Object obj, Object obj2) {
        AlertDialog alertDialog = (AlertDialog) obj;
        g_2.f(alertDialog, "dialog");
        alertDialog.dismiss();
        return o_2.a;
    }
}
