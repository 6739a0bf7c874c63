/*
 * Coroutine body launched from the code-9 branch of FingerprintHandler.onError. It overwrites the
 * stored failed-attempt count of the fragment's first username with 5 instead of incrementing it.
 * It runs unawaited on GlobalScope, so the popup shown by the same branch can appear before the
 * write finishes.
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

@DebugMetadata(c = "com.selrira.consors.view.CustomLoginFragment$showFingerPrint$1$onAuthenticationError$3", f = "CustomLoginFragment.kt", l = {}, m = "invokeSuspend")
/* compiled from: CustomLoginFragment.kt */
public final class ErrorLogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // This is the only captured state. The repository and usernames are read through it when the
    // body runs.
    public final CustomLoginFragment fragment;

    public ErrorLogCoroutine(CustomLoginFragment customLoginFragment, Continuation<? super ErrorLogCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = customLoginFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new ErrorLogCoroutine(this.fragment, (Continuation) continuation);
    }

    // Performs the write synchronously on the caller's thread without building a new instance. The
    // continuation's context is fetched but not used.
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
            // Example: a stored count of 2 becomes 5, and a count of 7 also becomes 5. The new
            // value never depends on the old one.
            repository.updateFailedAttempts(customLoginFragment.usernames.get(0), 5);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A null repository throws the uninitialised-property exception before anything is
        // written.
        ResultKt.throwOnFailure(obj);
        UserRepository repository = this.fragment.repository;
        if (repository != null) {
            repository.updateFailedAttempts(this.fragment.usernames.get(0), 5);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("repository");
        throw null;
    }
}
