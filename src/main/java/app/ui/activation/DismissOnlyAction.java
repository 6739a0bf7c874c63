package app.ui.activation;

import android.app.AlertDialog;

import h.Unit;
import h.t.a.Function2;
import h.t.b.Intrinsics;
import h.t.b.Lambda;

public final class DismissOnlyAction extends Lambda implements Function2 {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DismissOnlyAction instance;

    static {
        instance = new DismissOnlyAction();
    }

    public DismissOnlyAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object dialog, Object which) {
        // Only dismisses. No screen state is changed, unlike DismissDialogAction.
        Intrinsics.f((AlertDialog) dialog, "dialog");
        ((AlertDialog) dialog).dismiss();
        return Unit.a;
    }
}
