package app.di.viewmodels;

import app.activation.UserRepository;
import app.screen.LoginPurpose;
import app.util.views.ViewHelpers;
import app.viewmodel.CustomLoginViewModel;
import java.util.HashMap;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class LoginViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, CustomLoginViewModel> {
    public static final LoginViewModelDef INSTANCE = new LoginViewModelDef();

    @Override
    public final CustomLoginViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // The label names three values, and callers must pass them in this order: a LoginPurpose
        // at index 0, a Boolean at 1, and a HashMap at 2.
        LoginPurpose loginPurpose = (LoginPurpose) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$loginReason$requiresInternet$additionalData", LoginPurpose.class, 0);
        // Unboxing index 1 throws NullPointerException on null, but a null HashMap at index 2
        // passes its cast unchanged.
        return new CustomLoginViewModel(loginPurpose, ((Boolean) parameters.a(1, h.t.b.p.a(Boolean.class))).booleanValue(), (HashMap) parameters.a(2, h.t.b.p.a(HashMap.class)), (UserRepository) scope.b(h.t.b.p.a(UserRepository.class), null, null));
    }

    public LoginViewModelDef() {
        super(2);
    }
}
