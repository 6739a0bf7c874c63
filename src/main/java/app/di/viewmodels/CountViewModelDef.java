/*
 * Builds an ActivatedUserViewModel from an Integer creation parameter at position 0, plus a
 * UserRepository and an Application resolved from the scope.
 */
package app.di.viewmodels;

import android.app.Application;
import app.activation.UserRepository;
import app.util.views.ViewHelpers;
import app.viewmodel.ActivatedUserViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class CountViewModelDef extends Lambda<ActivatedUserViewModel> implements Function2<Scope, ParametersHolder, ActivatedUserViewModel> {
    public static final CountViewModelDef INSTANCE = new CountViewModelDef();

    @Override
    public final ActivatedUserViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The value is cast to Number and narrowed with intValue(). A null at position 0 throws
        // NullPointerException, and a non-numeric value fails the cast.
        int intValue = ((Number) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$count", Integer.class, 0)).intValue();
        // The two scope lookups need no creation parameters, so only the count has to come from
        // the caller.
        return new ActivatedUserViewModel(intValue, (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (Application) scope.get(Reflection.getOrCreateKotlinClass(Application.class), null, null));
    }

    /**
     * super(2) records the arity.
     */
    public CountViewModelDef() {
        super(2);
    }
}
