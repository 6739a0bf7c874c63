/*
 * Builds a UserActivationViewModel from three String creation parameters taken in order from
 * positions 0, 1 and 2.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.UserActivationViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class OtpInputViewModelDef extends Lambda<UserActivationViewModel> implements Function2<Scope, ParametersHolder, UserActivationViewModel> {
    public static final OtpInputViewModelDef INSTANCE = new OtpInputViewModelDef();

    @Override
    public final UserActivationViewModel invoke(Scope scope, ParametersHolder parameters) {
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$userAlias$activationCode", String.class, 0);
        // The argument layout matches ActivationViewModelDef and UserAliasViewModelDef, so the
        // same three-String list can create any of their view models. Any non-String value fails
        // its cast.
        return new UserActivationViewModel(str, (String) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(String.class)), (String) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(String.class)));
    }

    /**
     * super(2) records the Function2 arity.
     */
    public OtpInputViewModelDef() {
        super(2);
    }
}
