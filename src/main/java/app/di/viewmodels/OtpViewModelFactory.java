/*
 * Koin builder that turns four positional lookup parameters into a new OtpStateViewModel, the
 * class AppModuleDefinition registers it under.
 */
package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.OtpStateViewModel;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class OtpViewModelFactory extends Lambda implements Function2 {
   public static final OtpViewModelFactory INSTANCE = new OtpViewModelFactory();

   public OtpViewModelFactory() {
      super(2);
   }

   @Override
   public Object invoke(Object receiver, Object it) {
      Scope scope = (Scope) receiver;
      ParametersHolder parameters = (ParametersHolder) it;
      // Only index 0 goes through ViewHelpers.createInstance, which receives the scope, the
      // parameters, both check names and the String class.
      String otp = (String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters,
              "$dstr$otp$atcCounter$isOtpTriggerByMenu$isUserLoggedIn", String.class, 0);
      // For example, parameters ("x", 4, true, false) give new OtpStateViewModel("x", 4, true,
      // false).
      return new OtpStateViewModel(otp,
              ((Number) parameters.elementAt(1, Reflection.getOrCreateKotlinClass(Integer.class))).intValue(),
              (Boolean) parameters.elementAt(2, Reflection.getOrCreateKotlinClass(Boolean.class)), (Boolean) parameters.elementAt(3, Reflection.getOrCreateKotlinClass(Boolean.class)));
   }
}
