/*
 * Holds the state behind a login screen: the live list of activated users, message text and
 * resource id, a load-state event, the spinner visibility and a pending-reset flag. The repository
 * feeds the user list at construction and serves two tasks launched in GlobalScope, one that
 * disables biometrics and one, in a separate class, that sets visibility. Message fields are set
 * with setValue, so the constructor and resetState must run on the main thread, while the
 * background tasks post their results.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.activation.UserRepository;
import app.event.Event;
import app.screen.LoginPurpose;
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

public final class CustomLoginViewModel extends ViewModel {
    public final MutableLiveData<String> messageText;

    public final LoginPurpose loginReason;
    public final MutableLiveData<Event<Integer>> loadState;
    public final MutableLiveData<Integer> messageResId = new MutableLiveData<Integer>();
    public final LiveData<List<User>> activeUsers;
    public final MutableLiveData<Integer> visibility = new MutableLiveData<Integer>();
    public MutableLiveData<Boolean> biometricsEnabled = new MutableLiveData<>();
    /**
     * Defaults to false and is cleared again by resetState.
     */
    public boolean pendingReset;

    public CustomLoginViewModel(LoginPurpose loginReason,
                                boolean biometricAllowed,
                                HashMap<String, String> additionalData,
                                UserRepository repository) {
        super();
        this.messageText = new MutableLiveData<String>();
        this.loginReason = loginReason;
        this.repository = repository;
        this.loadState = new MutableLiveData<Event<Integer>>();
        this.activeUsers = repository.getActivatedUsersLiveData();
        this.messageText.setValue("");
        this.messageResId.setValue(Integer.valueOf(R.string.empty_string));
        // 8 is the value the spinner task posts for exactly one user, so the spinner starts in
        // that state until updateSpinnerVisibility reports the count.
        this.visibility.setValue(Integer.valueOf(8));
    }

    /**
     * disables biometrics for all activatedUsers
     */
    public final void disableBiometrics() {
        // Launched in GlobalScope, so the work runs apart from this view model's lifecycle and the
        // returned Job is not kept.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CustomLoginDisableBiometricsTask(null));
    }

    /**
     * Shows the user spinner unless exactly one user is active; the count is read off the main thread.
     */
    public final void updateSpinnerVisibility() {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new CustomLoginSpinnerVisibility(this, null));
    }

    /**
     * Restores both message holders to their construction values and clears pendingReset; setValue
     * requires the main thread.
     */
    public final void resetState() {
        this.messageText.setValue("");
        this.messageResId.setValue(Integer.valueOf(R.string.empty_string));
        this.pendingReset = false;
    }

    public final UserRepository repository;

    /**
     * Non-static inner task: it reads repository from the enclosing view model, and create builds
     * each copy against that same outer instance.
     */
    @DebugMetadata(c = "com.selrira.consors.viewmodel.CustomLoginViewModel$disableBiometrics$1",
            f = "CustomLoginViewModel.kt", l = {}, m = "invokeSuspend")
    private final class CustomLoginDisableBiometricsTask extends SuspendLambda implements Function2<Object, Object, Object> {

        @Override
        public Object invoke(Object obj, Object obj2) {
            return ((CustomLoginDisableBiometricsTask) (Continuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            repository.disableBiometric();
            return Unit.INSTANCE;
        }

        CustomLoginDisableBiometricsTask(Continuation completion) {
            super(2, completion);
        }

        @Override
        public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
            return (Continuation<Unit>) (Continuation) new CustomLoginDisableBiometricsTask(completion);
        }
    }
}
