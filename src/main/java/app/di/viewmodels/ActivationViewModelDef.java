package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.SetPinViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ActivationViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, SetPinViewModel> {
    public static final ActivationViewModelDef INSTANCE = new ActivationViewModelDef();

    @Override
    public final SetPinViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Three Strings in label order: userId at index 0, userAlias at 1, activationCode at 2. A
        // swapped order raises no error because every cast succeeds.
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$userAlias$activationCode", String.class, 0);
        return new SetPinViewModel(str, (String) parameters.a(1, h.t.b.p.a(String.class)), (String) parameters.a(2, h.t.b.p.a(String.class)));
    }

    public ActivationViewModelDef() {
        super(2);
    }
}
