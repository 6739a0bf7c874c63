package app.ui;

import com.selrira.consors.MainActivity;

import h.r.d_2;
import h.r.k.a.c_2;
import h.r.k.a.e_2;

@e_2(c = "com.selrira.consors.MainActivity", f = "MainActivity.kt", l = {676}, m = "getUserListFromRepo")
public final class GetUserListContinuation extends c_2 {
    public Object pending;

    public final MainActivity activity;

    public int label;

    public Object result;

    public GetUserListContinuation(MainActivity activity, d_2<? super GetUserListContinuation> $completion) {
        super((d_2) $completion);

        this.activity = activity;
    }

    public final Object l(Object $result) {

        this.result = $result;
        // Sets the sign bit of label, the coroutine re-entry marker, then re-enters fetchUserList
        // with this object to resume it.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.fetchUserList(activity, this);
    }
}
