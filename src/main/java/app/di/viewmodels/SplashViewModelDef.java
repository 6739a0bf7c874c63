package app.di.viewmodels;

import app.ui.activation.ResultViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class SplashViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ResultViewModel> {
    public static final SplashViewModelDef INSTANCE = new SplashViewModelDef();

    @Override
    public final ResultViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        return new ResultViewModel();
    }

    public SplashViewModelDef() {
        super(2);
    }
}
