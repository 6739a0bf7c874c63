/*
 * Builds a MenuViewModel from an AppPhase creation parameter at position 0, plus a UserRepository
 * and an Application resolved from the Koin scope.
 */
package app.di.viewmodels;

import android.app.Application;
import app.activation.UserRepository;
import app.screen.AppPhase;
import app.util.views.ViewHelpers;
import app.viewmodel.MenuViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class MenuViewModelDef extends Lambda<MenuViewModel> implements Function2<Scope, ParametersHolder, MenuViewModel> {
    public static final MenuViewModelDef INSTANCE = new MenuViewModelDef();

    @Override
    public final MenuViewModel invoke(Scope scope, ParametersHolder parameters) {
        // Only the AppPhase comes from the caller. The two scope lookups use no qualifier, so
        // their unqualified definitions must exist or creation fails.
        return new MenuViewModel((AppPhase) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$menuType", AppPhase.class, 0), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (Application) scope.get(Reflection.getOrCreateKotlinClass(Application.class), null, null));
    }

    /**
     * super(2) matches Function2.
     */
    public MenuViewModelDef() {
        super(2);
    }
}
