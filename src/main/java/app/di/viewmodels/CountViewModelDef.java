package app.di.viewmodels;

import android.app.Application;
import app.activation.UserRepository;
import app.util.views.ViewHelpers;
import app.viewmodel.ActivatedUserViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class CountViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ActivatedUserViewModel> {
    public static final CountViewModelDef INSTANCE = new CountViewModelDef();

    @Override
    public final ActivatedUserViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Index 0 must hold a non-null Integer; the Number cast followed by intValue() throws
        // NullPointerException on null.
        int intValue = ((Number) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$count", Integer.class, 0)).intValue();
        // Only the count comes from parameters; UserRepository and Application are taken from
        // scope.
        return new ActivatedUserViewModel(intValue, (UserRepository) scope.b(h.t.b.p.a(UserRepository.class), null, null), (Application) scope.b(h.t.b.p.a(Application.class), null, null));
    }

    public CountViewModelDef() {
        super(2);
    }
}
