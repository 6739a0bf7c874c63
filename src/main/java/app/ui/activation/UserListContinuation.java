/*
 * Holds the resume state for the suspending ChangeNameFragment.loadUserList. When resumed, it
 * stores the value it is given, marks its label, and calls loadUserList again with itself so the
 * function continues where it stopped.
 */
package app.ui.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserListContinuation extends ContinuationImpl {
    public Object data;
    @Nullable
    public Object result;
    public int label;
    @NonNull
    public final ChangeNameFragment owner;

    public UserListContinuation(@NonNull ChangeNameFragment changeNameFragment,
                                @NonNull Continuation<? super UserListContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = changeNameFragment;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NonNull Object object) {
        this.result = object;
        // Setting the sign bit marks the label as a resumption. loadUserList can test and clear
        // that bit to tell a resumed call from a fresh one.
        this.label = label | Integer.MIN_VALUE;
        return this.owner.loadUserList(this);
    }
}
