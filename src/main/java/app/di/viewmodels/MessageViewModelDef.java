package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.DisplayTextViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MessageViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, DisplayTextViewModel> {
    public static final MessageViewModelDef INSTANCE = new MessageViewModelDef();

    @Override
    public final DisplayTextViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Builds a DisplayTextViewModel from one String at index 0, labelled displayData; other
        // types throw ClassCastException.
        return new DisplayTextViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$displayData", String.class, 0)));
    }

    public MessageViewModelDef() {
        super(2);
    }
}
