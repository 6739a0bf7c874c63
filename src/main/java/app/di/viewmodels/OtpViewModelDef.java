package app.di.viewmodels;

import app.screen.LoginMode;
import app.activation.UserRepository;
import app.util.views.ViewHelpers;
import app.viewmodel.LoginPopUpViewModel;
import java.util.HashMap;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OtpViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, LoginPopUpViewModel> {
    public static final OtpViewModelDef INSTANCE = new OtpViewModelDef();

    @Override
    public final LoginPopUpViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Expects two values in order: a LoginMode at index 0 and a HashMap at index 1. The
        // UserRepository is taken from scope instead.
        return new LoginPopUpViewModel((LoginMode) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$otpType$additionalData", LoginMode.class, 0), (HashMap) parameters.a(1, h.t.b.p.a(HashMap.class)), (UserRepository) scope.b(h.t.b.p.a(UserRepository.class), null, null));
    }

    public OtpViewModelDef() {
        super(2);
    }
}
