/*
 * Holds the state of the login pop-up: the login mode and extra data it was opened with, the live
 * list of activated users, message text and resource id, a load-state event, spinner visibility
 * and a pending-reset flag. The repository supplies the user list and serves two GlobalScope
 * tasks, one that disables biometrics and one, in a separate class, that computes visibility from
 * the user count and loginDetail. Message fields use setValue, so construction and resetState
 * belong on the main thread, while the tasks post from background threads.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.activation.UserRepository;
import app.event.Event;
import app.screen.LoginMode;
import app.user.User;
import com.selrira.consors.R;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import java.util.HashMap;
import java.util.List;

public final class LoginPopUpViewModel extends ViewModel {
    public final LoginMode loginDetail;
    /**
     * Kept as passed in and not read within this class.
     */
    public final HashMap<String, String> additionalData;

    public final MutableLiveData<Event<Integer>> loadState;
    public final MutableLiveData<Integer> messageResId;
    public final LiveData<List<User>> activeUsers;
    public final MutableLiveData<String> messageText;
    public final MutableLiveData<Integer> visibility;
    public boolean pendingReset;

    public LoginPopUpViewModel(LoginMode loginDetail,
                               HashMap<String, String> additionalData,
                               UserRepository repository) {
        this.loadState = new MutableLiveData<Event<Integer>>();
        this.messageResId = new MutableLiveData<Integer>();
        this.messageText = new MutableLiveData<String>();
        this.visibility = new MutableLiveData<Integer>();
        this.loginDetail = loginDetail;
        this.additionalData = additionalData;
        this.repository = repository;
        this.activeUsers = repository.getActivatedUsersLiveData();
        this.messageText.setValue("");
        this.messageResId.setValue(Integer.valueOf(R.string.empty_string));
        // Starts at 8, the value the visibility task posts for one user or a resync mode, until
        // update runs.
        this.visibility.setValue(Integer.valueOf(8));
    }

    /**
     * disables biometrics for all activatedUsers
     */
    public final void disableBiometrics() {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoginPopUpDisableBiometricsTask(null));
    }

    /**
     * Shows the user spinner unless exactly one user is active; the count is read off the main thread.
     */
    public final void update() {
        // The spinner decision also depends on loginDetail, so a resync mode posts 8 whatever the
        // user count.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new LoginPopUpSpinnerVisibility(this, null));
    }

    /**
     * Restores both message holders to their construction values and clears pendingReset.
     */
    public final void resetState() {
        this.messageText.setValue("");
        this.messageResId.setValue(Integer.valueOf(R.string.empty_string));
        this.pendingReset = false;
    }

    public final UserRepository repository;

    /**
     * Non-static inner task that reaches the enclosing view model's repository; the Job from
     * launch is not kept, so nothing waits on or cancels it.
     */
    @DebugMetadata(c = "com.selrira.consors.viewmodel.LoginPopUpViewModel$disableBiometrics$1",
            f = "LoginPopUpViewModel.kt", l = {}, m = "invokeSuspend")
    private final class LoginPopUpDisableBiometricsTask extends SuspendLambda implements Function2<Object, Object, Object> {

        @Override
        public Object invoke(Object obj, Object obj2) {
            return ((LoginPopUpDisableBiometricsTask) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            repository.disableBiometric();
            return Unit.INSTANCE;
        }

        LoginPopUpDisableBiometricsTask(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new LoginPopUpDisableBiometricsTask(completion);
        }
    }
}
