/*
 * Builds a DisplayDataViewModel2 from one String creation parameter, requested at position 0
 * through ViewHelpers.createInstance.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.DisplayDataViewModel2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DisplayDataViewModelDef extends Lambda<DisplayDataViewModel2> implements Function2<Scope, ParametersHolder, DisplayDataViewModel2> {
    public static final DisplayDataViewModelDef INSTANCE = new DisplayDataViewModelDef();

    @Override
    public final DisplayDataViewModel2 invoke(Scope scope, ParametersHolder parameters) {
        // The cast to String means a value of another type at position 0 fails with
        // ClassCastException. The label string matches the one used by several other display
        // definitions in this package.
        return new DisplayDataViewModel2(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    /**
     * super(2) records the arity.
     */
    public DisplayDataViewModelDef() {
        super(2);
    }
}
