package app.di.viewmodels;

import app.viewmodel.UserAliasViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds a UserAliasViewModel from four String parameters ordered userId, userAlias, actCode,
 * callerPage.
 */
public final class ActivationViewModelFactory extends Lambda implements Function2<Scope, DefinitionParameters, UserAliasViewModel> {
    public static final ActivationViewModelFactory INSTANCE = new ActivationViewModelFactory();

    @Override
    public UserAliasViewModel invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$userId$userAlias$actCode$callerPage";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        Object userId = it.a(0, Reflection.a(String.class));
        Object userAlias = it.a(1, Reflection.a(String.class));
        Object actCode = it.a(2, Reflection.a(String.class));
        Object callerPage = it.a(3, Reflection.a(String.class));
        // All four are plain String casts, so parameters passed out of order do not fail here.
        // They land in the wrong fields.
        return new UserAliasViewModel((String) userId, (String) userAlias, (String) actCode, (String) callerPage);
    }

    public ActivationViewModelFactory() {
        super(2);
    }
}
