package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TransactionHeaderViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class TitleViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, TransactionHeaderViewModel> {
    public static final TitleViewModelDef INSTANCE = new TitleViewModelDef();

    @Override
    public final TransactionHeaderViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // One String at index 0, labelled displayData, becomes the TransactionHeaderViewModel's
        // only constructor argument.
        return new TransactionHeaderViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    public TitleViewModelDef() {
        super(2);
    }
}
