/*
 * Builds a LoginPopUpViewModel from two ordered creation parameters, a LoginMode at position 0 and
 * a HashMap at position 1, plus a UserRepository resolved from the scope.
 */
package app.di.viewmodels;

import app.screen.LoginMode;
import app.activation.UserRepository;
import app.util.views.ViewHelpers;
import app.viewmodel.LoginPopUpViewModel;
import java.util.HashMap;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class OtpViewModelDef extends Lambda<LoginPopUpViewModel> implements Function2<Scope, ParametersHolder, LoginPopUpViewModel> {
    public static final OtpViewModelDef INSTANCE = new OtpViewModelDef();

    @Override
    public final LoginPopUpViewModel invoke(Scope scope, ParametersHolder parameters) {
        // Position 1 is cast to the raw HashMap type, so another Map implementation fails with
        // ClassCastException. The repository comes from the container, so callers supply only the
        // two parameters.
        return new LoginPopUpViewModel((LoginMode) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$otpType$additionalData", LoginMode.class, 0), (HashMap) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(HashMap.class)), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }

    /**
     * super(2) sets the arity.
     */
    public OtpViewModelDef() {
        super(2);
    }
}
