// Stand-in for the vendor loader's native log bridge (com.selrira.androidloader, not served by any
// registry), with the calls OpcodeDispatcher2 makes: it writes to the Android log.
package com.selrira.androidloader;

import android.util.Log;

public final class NativeInterface {

    public static final String TAG = "androidloader";

    public static void log(int priority, String message) {
        Log.println(priority, TAG, message);
    }

    public static void log(int priority, String message, Throwable throwable) {
        Log.println(priority, TAG, message + '\n' + Log.getStackTraceString(throwable));
    }
}
