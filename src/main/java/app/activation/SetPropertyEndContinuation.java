package app.activation;

import android.content.Context;

import e.d.b.v.k0;

import h.t.a.p;

import h.r.d_2;

import h.r.k.a.e_2;

import h.r.k.a.h_2;

import h.o_2;

import h.t.b.g_2;

/**
 * Runs after a property has been set and restarts the SDK with the handler's context.
 */
@e_2(c = "com.selrira.consors.datasource.AstSdkHandler$onSetPropertyEnd$3$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class SetPropertyEndContinuation extends h_2 implements p {
    public final AstSdkHandler handler;

    public SetPropertyEndContinuation(AstSdkHandler astSdkHandler, d_2<? super SetPropertyEndContinuation> continuation) {
        super(2, (d_2) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final d_2<o_2> b(Object obj, d_2<?> continuation) {
        return (d_2<o_2>) (d_2) new SetPropertyEndContinuation(handler, (d_2) continuation);
    }

    @Override
    public Object j(Object obj, Object continuation) {
        return new SetPropertyEndContinuation(handler, (d_2) continuation).l(o_2.a);
    }

    @Override
    public final Object l(Object obj) {
        k0.O0(obj);
        AstSdkHandler astSdkHandler = handler;
        Context context = astSdkHandler.context;
        // Without a context, startSdk is never reached. The path ends in throw null, which raises
        // NullPointerException if the call before it returns.
        if (context != null) {
            astSdkHandler.initSdk(context);
            return o_2.a;
        }
        g_2.n("context");
        throw null;
    }
}
