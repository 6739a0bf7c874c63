/*
 * Builds a SetPinViewModel from three String creation parameters. The first is requested through
 * ViewHelpers.createInstance at position 0, and the other two come straight from
 * ParametersHolder.elementAt at positions 1 and 2.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.SetPinViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ActivationViewModelDef extends Lambda<SetPinViewModel> implements Function2<Scope, ParametersHolder, SetPinViewModel> {
    public static final ActivationViewModelDef INSTANCE = new ActivationViewModelDef();

    @Override
    public final SetPinViewModel invoke(Scope scope, ParametersHolder parameters) {
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$userAlias$activationCode", String.class, 0);
        // Callers must pass all three values as Strings in this order. A non-String at any
        // position fails its cast with ClassCastException.
        return new SetPinViewModel(str, (String) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(String.class)), (String) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(String.class)));
    }

    /**
     * super(2) records the two-argument arity.
     */
    public ActivationViewModelDef() {
        super(2);
    }
}
