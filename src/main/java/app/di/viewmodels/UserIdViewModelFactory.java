/*
 * Builds a UserSettingsViewModel in a Koin scope from one caller String parameter and a
 * UserRepository resolved from the same scope. The shared INSTANCE is the two-argument function
 * Koin calls with the scope and the parameter holder.
 */
package app.di.viewmodels;

import app.activation.UserRepository;

import app.viewmodel.UserSettingsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class UserIdViewModelFactory extends Lambda<UserSettingsViewModel> implements Function2<Scope, ParametersHolder, UserSettingsViewModel> {
    public static final UserIdViewModelFactory INSTANCE = new UserIdViewModelFactory();

    @Override
    public UserSettingsViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, "$dstr$userId");
        Object userId = it.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));

        // The repository is looked up with no qualifier or extra parameters, so one UserRepository
        // definition must be reachable from this scope.
        return new UserSettingsViewModel((String) userId, (UserRepository) receiver.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }

    public UserIdViewModelFactory() {
        super(2);
    }
}
