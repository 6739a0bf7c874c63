/*
 * Builds a FlagViewModel from a single Boolean creation parameter at position 0.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.FlagViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class BackButtonStateViewModelDef extends Lambda<FlagViewModel> implements Function2<Scope, ParametersHolder, FlagViewModel> {
    public static final BackButtonStateViewModelDef INSTANCE = new BackButtonStateViewModelDef();

    @Override
    public final FlagViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The Boolean is unboxed with booleanValue(), so a null at position 0 throws
        // NullPointerException before FlagViewModel is constructed. A non-Boolean value fails the
        // cast instead.
        return new FlagViewModel(((Boolean) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$isBackButtonShown", Boolean.class, 0)).booleanValue());
    }

    /**
     * super(2) matches the arity of Function2.
     */
    public BackButtonStateViewModelDef() {
        super(2);
    }
}
