/*
 * Builds a TitleViewModel from one String creation parameter, requested at position 0 through
 * ViewHelpers.createInstance.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TitleViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class AboutViewModelDef extends Lambda<TitleViewModel> implements Function2<Scope, ParametersHolder, TitleViewModel> {
    /**
     * A single shared instance is enough because the lambda keeps no fields.
     */
    public static final AboutViewModelDef INSTANCE = new AboutViewModelDef();

    @Override
    public final TitleViewModel invoke(Scope scope, ParametersHolder parameters) {
        // The result is cast to String, so a value of any other type at position 0 fails with
        // ClassCastException.
        return new TitleViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$aboutTitle", String.class, 0)));
    }

    /**
     * super(2) gives kotlin.jvm.internal.Lambda the arity of Function2.
     */
    public AboutViewModelDef() {
        super(2);
    }
}
