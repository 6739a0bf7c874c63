/*
 * Builds a DisplayTextViewModel from one String creation parameter at position 0.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.DisplayTextViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class MessageViewModelDef extends Lambda<DisplayTextViewModel> implements Function2<Scope, ParametersHolder, DisplayTextViewModel> {
    public static final MessageViewModelDef INSTANCE = new MessageViewModelDef();

    @Override
    public final DisplayTextViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The value comes through ViewHelpers.createInstance and is cast to String. A non-String
        // argument fails with ClassCastException before construction.
        return new DisplayTextViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    /**
     * super(2) records the arity for Lambda.
     */
    public MessageViewModelDef() {
        super(2);
    }
}
