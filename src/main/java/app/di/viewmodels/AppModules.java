/*
 * Holds appModule, the Koin module built once by running AppModuleDefinition on it.
 */
package app.di.viewmodels;

import org.koin.core.module.Module;
import org.koin.dsl.ModuleDSLKt;

public final class AppModules {
  public AppModules() {
  }

  public static final Module appModule = ModuleDSLKt.module(false, AppModuleDefinition.INSTANCE);
}
