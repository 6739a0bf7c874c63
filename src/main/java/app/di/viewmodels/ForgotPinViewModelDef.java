package app.di.viewmodels;

import app.screen.LoginSource;
import app.util.views.ViewHelpers;
import app.viewmodel.ForgotPinViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ForgotPinViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ForgotPinViewModel> {
    public static final ForgotPinViewModelDef INSTANCE = new ForgotPinViewModelDef();

    @Override
    public final ForgotPinViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Expects one LoginSource at index 0, labelled forgotPinType; a different type there
        // throws ClassCastException.
        return new ForgotPinViewModel((LoginSource) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$forgotPinType", LoginSource.class, 0));
    }

    public ForgotPinViewModelDef() {
        super(2);
    }
}
