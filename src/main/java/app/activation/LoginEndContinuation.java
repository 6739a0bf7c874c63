/*
 * A coroutine body run when login ends: it asks the handler's repository for the user whose id the
 * handler holds. create and invoke each build a fresh instance bound to the same handler.
 * invokeSuspend does its work in one pass with no suspension points.
 */
package app.activation;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.selrira.consors.datasource.AstSdkHandler$onLoginEnd$1$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class LoginEndContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AstSdkHandler handler;

    public LoginEndContinuation(AstSdkHandler astSdkHandler, Continuation<? super LoginEndContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new LoginEndContinuation(handler, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> continuation) {
        // Unit is handed in as the resumed value, so the throwOnFailure check in invokeSuspend
        // lets it through.
        return new LoginEndContinuation(handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the stored exception if the coroutine was resumed with a failure instead of a
        // value.
        ResultKt.throwOnFailure(obj);
        handler.repository.findUser(handler.userId);
        return Unit.INSTANCE;
    }
}
