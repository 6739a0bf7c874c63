package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.OtpStateViewModel;

public final class OtpViewModelFactory extends h.t.b.h_2 implements h.t.a.p {
   public static final OtpViewModelFactory INSTANCE = new OtpViewModelFactory();

   public OtpViewModelFactory() {
      super(2);
   }

   @Override
   public Object j(Object receiver, Object it) {
      m.a.c.m.a scope = (m.a.c.m.a) receiver;
      m.a.c.j.a parameters = (m.a.c.j.a) it;
      // Index 0 must be a String otp. The parameter name lists all four expected values, in the
      // order they are read.
      String otp = (String) ViewHelpers.checkedParameter(scope, "$this$viewModel", parameters,
              "$dstr$otp$atcCounter$isOtpTriggerByMenu$isUserLoggedIn", String.class, 0);
      // Index 1 is an Integer counter, unboxed to int. Indexes 2 and 3 are Booleans, passed on
      // still boxed.
      return new OtpStateViewModel(otp,
              ((Number) parameters.a(1, h.t.b.p.a(Integer.class))).intValue(),
              (Boolean) parameters.a(2, h.t.b.p.a(Boolean.class)), (Boolean) parameters.a(3, h.t.b.p.a(Boolean.class)));
   }
}
