package app.activation;

import app.user.User;

import e.d.b.v.k0;

import h.t.a.p;

import h.r.d_2;

import h.r.k.a.e_2;

import h.r.k.a.h_2;

import h.o_2;

/**
 * Runs after a PIN change and saves the current user again with two values replaced.
 */
@e_2(c = "com.selrira.consors.datasource.AstSdkHandler$onPinChangeEnd$1$1", f = "AstSdkHandler.kt", l = {}, m = "invokeSuspend")
public final class PinChangeEndContinuation extends h_2 implements p {
    public final AstSdkHandler handler;

    public PinChangeEndContinuation(AstSdkHandler astSdkHandler, d_2<? super PinChangeEndContinuation> continuation) {
        super(2, (d_2) continuation);
        this.handler = astSdkHandler;
    }

    @Override
    public final d_2<o_2> b(Object obj, d_2<?> continuation) {
        return (d_2<o_2>) (d_2) new PinChangeEndContinuation(handler, (d_2) continuation);
    }

    @Override
    public Object j(Object obj, Object continuation) {
        return new PinChangeEndContinuation(handler, (d_2) continuation).l(o_2.a);
    }

    @Override
    public final Object l(Object obj) {
        k0.O0(obj);
        User findUser = handler.repository.findUser(handler.userId);
        // Mask 2007 is 0b11111010111. Only bits 3 and 5 are clear, so only the 4th and 6th
        // arguments (false and "") replace values, and all others are kept from findUser.
        handler.repository.saveUser(User.copy$default(findUser, null, null, false, false, 0, "", false, false, null, null, 0, 2007));
        return o_2.a;
    }
}
