package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.UserCredentialViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class BiometricViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, UserCredentialViewModel> {
    public static final BiometricViewModelDef INSTANCE = new BiometricViewModelDef();

    @Override
    public final UserCredentialViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Expects userId as a String at index 0, a Boolean at 1 and encryptedPass as a String at
        // 2, following the label order.
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$isBiometricsEnabled$encryptedPass", String.class, 0);
        // Index 1 is unboxed with booleanValue(), so a null there throws NullPointerException.
        return new UserCredentialViewModel(str, ((Boolean) parameters.a(1, h.t.b.p.a(Boolean.class))).booleanValue(), (String) parameters.a(2, h.t.b.p.a(String.class)));
    }

    public BiometricViewModelDef() {
        super(2);
    }
}
