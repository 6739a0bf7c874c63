package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TitleViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class AboutViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, TitleViewModel> {
    public static final AboutViewModelDef INSTANCE = new AboutViewModelDef();

    @Override
    public final TitleViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Expects one String at index 0, labelled aboutTitle; any other type there throws
        // ClassCastException.
        return new TitleViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$aboutTitle", String.class, 0)));
    }

    public AboutViewModelDef() {
        super(2);
    }
}
