package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.UserActivationViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OtpInputViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, UserActivationViewModel> {
    public static final OtpInputViewModelDef INSTANCE = new OtpInputViewModelDef();

    @Override
    public final UserActivationViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Reads userId, userAlias and activationCode as Strings at indexes 0, 1 and 2. All share
        // one type, so callers must keep this exact order.
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$userAlias$activationCode", String.class, 0);
        return new UserActivationViewModel(str, (String) parameters.a(1, h.t.b.p.a(String.class)), (String) parameters.a(2, h.t.b.p.a(String.class)));
    }

    public OtpInputViewModelDef() {
        super(2);
    }
}
