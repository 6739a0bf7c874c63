package app.di.viewmodels;

import android.app.Application;
import app.activation.AstSdkHandler;
import app.activation.UserRepository;
import app.viewmodel.MainViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ConfigViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, MainViewModel> {
    public static final ConfigViewModelDef INSTANCE = new ConfigViewModelDef();

    @Override
    public final MainViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        // No parameters are read. AstSdkHandler, UserRepository and Application all come from
        // scope, so all three must be resolvable before this is invoked.
        return new MainViewModel((AstSdkHandler) scope.b(h.t.b.p.a(AstSdkHandler.class), null, null), (UserRepository) scope.b(h.t.b.p.a(UserRepository.class), null, null), (Application) scope.b(h.t.b.p.a(Application.class), null, null));
    }

    public ConfigViewModelDef() {
        super(2);
    }
}
