/*
 * Coroutine body that counts activated users through the login view model's repository and posts a
 * spinner visibility value to that view model's visibility LiveData. invoke and create wrap a new
 * instance around the given continuation, and the body never suspends.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.selrira.consors.viewmodel.CustomLoginViewModel$spinnerVisibility$1",
        f = "CustomLoginViewModel.kt", l = {}, m = "invokeSuspend")
public final class CustomLoginSpinnerVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CustomLoginViewModel viewModel;

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((CustomLoginSpinnerVisibility) (Continuation) create(obj,
                (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CustomLoginViewModel viewModel = this.viewModel;
        MutableLiveData<Integer> visibility = viewModel.visibility;
        int spinnerVisibility = 0;
        // Exactly one activated user posts 8, while zero, two or more users keep 0.
        if (viewModel.repository.getNumberOfActivatedUsers() == 1) {
            spinnerVisibility = 8;
        }
        // postValue because the body runs on a dispatcher thread, not the main thread, so
        // observers get the value later on the main thread.
        visibility.postValue(spinnerVisibility);
        return unit;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new CustomLoginSpinnerVisibility(this.viewModel, completion);
    }

    public CustomLoginSpinnerVisibility(CustomLoginViewModel viewModel,
                                        Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }
}
