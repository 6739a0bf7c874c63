/*
 * A shared, stateless two-argument function that casts its first argument to AlertDialog and
 * dismisses it, ignoring the second.
 */
package app.ui.activation;

import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissOnlyAction extends Lambda implements Function2 {
    public static final DismissOnlyAction instance;

    static {
        // One instance is created when the class loads and reused, since the action holds no
        // state.
        instance = new DismissOnlyAction();
    }

    public DismissOnlyAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object dialog, Object which) {
        // A first argument that is not an AlertDialog fails the cast with ClassCastException.
        Intrinsics.checkNotNullParameter((AlertDialog) dialog, "dialog");
        ((AlertDialog) dialog).dismiss();
        return Unit.INSTANCE;
    }
}
