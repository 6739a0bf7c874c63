/*
 * Builds an ActivationResultViewModel with no dependencies or creation parameters.
 */
package app.di.viewmodels;

import app.viewmodel.ActivationResultViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class StaticViewModelDef extends Lambda<ActivationResultViewModel> implements Function2<Scope, ParametersHolder, ActivationResultViewModel> {
    public static final StaticViewModelDef INSTANCE = new StaticViewModelDef();

    @Override
    public final ActivationResultViewModel invoke(Scope scope, ParametersHolder parameters) {
        // Both arguments are only validated for non-null. A null scope or holder stops creation
        // here with an exception.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ActivationResultViewModel();
    }

    /**
     * super(2) matches the Function2 arity expected by Lambda.
     */
    public StaticViewModelDef() {
        super(2);
    }
}
