package app.event.util;

import android.os.Handler;
import android.os.Looper;

import h.t.b.Intrinsics;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        Intrinsics.f(runnable, "r");
        // Always queued on the main looper, even when called from the main thread.
        this.handler.post(runnable);
    }
}
