/*
 * Builds a DisplayDataViewModel from one String creation parameter at position 0.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.DisplayDataViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DisplayViewModelDef extends Lambda<DisplayDataViewModel> implements Function2<Scope, ParametersHolder, DisplayDataViewModel> {
    public static final DisplayViewModelDef INSTANCE = new DisplayViewModelDef();

    @Override
    public final DisplayDataViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The value comes through ViewHelpers.createInstance and is cast to String, so a caller
        // passing another type gets ClassCastException here.
        return new DisplayDataViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    /**
     * super(2) matches the Function2 arity.
     */
    public DisplayViewModelDef() {
        super(2);
    }
}
