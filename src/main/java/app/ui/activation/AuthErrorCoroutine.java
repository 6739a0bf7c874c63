/*
 * Runs when fingerprint authentication reports error code 7 (FingerprintHandler launches it after
 * clearing canAttemptLogin). A coroutine reads the stored failed-attempt count for the fragment's
 * first username and chooses the follow-up. With a count of zero it only hides the progress view.
 * Otherwise it launches ReportFailureCoroutine to write the count and shows a too-many-attempts
 * popup whose dismissal schedules UnlockTask. Because it is launched on GlobalScope with an empty
 * context, it runs off the main thread, so every view change is posted through
 * Activity.runOnUiThread. The fragment's repository and binding must be initialised, or Kotlin's
 * uninitialised-property exception is thrown.
 */
package app.ui.activation;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.selrira.consors.R;
import com.selrira.consors.utils.InfoUtil;

import app.activation.UserRepository;
import app.otp.timer.MessageType;
import app.otp.timer.PopupEvent;
import app.ui.binding.LoginFormBinding3;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.GlobalScope;

import java.util.Timer;

@DebugMetadata(c = "com.selrira.consors.view.CustomLoginFragment$showFingerPrint$1$onAuthenticationError$2", f = "CustomLoginFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: CustomLoginFragment.kt */
public final class AuthErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // This is the only captured state, and copies made by create and invoke share it. The
    // repository, usernames and binding are read from it each time the body runs, not at
    // construction.
    public final CustomLoginFragment fragment;

    // Hides the progress view and is posted to the UI thread by invokeSuspend, since view changes
    // must happen there. With a null binding it throws instead of returning.
    public static final void hideProgress(CustomLoginFragment customLoginFragment) {
        LoginFormBinding3 loginFormBinding3 = customLoginFragment.binding;
        if (loginFormBinding3 != null) {
            loginFormBinding3.progressView.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    public AuthErrorCoroutine(CustomLoginFragment customLoginFragment, Continuation<? super AuthErrorCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = customLoginFragment;
    }

    // Ignores the receiver argument and runs a fresh instance, bound to the given continuation,
    // straight through invokeSuspend with Unit as the resumed value.
    @Override
    public Object invoke(Object obj, Object obj2) {
        return new AuthErrorCoroutine(this.fragment, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows only if the resumed value carries a failure. With the Unit that invoke passes,
        // it does nothing.
        ResultKt.throwOnFailure(obj);
        UserRepository repository = this.fragment.repository;
        if (repository != null) {
            // The count is kept in the fragment's failedAttempts field, and that field, not a
            // second read, decides the branch below. The log line queries the repository again.
            // get(0) needs at least one username.
            this.fragment.failedAttempts = repository.getFailedAttempts(this.fragment.usernames.get(0));
            UserRepository repository2 = this.fragment.repository;
            if (repository2 != null) {
                Log.e("failure ->", String.valueOf(repository2.getFailedAttempts(this.fragment.usernames.get(0))));
                // Example: a stored count of 0 only hides the progress view, while any other
                // value, such as 1 or 5, takes the lockout branch.
                if (this.fragment.failedAttempts == 0) {
                    Activity activity = this.fragment.getActivity();
                    if (activity != null) {
                        // getActivity() returns null once the fragment is detached, and then no
                        // view change is made.
                        activity.runOnUiThread(() -> hideProgress(this.fragment));
                    }
                } else {
                    // The write of 5 runs in its own coroutine and is not awaited, so the popup
                    // below may appear before the count is stored.
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReportFailureCoroutine(this.fragment, null));
                    Activity activity2 = this.fragment.getActivity();
                    if (activity2 != null) {
                        activity2.runOnUiThread(() -> showTooManyAttemptsPopup(this.fragment));
                    }
                }
                return Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("repository");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }

    // Shows the lockout popup with texts from the fragment's resources. It is posted to the UI
    // thread because it creates a dialog. The button callback closes the dialog, hides the
    // progress view and schedules UnlockTask.
    public static final void showTooManyAttemptsPopup(CustomLoginFragment customLoginFragment) {
        // Dismisses the popup and lifts the fingerprint block again after 30 seconds
        final class LockoutDismissListener extends Lambda implements Function2 {
            LockoutDismissListener() {
                super(2);
            }

            @Override
            public Object invoke(Object obj, Object obj2) {
                AlertDialog dialog = (AlertDialog) obj;
                Intrinsics.checkNotNullParameter(dialog, "dialog");
                dialog.dismiss();
                // Each dismissal creates its own java.util.Timer, and UnlockTask later runs on
                // that timer's thread rather than the UI thread.
                new Timer().schedule(new UnlockTask(), 30000L);
                LoginFormBinding3 loginFormBinding3 = customLoginFragment.binding;
                if (loginFormBinding3 != null) {
                    loginFormBinding3.progressView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        InfoUtil.INSTANCE.show(customLoginFragment.requireContext(), new PopupEvent.ShowPopup(customLoginFragment.getContext().getResources().getString(R.string.title_fingerprint_failed), customLoginFragment.getContext().getResources().getString(R.string.err_too_many_attempts), MessageType.ERROR, customLoginFragment.getContext().getResources().getString(R.string.pop_up_error_positive_button), new LockoutDismissListener()));
    }

    // Builds a new instance for the given completion continuation, carrying over only the fragment
    // reference.
    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new AuthErrorCoroutine(this.fragment, (Continuation) continuation);
    }
}
