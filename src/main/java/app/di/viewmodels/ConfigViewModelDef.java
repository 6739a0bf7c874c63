/*
 * Builds a MainViewModel only from container dependencies. AstSdkHandler, UserRepository and
 * Application are each resolved from the Koin scope, and the creation parameters are not read.
 */
package app.di.viewmodels;

import android.app.Application;
import app.activation.AstSdkHandler;
import app.activation.UserRepository;
import app.viewmodel.MainViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ConfigViewModelDef extends Lambda<MainViewModel> implements Function2<Scope, ParametersHolder, MainViewModel> {
    public static final ConfigViewModelDef INSTANCE = new ConfigViewModelDef();

    @Override
    public final MainViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$viewModel");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Each scope.get passes a null qualifier and null parameters, so it resolves the
        // unqualified definition of that type. The lookups run left to right, and if any type is
        // not registered, Koin's resolution error aborts the whole creation.
        return new MainViewModel((AstSdkHandler) scope.get(Reflection.getOrCreateKotlinClass(AstSdkHandler.class), null, null), (UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null), (Application) scope.get(Reflection.getOrCreateKotlinClass(Application.class), null, null));
    }

    /**
     * super(2) sets the arity for Lambda.
     */
    public ConfigViewModelDef() {
        super(2);
    }
}
