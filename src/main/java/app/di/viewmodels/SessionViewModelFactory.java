package app.di.viewmodels;

import app.viewmodel.BrandTitleViewModel;

/**
 * Builds a BrandTitleViewModel on each call. It ignores both arguments but still rejects null for
 * either of them.
 */
public final class SessionViewModelFactory extends h.t.b.h_2 implements h.t.a.p {
  public static final SessionViewModelFactory INSTANCE = new SessionViewModelFactory();

  public SessionViewModelFactory() {
    super(2);
  }

  @Override
  public Object j(Object receiver, Object it) {
    m.a.c.m.a scope = (m.a.c.m.a) receiver;
    m.a.c.j.a parameters = (m.a.c.j.a) it;
    h.t.b.g_2.f(scope, "$this$viewModel");
    h.t.b.g_2.f(parameters, "it");
    return new BrandTitleViewModel();
  }
}
