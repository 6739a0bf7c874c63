package app.di.viewmodels;

/**
 * Holds the app module built once from AppModuleDefinition.
 */
public final class AppModules {
  public AppModules() {
  }

  /**
   * Built once when this class loads, from the shared AppModuleDefinition.INSTANCE.
   */
  public static final m.a.c.i.a appModule = e.d.b.v.k0.n0(false, AppModuleDefinition.INSTANCE, 1);
}
