package app.ui;

import com.selrira.consors.MainActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.selrira.consors.MainActivity", f = "MainActivity.kt", l = {676}, m = "getUserListFromRepo")
public final class GetUserListContinuation extends ContinuationImpl {
    public Object pending;

    public final MainActivity activity;

    public int label;

    public Object result;

    public GetUserListContinuation(MainActivity activity, Continuation<? super GetUserListContinuation> $completion) {
        super((Continuation) $completion);

        this.activity = activity;
    }

    public final Object invokeSuspend(Object $result) {

        this.result = $result;
        // Sets the sign bit of label, the coroutine re-entry marker, then re-enters loadUserList
        // with this object to resume it.
        this.label |= Integer.MIN_VALUE;
        return activity.loadUserList(this);
    }
}
