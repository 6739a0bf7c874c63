package app.di.viewmodels;

import app.activation.UserRepository;

import app.viewmodel.UserSettingsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds a UserSettingsViewModel from one positional parameter, userId, plus a UserRepository
 * obtained through the receiver scope.
 */
public final class UserIdViewModelFactory extends Lambda implements Function2<Scope, DefinitionParameters, UserSettingsViewModel> {
    public static final UserIdViewModelFactory INSTANCE = new UserIdViewModelFactory();

    @Override
    public UserSettingsViewModel invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        Intrinsics.f(receiver, receiverName);
        // The parameter name lists only userId, matching the single index read below.
        Intrinsics.f(it, "$dstr$userId");
        Object userId = it.a(0, Reflection.a(String.class));

        return new UserSettingsViewModel((String) userId, (UserRepository) receiver.b(Reflection.a(UserRepository.class), null, null));
    }

    public UserIdViewModelFactory() {
        super(2);
    }
}
