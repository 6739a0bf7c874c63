package app.di.viewmodels;

import app.viewmodel.StatusViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BackButtonViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, StatusViewModel> {
    public static final BackButtonViewModelDef INSTANCE = new BackButtonViewModelDef();

    @Override
    public final StatusViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        // StatusViewModel takes no arguments, and the shared INSTANCE builds a new one on every
        // call.
        return new StatusViewModel();
    }

    public BackButtonViewModelDef() {
        super(2);
    }
}
