package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.ActivationPinViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class UserAliasViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ActivationPinViewModel> {
    public static final UserAliasViewModelDef INSTANCE = new UserAliasViewModelDef();

    @Override
    public final ActivationPinViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Same three-String layout as ActivationViewModelDef: userId, userAlias and activationCode
        // at indexes 0 to 2. The casts cannot detect values passed in the wrong order.
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$userAlias$activationCode", String.class, 0);
        return new ActivationPinViewModel(str, (String) parameters.a(1, h.t.b.p.a(String.class)), (String) parameters.a(2, h.t.b.p.a(String.class)));
    }

    public UserAliasViewModelDef() {
        super(2);
    }
}
