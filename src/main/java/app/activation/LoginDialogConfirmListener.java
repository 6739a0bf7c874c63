package app.activation;

import android.app.AlertDialog;

import app.sdk.request.model.DoLogoutSdkModel;

import h.t.a.p;

import h.o_2;

import h.t.b.g_2;

import h.t.b.h_2;

/**
 * Confirm action of the login dialog: it closes the dialog first, then sends a logout request.
 */
public final class LoginDialogConfirmListener extends h_2 implements p {
    public final AstSdkHandler handler;

    public LoginDialogConfirmListener(AstSdkHandler astSdkHandler) {
        super(2);
        this.handler = astSdkHandler;
    }

    @Override
    public Object j(Object obj, Object obj2) {
        AlertDialog alertDialog = (AlertDialog) obj;
        g_2.f(alertDialog, "dialog");
        alertDialog.dismiss();
        // Mask 1 means the null first argument is replaced by its default.
        this.handler.doRequest(new DoLogoutSdkModel(null, 1, null));
        return o_2.a;
    }
}
