/*
 * Builds an ActivationInputViewModel that needs no dependencies or creation parameters.
 */
package app.di.viewmodels;

import app.viewmodel.ActivationInputViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class HelpViewModelDef extends Lambda<ActivationInputViewModel> implements Function2<Scope, ParametersHolder, ActivationInputViewModel> {
    public static final HelpViewModelDef INSTANCE = new HelpViewModelDef();

    @Override
    public final ActivationInputViewModel invoke(Scope scope, ParametersHolder parameters) {
        // Both arguments are checked for null and then ignored. A null scope or holder makes
        // checkNotNullParameter throw before construction.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ActivationInputViewModel();
    }

    /**
     * super(2) records the Function2 arity.
     */
    public HelpViewModelDef() {
        super(2);
    }
}
