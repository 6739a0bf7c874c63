/*
 * Coroutine body launched by FingerprintHandler.onAuthenticationFailed that adds one to the stored
 * failed-attempt count of the fragment's first username. It runs on GlobalScope and is not
 * awaited, so the caller returns at once and the increment completes later on a background thread.
 */
package app.ui.activation;

import app.activation.UserRepository;
import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "com.selrira.consors.view.CustomLoginFragment$showFingerPrint$1$onAuthenticationFailed$1", f = "CustomLoginFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: CustomLoginFragment.kt */
public final class AuthFailedCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // This is the only captured state. The repository and usernames are read from it when the body
    // runs, not when the instance is built.
    public final CustomLoginFragment fragment;

    public AuthFailedCoroutine(CustomLoginFragment customLoginFragment, Continuation<? super AuthFailedCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = customLoginFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new AuthFailedCoroutine(this.fragment, (Continuation) continuation);
    }

    // Runs the same increment directly on the calling thread instead of building a new instance.
    // The continuation is only asked for its context, and that result is discarded.
    @Override
    public Object invoke(Object obj, Object obj2) {
        Continuation continuation = (Continuation) obj2;
        CustomLoginFragment customLoginFragment = this.fragment;
        if (continuation != null) {
            continuation.getContext();
        }
        ResultKt.throwOnFailure(Unit.INSTANCE);
        UserRepository repository = customLoginFragment.repository;
        if (repository != null) {
            // get(0) requires at least one username. Example: a stored count of 2 becomes 3.
            repository.incrementFailureAttempts(customLoginFragment.usernames.get(0));
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // With a null repository the uninitialised-property exception is thrown before any count
        // changes.
        ResultKt.throwOnFailure(obj);
        UserRepository repository = this.fragment.repository;
        if (repository != null) {
            repository.incrementFailureAttempts(this.fragment.usernames.get(0));
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }
}
