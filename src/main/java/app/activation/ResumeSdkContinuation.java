package app.activation;

import app.model.fragment.custom.CustomLoginFragmentModel;

import app.screen.LoginPurpose;

import e.d.b.v.k0;

import h.t.a.p;

import h.r.d_2;

import h.r.k.a.e_2;

import h.r.k.a.h_2;

import h.o_2;

/**
 * Resumes a pending login flow, but only when at least one user is stored. With no user, nothing
 * happens.
 */
@e_2(c = "com.selrira.consors.datasource.AstSdkHandler$resumeSdk$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class ResumeSdkContinuation extends h_2 implements p {
    public final AstSdkHandler handler;

    public ResumeSdkContinuation(AstSdkHandler astSdkHandler, d_2<? super ResumeSdkContinuation> continuation) {
        super(2, (d_2) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final d_2<o_2> b(Object obj, d_2<?> continuation) {
        return (d_2<o_2>) (d_2) new ResumeSdkContinuation(handler, (d_2) continuation);
    }

    @Override
    public Object j(Object obj, Object continuation) {
        return new ResumeSdkContinuation(handler, (d_2) continuation).l(o_2.a);
    }

    @Override
    public final Object l(Object obj) {
        k0.O0(obj);
        if (handler.repository.getUserCount() != 0) {
            // Ordinals 21 to 24 of currentFlow select the app-to-app and web-to-app login screens.
            // Reordering that enum changes which branch runs, and any other ordinal does nothing.
            switch (handler.currentFlow.ordinal()) {
                case 21:
                    // Each branch in the same order: end the transaction, show the login screen,
                    // then hide progress.
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA, false, null, 4, null));
                    // Mask 2 sets bit 1, so the null second argument is replaced by its default.
                    handler.showProgress(false);
                    break;
                case 22:
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA, false, null, 4, null));
                    handler.showProgress(false);
                    break;
                case 23:
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITH_DATA, false, null, 4, null));
                    handler.showProgress(false);
                    break;
                case 24:
                    handler.emitTransactionEnd();
                    handler.postScreen(new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA, false, null, 4, null));
                    handler.showProgress(false);
                    break;
            }
        }
        return o_2.a;
    }
}
