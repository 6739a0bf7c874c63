/*
 * Builds a TransactionHeaderViewModel from one String creation parameter at position 0.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TransactionHeaderViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class TitleViewModelDef extends Lambda<TransactionHeaderViewModel> implements Function2<Scope, ParametersHolder, TransactionHeaderViewModel> {
    public static final TitleViewModelDef INSTANCE = new TitleViewModelDef();

    @Override
    public final TransactionHeaderViewModel invoke(Scope scope, ParametersHolder parameters) {
        // It reads the same position and type as the other display definitions, so a single String
        // argument suffices. A value of another type fails the cast with ClassCastException.
        return new TransactionHeaderViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    /**
     * super(2) records the arity.
     */
    public TitleViewModelDef() {
        super(2);
    }
}
