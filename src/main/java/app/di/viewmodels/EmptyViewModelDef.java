/*
 * Builds an ActivationStateViewModel with no inputs. The scope and parameters are only
 * null-checked.
 */
package app.di.viewmodels;

import app.viewmodel.ActivationStateViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class EmptyViewModelDef extends Lambda<ActivationStateViewModel> implements Function2<Scope, ParametersHolder, ActivationStateViewModel> {
    public static final EmptyViewModelDef INSTANCE = new EmptyViewModelDef();

    @Override
    public final ActivationStateViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The Kotlin null checks throw immediately on a null scope or holder, even though neither
        // is passed on to the view model.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ActivationStateViewModel();
    }

    /**
     * super(2) records the two-argument arity for Lambda.
     */
    public EmptyViewModelDef() {
        super(2);
    }
}
