/*
 * Builds a UserCredentialViewModel from three creation parameters in a fixed order: a String at
 * position 0, a Boolean at 1 and a String at 2.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.UserCredentialViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class BiometricViewModelDef extends Lambda<UserCredentialViewModel> implements Function2<Scope, ParametersHolder, UserCredentialViewModel> {
    public static final BiometricViewModelDef INSTANCE = new BiometricViewModelDef();

    @Override
    public final UserCredentialViewModel invoke(Scope scope, ParametersHolder parameters) {
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$userId$isBiometricsEnabled$encryptedPass", String.class, 0);
        // Position 1 is cast to Boolean and unboxed, so it must be a non-null Boolean. Passing it
        // as a String or null makes creation fail with ClassCastException or NullPointerException.
        return new UserCredentialViewModel(str, ((Boolean) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(Boolean.class))).booleanValue(), (String) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(String.class)));
    }

    /**
     * super(2) records the Function2 arity.
     */
    public BiometricViewModelDef() {
        super(2);
    }
}
