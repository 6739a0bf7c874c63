/*
 * A coroutine body run after a property has been set: it runs SDK initialisation again on the
 * handler, using the Context the handler stores. If that context was never assigned, it throws
 * Kotlin's uninitialized-property exception for "context" rather than calling initSdk.
 */
package app.activation;

import android.content.Context;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.selrira.consors.datasource.AstSdkHandler$onSetPropertyEnd$3$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class SetPropertyEndContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AstSdkHandler handler;

    public SetPropertyEndContinuation(AstSdkHandler astSdkHandler, Continuation<? super SetPropertyEndContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SetPropertyEndContinuation(handler, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> continuation) {
        return new SetPropertyEndContinuation(handler, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The handler is read into a local once, so the context check and the initSdk call act on
        // the same handler.
        AstSdkHandler astSdkHandler = handler;
        Context context = astSdkHandler.context;
        // Only a non-null context reaches initSdk. Every other path ends in an exception.
        if (context != null) {
            astSdkHandler.initSdk(context);
            return Unit.INSTANCE;
        }
        // This call always throws, so the throw null after it is never reached. It is there only
        // because Java requires the method to return or throw on every path.
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }
}
