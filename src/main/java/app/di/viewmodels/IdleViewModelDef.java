package app.di.viewmodels;

import app.viewmodel.TextInputViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class IdleViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, TextInputViewModel> {
    public static final IdleViewModelDef INSTANCE = new IdleViewModelDef();

    @Override
    public final TextInputViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        h.t.b.g_2.f(scope, "$this$viewModel");
        h.t.b.g_2.f(parameters, "it");
        // TextInputViewModel takes no arguments, so scope and parameters go no further than the
        // two calls above.
        return new TextInputViewModel();
    }

    public IdleViewModelDef() {
        super(2);
    }
}
