/*
 * Builds a LoginTypeViewModel from one LoginMode creation parameter at position 0.
 */
package app.di.viewmodels;

import app.screen.LoginMode;
import app.util.views.ViewHelpers;
import app.viewmodel.LoginTypeViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class LoginDetailViewModelDef extends Lambda<LoginTypeViewModel> implements Function2<Scope, ParametersHolder, LoginTypeViewModel> {
    public static final LoginDetailViewModelDef INSTANCE = new LoginDetailViewModelDef();

    @Override
    public final LoginTypeViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The value is requested with LoginMode.class and cast to LoginMode, so any other type at
        // position 0 fails with ClassCastException. OtpViewModelDef reads a LoginMode from the
        // same position.
        return new LoginTypeViewModel((LoginMode) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$loginDetail", LoginMode.class, 0));
    }

    /**
     * super(2) sets the Function2 arity.
     */
    public LoginDetailViewModelDef() {
        super(2);
    }
}
