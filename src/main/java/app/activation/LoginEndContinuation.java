package app.activation;

import e.d.b.v.k0;

import h.t.a.p;

import h.r.d_2;

import h.r.k.a.e_2;

import h.r.k.a.h_2;

import h.o_2;

/**
 * Runs after login ends and reloads the handler's current user from the repository.
 */
@e_2(c = "com.selrira.consors.datasource.AstSdkHandler$onLoginEnd$1$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class LoginEndContinuation extends h_2 implements p {
    public final AstSdkHandler handler;

    public LoginEndContinuation(AstSdkHandler astSdkHandler, d_2<? super LoginEndContinuation> continuation) {
        super(2, (d_2) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final d_2<o_2> b(Object obj, d_2<?> continuation) {
        return (d_2<o_2>) (d_2) new LoginEndContinuation(handler, (d_2) continuation);
    }

    // Each call builds a fresh instance on the given continuation and runs l at once, so no state
    // carries over between runs.
    @Override
    public Object j(Object obj, Object continuation) {
        return new LoginEndContinuation(handler, (d_2) continuation).l(o_2.a);
    }

    @Override
    public final Object l(Object obj) {
        k0.O0(obj);
        handler.repository.loadUser(handler.userId);
        return o_2.a;
    }
}
