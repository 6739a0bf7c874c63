package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TransactionViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DisplayTextViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, TransactionViewModel> {
    public static final DisplayTextViewModelDef INSTANCE = new DisplayTextViewModelDef();

    @Override
    public final TransactionViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Builds a TransactionViewModel from one String at index 0, labelled displayData; a
        // non-String there throws ClassCastException.
        return new TransactionViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    public DisplayTextViewModelDef() {
        super(2);
    }
}
