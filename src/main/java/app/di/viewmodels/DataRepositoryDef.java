package app.di.viewmodels;

import app.activation.AstSdkHandler;
import app.activation.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DataRepositoryDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, AstSdkHandler> {
    public static final DataRepositoryDef INSTANCE = new DataRepositoryDef();

    @Override
    public final AstSdkHandler invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$single");
        h.t.b.g_2.f(parameters, "it");
        // AstSdkHandler takes its UserRepository from scope, so a UserRepository definition must
        // be resolvable wherever this one is.
        return new AstSdkHandler((UserRepository) scope.b(h.t.b.p.a(UserRepository.class), null, null));
    }

    public DataRepositoryDef() {
        super(2);
    }
}
