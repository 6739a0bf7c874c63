/*
 * Builds a CustomLoginViewModel from three ordered creation parameters and one container
 * dependency. The parameters are a LoginPurpose at position 0, a Boolean at 1 and a HashMap at 2;
 * the UserRepository is resolved from the scope.
 */
package app.di.viewmodels;

import app.activation.UserRepository;
import app.screen.LoginPurpose;
import app.util.views.ViewHelpers;
import app.viewmodel.CustomLoginViewModel;
import java.util.HashMap;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class LoginViewModelDef extends Lambda<CustomLoginViewModel> implements Function2<Scope, ParametersHolder, CustomLoginViewModel> {
    public static final LoginViewModelDef INSTANCE = new LoginViewModelDef();

    @Override
    public final CustomLoginViewModel invoke(Scope scope, ParametersHolder parameters) {
        LoginPurpose loginPurpose = (LoginPurpose) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$loginReason$requiresInternet$additionalData", LoginPurpose.class, 0);
        // Position 1 is unboxed, so a null there throws NullPointerException. Position 2 is cast
        // to the raw HashMap type, so any other Map implementation fails with ClassCastException.
        // The UserRepository lookup needs no caller input.
        return new CustomLoginViewModel(loginPurpose, ((Boolean) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(Boolean.class))).booleanValue(), (HashMap) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(HashMap.class)), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }

    /**
     * super(2) records the two-argument arity.
     */
    public LoginViewModelDef() {
        super(2);
    }
}
