/*
 * Builds a TextInputViewModel with no inputs. The scope and parameters are null-checked only.
 */
package app.di.viewmodels;

import app.viewmodel.TextInputViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class IdleViewModelDef extends Lambda<TextInputViewModel> implements Function2<Scope, ParametersHolder, TextInputViewModel> {
    public static final IdleViewModelDef INSTANCE = new IdleViewModelDef();

    @Override
    public final TextInputViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The checks throw on null arguments, but neither argument is used to build the view
        // model.
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new TextInputViewModel();
    }

    /**
     * super(2) tells Lambda this is a two-argument function.
     */
    public IdleViewModelDef() {
        super(2);
    }
}
