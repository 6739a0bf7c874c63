/*
 * Builds an ActivationDataViewModel in a Koin scope from one Boolean parameter passed by the
 * caller. The shared INSTANCE is the two-argument function Koin calls with the scope and the
 * parameter holder; no other dependency is resolved from the scope.
 */
package app.di.viewmodels;

import app.viewmodel.ActivationDataViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class OnlineStatusViewModelFactory extends Lambda<ActivationDataViewModel> implements Function2<Scope, ParametersHolder, ActivationDataViewModel> {
    public static final OnlineStatusViewModelFactory INSTANCE = new OnlineStatusViewModelFactory();

    @Override
    public ActivationDataViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$isOnline";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        // The cast and unboxing fail if position 0 holds null or a value that is not a Boolean.
        boolean isOnline = (Boolean) it.elementAt(0, Reflection.getOrCreateKotlinClass(Boolean.class));
        return new ActivationDataViewModel(isOnline);
    }

    public OnlineStatusViewModelFactory() {
        super(2);
    }
}
