package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.DisplayDataViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DisplayViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, DisplayDataViewModel> {
    public static final DisplayViewModelDef INSTANCE = new DisplayViewModelDef();

    @Override
    public final DisplayDataViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Reads one String at index 0, labelled displayData, the same label several other
        // definitions here use.
        return new DisplayDataViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    public DisplayViewModelDef() {
        super(2);
    }
}
