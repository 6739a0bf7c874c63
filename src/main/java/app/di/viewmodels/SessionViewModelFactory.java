/*
 * Koin builder for the BrandTitleViewModel entry, returning a new BrandTitleViewModel on every
 * call and ignoring its lookup parameters.
 */
package app.di.viewmodels;

import app.viewmodel.BrandTitleViewModel;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class SessionViewModelFactory extends Lambda implements Function2 {
  public static final SessionViewModelFactory INSTANCE = new SessionViewModelFactory();

  public SessionViewModelFactory() {
    super(2);
  }

  @Override
  public Object invoke(Object receiver, Object it) {
    Scope scope = (Scope) receiver;
    ParametersHolder parameters = (ParametersHolder) it;
    // These checks throw a NullPointerException naming $this$viewModel or it if either value is
    // null; otherwise neither value is read.
    Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
    Intrinsics.checkNotNullParameter(parameters, "it");
    return new BrandTitleViewModel();
  }
}
