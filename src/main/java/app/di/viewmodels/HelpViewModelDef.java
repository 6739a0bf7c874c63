package app.di.viewmodels;

import app.viewmodel.ActivationInputViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class HelpViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ActivationInputViewModel> {
    public static final HelpViewModelDef INSTANCE = new HelpViewModelDef();

    @Override
    public final ActivationInputViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        // ActivationInputViewModel takes no arguments, so callers need pass no parameters for this
        // definition.
        return new ActivationInputViewModel();
    }

    public HelpViewModelDef() {
        super(2);
    }
}
