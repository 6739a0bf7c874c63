package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.FlagViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BackButtonStateViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, FlagViewModel> {
    public static final BackButtonStateViewModelDef INSTANCE = new BackButtonStateViewModelDef();

    @Override
    public final FlagViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Index 0 must be a non-null Boolean; booleanValue() throws NullPointerException when it
        // is null.
        return new FlagViewModel(((Boolean) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$isBackButtonShown", Boolean.class, 0)).booleanValue());
    }

    public BackButtonStateViewModelDef() {
        super(2);
    }
}
