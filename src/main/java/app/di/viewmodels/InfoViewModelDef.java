package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.ServiceClientViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class InfoViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, ServiceClientViewModel> {
    public static final InfoViewModelDef INSTANCE = new InfoViewModelDef();

    @Override
    public final ServiceClientViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // Three Strings in label order: title at index 0, url at 1, infoHeader at 2. Because all
        // three are Strings, a swapped order passes every cast.
        String str = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$title$url$infoHeader", String.class, 0);
        return new ServiceClientViewModel(str, (String) parameters.a(1, h.t.b.p.a(String.class)), (String) parameters.a(2, h.t.b.p.a(String.class)));
    }

    public InfoViewModelDef() {
        super(2);
    }
}
