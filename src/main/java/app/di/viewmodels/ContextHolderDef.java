package app.di.viewmodels;

import android.content.Context;
import app.activation.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ContextHolderDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, UserRepository> {
    public static final ContextHolderDef INSTANCE = new ContextHolderDef();

    @Override
    public final UserRepository invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$single");
        h.t.b.g_2.f(parameters, "it");
        // UserRepository needs only a Context. AstSdkHandler, MainViewModel and several view
        // models in this package take this UserRepository from scope.
        return new UserRepository((Context) scope.b(h.t.b.p.a(Context.class), null, null));
    }

    public ContextHolderDef() {
        super(2);
    }
}
