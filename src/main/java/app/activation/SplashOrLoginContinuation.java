package app.activation;

import e.d.b.v.k0;

import app.flow.model.screen.ScreenModel;

import app.flow.model.screen.SplashModel;

import app.model.fragment.custom.CustomLoginFragmentModel;

import app.screen.LoginPurpose;

import h.t.a.p;

import h.r.d_2;

import h.r.k.a.e_2;

import h.r.k.a.h_2;

import h.o_2;

import java.util.HashMap;

/**
 * Shows the splash screen when no user is stored, otherwise the login screen for a transaction.
 */
@e_2(c = "com.selrira.consors.datasource.AstSdkHandler$showSplashOrLoginScreen$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class SplashOrLoginContinuation extends h_2 implements p {
    public final AstSdkHandler handler;

    public SplashOrLoginContinuation(AstSdkHandler astSdkHandler, d_2<? super SplashOrLoginContinuation> continuation) {
        super(2, (d_2) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final d_2<o_2> b(Object obj, d_2<?> continuation) {
        return (d_2<o_2>) (d_2) new SplashOrLoginContinuation(handler, (d_2) continuation);
    }

    @Override
    public Object j(Object obj, Object continuation) {
        return new SplashOrLoginContinuation(handler, (d_2) continuation).l(o_2.a);
    }

    @Override
    public final Object l(Object obj) {
        AstSdkHandler astSdkHandler;
        ScreenModel screenModel;
        k0.O0(obj);
        // Zero users means activation has not happened yet, so there is nobody to log in.
        if (handler.repository.getUserCount() == 0) {
            astSdkHandler = handler;
            // Mask 3 sets bits 0 and 1, so both leading arguments are replaced by their defaults.
            screenModel = new SplashModel(0, false, 3, null);
        } else {
            astSdkHandler = handler;
            // The transaction login starts with an empty data map.
            screenModel = new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_TRANSACTION, false, new HashMap<String, String>());
        }
        // A single post after the branch, so exactly one screen is shown per run.
        astSdkHandler.postScreen(screenModel);
        return o_2.a;
    }
}
