package app.di.viewmodels;

import app.screen.LoginMode;
import app.util.views.ViewHelpers;
import app.viewmodel.LoginTypeViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginDetailViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, LoginTypeViewModel> {
    public static final LoginDetailViewModelDef INSTANCE = new LoginDetailViewModelDef();

    @Override
    public final LoginTypeViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Expects a single LoginMode at index 0; a value of another type there throws
        // ClassCastException.
        return new LoginTypeViewModel((LoginMode) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$loginDetail", LoginMode.class, 0));
    }

    public LoginDetailViewModelDef() {
        super(2);
    }
}
