/*
 * A dialog confirm callback that closes the dialog and then tells the handler it was built with to
 * send a logout request. The integer argument is not used.
 */
package app.activation;

import android.app.AlertDialog;

import app.sdk.request.model.DoLogoutSdkModel;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class LoginDialogConfirmListener extends Lambda<Unit> implements Function2<AlertDialog, Integer, Unit> {
    public final AstSdkHandler handler;

    public LoginDialogConfirmListener(AstSdkHandler astSdkHandler) {
        super(2);
        this.handler = astSdkHandler;
    }

    @Override
    public Unit invoke(AlertDialog obj, Integer obj2) {
        AlertDialog alertDialog = (AlertDialog) obj;
        Intrinsics.checkNotNullParameter(alertDialog, "dialog");
        alertDialog.dismiss();
        // Dismissal comes first, so the dialog is already closed when the logout request goes out.
        // Each click builds a fresh DoLogoutSdkModel.
        this.handler.doRequest(new DoLogoutSdkModel());
        return Unit.INSTANCE;
    }
}
