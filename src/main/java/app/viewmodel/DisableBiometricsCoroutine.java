/*
 * Reloads the user whose id the SDK handler holds and saves a copy in which only the fourth and
 * sixth constructor arguments change. create and invoke each build a fresh instance bound to the
 * same view model, and invokeSuspend does all the work in one step with no suspension point.
 */
package app.viewmodel;

import app.activation.UserRepository;
import app.user.User;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the current user again with the biometric flag and its data cleared.
 */
@DebugMetadata(c = "com.example.app.viewmodel.MainViewModel$disableBiometrics$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class DisableBiometricsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainViewModel mainViewModel;

    // The arity of 2 matches the scope and continuation that invoke receives.
    public DisableBiometricsCoroutine(MainViewModel mainViewModel, Continuation<? super DisableBiometricsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.mainViewModel = mainViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DisableBiometricsCoroutine(mainViewModel, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return new DisableBiometricsCoroutine(mainViewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Rethrows if the coroutine was resumed with a failed result, before the repository is
        // touched.
        ResultKt.throwOnFailure(value);
        // The record is read fresh on each run, so the kept fields come from storage and not from
        // an object held in memory.
        User user = mainViewModel.repository.getUser(mainViewModel.sdkHandler.userId);
        UserRepository userRepository = mainViewModel.repository;
        // Every field is kept except the fourth
        // (false) and sixth ("") arguments.
        User copy = user.copy(user.getUserId(), user.getUserAlias(), user.isBiometricRegistered(), false, user.getFailedBiometricAttempts(), "", user.isActivated(), user.isActivationPropertiesSet(), user.getLastSetPushToken(), user.getActivatedOn(), user.getResyncCounter());
        userRepository.saveUser(copy);
        return Unit.INSTANCE;
    }
}
