package app.di.viewmodels;

import app.viewmodel.ActivationResultViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class StaticViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ActivationResultViewModel> {
    public static final StaticViewModelDef INSTANCE = new StaticViewModelDef();

    @Override
    public final ActivationResultViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        // ActivationResultViewModel needs no inputs; scope and parameters go no further than the
        // two calls above.
        return new ActivationResultViewModel();
    }

    public StaticViewModelDef() {
        super(2);
    }
}
