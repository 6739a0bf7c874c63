/*
 * Button callback for the permanent-lockout popup shown by FingerprintHandler: it closes the
 * dialog and then hides the login progress view.
 */
package app.ui.activation;

import android.app.AlertDialog;
import android.view.View;

import app.ui.binding.LoginFormBinding3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissListener extends Lambda implements Function2 {
    public final CustomLoginFragment fragment;

    public DismissListener(CustomLoginFragment customLoginFragment) {
        super(2);
        this.fragment = customLoginFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The dialog is dismissed before the binding check, so it closes even when a missing
        // binding then makes the callback throw.
        Intrinsics.checkNotNullParameter((AlertDialog) obj, "dialog");
        ((AlertDialog) obj).dismiss();
        LoginFormBinding3 binding = this.fragment.binding;
        if (binding != null) {
            binding.progressView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
