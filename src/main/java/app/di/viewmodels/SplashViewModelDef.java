/*
 * Builds a ResultViewModel with no inputs. The scope and parameters are checked for null and then
 * ignored.
 */
package app.di.viewmodels;

import app.ui.activation.ResultViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class SplashViewModelDef extends Lambda<ResultViewModel> implements Function2<Scope, ParametersHolder, ResultViewModel> {
    public static final SplashViewModelDef INSTANCE = new SplashViewModelDef();

    @Override
    public final ResultViewModel invoke(Scope scope, ParametersHolder parameters) {
        // checkNotNullParameter throws on a null argument, though nothing from either argument
        // reaches the view model.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ResultViewModel();
    }

    /**
     * super(2) records the two-argument arity.
     */
    public SplashViewModelDef() {
        super(2);
    }
}
