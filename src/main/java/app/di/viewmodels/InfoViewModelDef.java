/*
 * Builds a ServiceClientViewModel from three String creation parameters in order. Position 0 comes
 * through ViewHelpers.createInstance, and positions 1 and 2 come from ParametersHolder.elementAt.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.ServiceClientViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class InfoViewModelDef extends Lambda<ServiceClientViewModel> implements Function2<Scope, ParametersHolder, ServiceClientViewModel> {
    public static final InfoViewModelDef INSTANCE = new InfoViewModelDef();

    @Override
    public final ServiceClientViewModel invoke(Scope scope, ParametersHolder parameters) {
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$title$url$infoHeader", String.class, 0);
        // All three values must be Strings and must be supplied in this order. Swapping them does
        // not fail the casts but passes the values to the wrong constructor arguments.
        return new ServiceClientViewModel(str, (String) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(String.class)), (String) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(String.class)));
    }

    /**
     * super(2) records the arity.
     */
    public InfoViewModelDef() {
        super(2);
    }
}
