package app.di.viewmodels;

import app.viewmodel.ActivationStateViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class EmptyViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ActivationStateViewModel> {
    public static final EmptyViewModelDef INSTANCE = new EmptyViewModelDef();

    @Override
    public final ActivationStateViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        // ActivationStateViewModel takes no arguments, so neither scope nor parameters reaches its
        // constructor.
        return new ActivationStateViewModel();
    }

    public EmptyViewModelDef() {
        super(2);
    }
}
