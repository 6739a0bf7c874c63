/*
 * A coroutine body that picks the first screen. With no stored users it posts the splash model;
 * otherwise it posts a custom login screen for LOGIN_FOR_TRANSACTION. Both branches only choose a
 * model, and the one postScreen call at the end sends whichever was picked. create and invoke each
 * build a new instance bound to the same handler, and the body runs without suspending.
 */
package app.activation;

import kotlin.ResultKt;

import app.flow.model.screen.ScreenModel;

import app.flow.model.screen.SplashModel;

import app.model.fragment.custom.CustomLoginFragmentModel;

import app.screen.LoginPurpose;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import java.util.HashMap;

@DebugMetadata(c = "com.selrira.consors.datasource.AstSdkHandler$showSplashOrLoginScreen$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class SplashOrLoginContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AstSdkHandler handler;

    public SplashOrLoginContinuation(AstSdkHandler astSdkHandler, Continuation<? super SplashOrLoginContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SplashOrLoginContinuation(handler, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> continuation) {
        return new SplashOrLoginContinuation(handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AstSdkHandler astSdkHandler;
        ScreenModel screenModel;
        ResultKt.throwOnFailure(obj);
        // Only a count of exactly zero leads to the splash. Any other count leads to the login
        // screen; for example, a count of 2 gives LOGIN_FOR_TRANSACTION.
        if (handler.repository.getUserCount() == 0) {
            astSdkHandler = handler;
            screenModel = new SplashModel();
        } else {
            astSdkHandler = handler;
            // The login screen gets a false flag and a new, empty map, the same arguments the
            // resume path uses for its login screens.
            screenModel = new CustomLoginFragmentModel(LoginPurpose.LOGIN_FOR_TRANSACTION, false, new HashMap<String, String>());
        }
        // A single post covers both branches, so exactly one screen is sent per run.
        astSdkHandler.postScreen(screenModel);
        return Unit.INSTANCE;
    }
}
