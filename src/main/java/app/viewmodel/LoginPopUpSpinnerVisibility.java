/*
 * Coroutine body that decides whether the login pop-up shows its user spinner and posts the value
 * to the pop-up view model's visibility LiveData. invoke and create wrap a fresh instance around
 * the given continuation, and the body never suspends.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.screen.LoginMode;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.selrira.consors.viewmodel.LoginPopUpViewModel$spinnerVisibility$1", f = "LoginPopUpViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoginPopUpSpinnerVisibility extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginPopUpViewModel viewModel;

    @Override
    public Object invoke(Object obj, Object obj2) {
        LoginPopUpSpinnerVisibility loginPopUpSpinnerVisibility = (LoginPopUpSpinnerVisibility) (Continuation) create(obj, (Continuation) obj2);
        return loginPopUpSpinnerVisibility.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LoginPopUpViewModel viewModel = this.viewModel;
        MutableLiveData<Integer> visibility = viewModel.visibility;
         // The user count is always queried first; the two resync modes are checked only when the
         // count is not 1. Example: three users in a resync mode posts 8, while three users in any
         // other mode posts 0.
         if (viewModel.repository.getNumberOfActivatedUsers() == 1 || (viewModel.loginDetail == LoginMode.LOGIN_FOR_RESYNC_FROM_OFFLINE ||
                 viewModel.loginDetail == LoginMode.LOGIN_FOR_RESYNC_FROM_ONLINE)) {
            // postValue because this runs on a background thread, not the main thread.
            visibility.postValue(Integer.valueOf(8));

        } else {
            visibility.postValue(0);
        }
        return Unit.INSTANCE;
    }

    public LoginPopUpSpinnerVisibility(LoginPopUpViewModel loginPopUpViewModel, Continuation completion1) {
        super(2, completion1);
        this.viewModel = loginPopUpViewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new LoginPopUpSpinnerVisibility(this.viewModel, completion);
    }
}
