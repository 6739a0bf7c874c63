/*
 * Builds a TransactionViewModel from a single String creation parameter at position 0.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TransactionViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DisplayTextViewModelDef extends Lambda<TransactionViewModel> implements Function2<Scope, ParametersHolder, TransactionViewModel> {
    public static final DisplayTextViewModelDef INSTANCE = new DisplayTextViewModelDef();

    @Override
    public final TransactionViewModel invoke(Scope scope, ParametersHolder parameters) {
        // It reads the same position and type as DisplayDataViewModelDef and MessageViewModelDef,
        // so one String argument list fits any of them. A non-String value fails the cast.
        return new TransactionViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    /**
     * super(2) tells Lambda the function takes two arguments.
     */
    public DisplayTextViewModelDef() {
        super(2);
    }
}
