/*
 * Runs submitted tasks on Android's main thread by posting them to a Handler bound to the main
 * Looper. execute returns at once, and the task runs later in the queue's order, even when execute
 * is called from the main thread.
 */
package app.event.util;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable runnable) {
        // A null runnable throws NullPointerException naming the parameter "r" before anything is
        // posted.
        Intrinsics.checkNotNullParameter(runnable, "r");
        this.handler.post(runnable);
    }
}
