/*
 * Builds a ForgotPinViewModel from one LoginSource creation parameter at position 0.
 */
package app.di.viewmodels;

import app.screen.LoginSource;
import app.util.views.ViewHelpers;
import app.viewmodel.ForgotPinViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ForgotPinViewModelDef extends Lambda<ForgotPinViewModel> implements Function2<Scope, ParametersHolder, ForgotPinViewModel> {
    public static final ForgotPinViewModelDef INSTANCE = new ForgotPinViewModelDef();

    @Override
    public final ForgotPinViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The value is fetched through ViewHelpers.createInstance with LoginSource.class and cast
        // to LoginSource. A caller passing a different type fails with ClassCastException before
        // the view model is created.
        return new ForgotPinViewModel((LoginSource) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$forgotPinType", LoginSource.class, 0));
    }

    /**
     * super(2) sets the arity.
     */
    public ForgotPinViewModelDef() {
        super(2);
    }
}
