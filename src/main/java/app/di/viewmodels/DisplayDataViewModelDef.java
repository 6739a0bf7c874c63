package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.DisplayDataViewModel2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DisplayDataViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, DisplayDataViewModel2> {
    public static final DisplayDataViewModelDef INSTANCE = new DisplayDataViewModelDef();

    @Override
    public final DisplayDataViewModel2 invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Same single-String input as DisplayViewModelDef; the two differ only in building
        // DisplayDataViewModel2.
        return new DisplayDataViewModel2(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    public DisplayDataViewModelDef() {
        super(2);
    }
}
