/*
 * A coroutine body run when a PIN change ends. It loads the handler's current user from the
 * repository, turns biometric login off, clears the stored password and hands the record back with
 * saveUser. It runs from start to finish without suspending. create and invoke each make a new
 * instance tied to the same handler.
 */
package app.activation;

import app.user.User;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.selrira.consors.datasource.AstSdkHandler$onPinChangeEnd$1$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class PinChangeEndContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AstSdkHandler handler;

    public PinChangeEndContinuation(AstSdkHandler astSdkHandler, Continuation<? super PinChangeEndContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new PinChangeEndContinuation(handler, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> continuation) {
        // Starts a fresh copy with Unit as its result, so the throwOnFailure call below passes on
        // this path.
        return new PinChangeEndContinuation(handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        User findUser = handler.repository.findUser(handler.userId);
        // Only biometric login is switched off and the stored password dropped; all else is kept.
        findUser.setBiometricEnabled(false);
        findUser.setEncryptedPassword("");
        // The edited record goes back through the repository, so both changes above reach storage
        // together in one save call.
        handler.repository.saveUser(findUser);
        return Unit.INSTANCE;
    }
}
