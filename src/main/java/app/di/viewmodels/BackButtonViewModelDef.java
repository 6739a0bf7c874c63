/*
 * Builds a StatusViewModel that takes no inputs. The scope and creation parameters are checked
 * only for null and are otherwise ignored.
 */
package app.di.viewmodels;

import app.viewmodel.StatusViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class BackButtonViewModelDef extends Lambda<StatusViewModel> implements Function2<Scope, ParametersHolder, StatusViewModel> {
    public static final BackButtonViewModelDef INSTANCE = new BackButtonViewModelDef();

    @Override
    public final StatusViewModel invoke(Scope scope, ParametersHolder parameters) {
        // checkNotNullParameter throws if either argument is null, even though neither value is
        // used afterwards.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new StatusViewModel();
    }

    /**
     * super(2) tells Lambda this is a two-argument function.
     */
    public BackButtonViewModelDef() {
        super(2);
    }
}
