package app.di.viewmodels;

import android.app.Application;
import app.activation.UserRepository;
import app.screen.AppPhase;
import app.util.views.ViewHelpers;
import app.viewmodel.MenuViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MenuViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, MenuViewModel> {
    public static final MenuViewModelDef INSTANCE = new MenuViewModelDef();

    @Override
    public final MenuViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Only the AppPhase at index 0 comes from parameters. UserRepository and Application come
        // from scope, so both must be resolvable there.
        return new MenuViewModel((AppPhase) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$menuType", AppPhase.class, 0), (UserRepository) scope.b(h.t.b.p.a(UserRepository.class), null, null), (Application) scope.b(h.t.b.p.a(Application.class), null, null));
    }

    public MenuViewModelDef() {
        super(2);
    }
}
