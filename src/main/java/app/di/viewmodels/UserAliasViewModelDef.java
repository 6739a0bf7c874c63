/*
 * Builds an ActivationPinViewModel from three String creation parameters. Position 0 is requested
 * through ViewHelpers.createInstance, and positions 1 and 2 through ParametersHolder.elementAt.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.ActivationPinViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class UserAliasViewModelDef extends Lambda<ActivationPinViewModel> implements Function2<Scope, ParametersHolder, ActivationPinViewModel> {
    public static final UserAliasViewModelDef INSTANCE = new UserAliasViewModelDef();

    @Override
    public final ActivationPinViewModel invoke(Scope scope, ParametersHolder parameters) {
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$userAlias$activationCode", String.class, 0);
        // The order is fixed: the value at each position goes to the matching constructor
        // argument. Every value must be a String, or its cast throws ClassCastException.
        return new ActivationPinViewModel(str, (String) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(String.class)), (String) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(String.class)));
    }

    /**
     * super(2) sets the Function2 arity for Lambda.
     */
    public UserAliasViewModelDef() {
        super(2);
    }
}
