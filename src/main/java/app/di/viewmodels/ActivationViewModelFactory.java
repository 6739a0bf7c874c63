/*
 * Builds a UserAliasViewModel inside a Koin scope from four String values that the caller passes
 * as parameters. The shared INSTANCE acts as a two-argument function: Koin hands it the current
 * scope and the parameter holder, and invoke reads the values by position and passes them straight
 * to the constructor.
 */
package app.di.viewmodels;

import app.viewmodel.UserAliasViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class ActivationViewModelFactory extends Lambda<UserAliasViewModel> implements Function2<Scope, ParametersHolder, UserAliasViewModel> {
    /**
     * Holds no state, so this one instance can serve every resolution of the definition.
     */
    public static final ActivationViewModelFactory INSTANCE = new ActivationViewModelFactory();

    @Override
    public UserAliasViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$userId$userAlias$actCode$callerPage";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        // Positions 0 to 3 must match the order the caller uses when passing the parameters; all
        // four are Strings, so a swapped order still passes every cast.
        Object userId = it.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        Object userAlias = it.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        Object actCode = it.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        Object callerPage = it.elementAt(3, Reflection.getOrCreateKotlinClass(String.class));
        return new UserAliasViewModel((String) userId, (String) userAlias, (String) actCode, (String) callerPage);
    }

    public ActivationViewModelFactory() {
        super(2);
    }
}
