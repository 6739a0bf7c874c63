/*
 * Button callback for the popup shown by FingerprintHandler.onKeyInvalidated. It resets the login
 * view model's state, hides the progress view and then closes the dialog.
 */
package app.ui.activation;

import android.app.AlertDialog;
import android.view.View;

import app.ui.binding.LoginFormBinding3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResetClickListener extends Lambda implements Function2 {
    public final CustomLoginFragment fragment;

    public ResetClickListener(CustomLoginFragment customLoginFragment) {
        super(2);
        this.fragment = customLoginFragment;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Intrinsics.checkNotNullParameter((AlertDialog) obj, "dialog");
        // The reset runs first. If the binding is missing, the exception comes after the reset and
        // the dialog stays open.
        this.fragment.getLoginViewModel().resetState();
        LoginFormBinding3 loginFormBinding3 = this.fragment.binding;
        if (loginFormBinding3 != null) {
            loginFormBinding3.progressView.setVisibility(View.GONE);
            ((AlertDialog) obj).dismiss();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
