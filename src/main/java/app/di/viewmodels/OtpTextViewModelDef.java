/*
 * Builds a TransactionDataViewModel from a single String creation parameter at position 0.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TransactionDataViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class OtpTextViewModelDef extends Lambda<TransactionDataViewModel> implements Function2<Scope, ParametersHolder, TransactionDataViewModel> {
    public static final OtpTextViewModelDef INSTANCE = new OtpTextViewModelDef();

    @Override
    public final TransactionDataViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The value is requested with String.class and cast, so passing a number or other type
        // fails with ClassCastException.
        return new TransactionDataViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$otp", String.class, 0)));
    }

    /**
     * super(2) tells Lambda the function takes two arguments.
     */
    public OtpTextViewModelDef() {
        super(2);
    }
}
