// Part of the stand-in for the SDK's native core (see SdkInterface): its hardware-device calls.
// The core drives the Bluetooth token through the wrapper table that setBtDevice hands over
// (SdkBridge.getNativeClassTable: one {class, method, descriptor} row per wrapper), calling the
// rows' static methods as the native library would, on its own device thread, because a detection
// or a connect waits for Bluetooth broadcasts on the main looper. Each call ends in its callback,
// posted to the main looper.
package com.selrira.midapp.ast.sdk.sdkapi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class HwDevices {

    // AstStatus keys
    private static final int OK = 0;
    private static final int INVALID_STATE = 23;
    private static final int DEVICE_NOT_FOUND = 28;
    private static final int NOT_AVAILABLE = 44;
    private static final int FAILED = 50;

    // rows of the wrapper table, in SdkBridge.getNativeClassTable's order
    private static final int DETECT = 0;
    private static final int CONNECT = 1;
    private static final int SHUT_DOWN = 7;
    private static final int IS_CONNECTED = 8;

    /** The wrapper table of the last init under a hardware certificate policy; null without one. */
    private static volatile Object[][] table;

    private static final ExecutorService deviceThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "sdkcore-device");
        thread.setDaemon(true);
        return thread;
    });

    private HwDevices() {
    }

    static void setTable(Object[][] wrappers) {
        table = wrappers;
    }

    /** The names of the bonded tokens the discovery found; NOT_AVAILABLE when Bluetooth could not be used. */
    static void detect() {
        run(status -> SdkCallbackDispatcher.DetectHwDevicesEndCallback.invoke(status, new ArrayList<>()), () -> {
            Object[] found = (Object[]) call(DETECT);
            List<String> names = new ArrayList<>();
            for (Object name : found == null ? new Object[0] : found) {
                names.add((String) name);
            }
            int status = found == null ? NOT_AVAILABLE : OK;
            post(() -> SdkCallbackDispatcher.DetectHwDevicesEndCallback.invoke(status, names));
        });
    }

    /** Connects the bonded token of that name; DEVICE_NOT_FOUND when it is not bonded or does not answer. */
    static void connect(String name) {
        run(SdkCallbackDispatcher.ConnectHwDeviceEndCallback::invoke, () -> {
            int status = (int) call(CONNECT, name) == 0 ? OK : DEVICE_NOT_FOUND;
            post(() -> SdkCallbackDispatcher.ConnectHwDeviceEndCallback.invoke(status));
        });
    }

    /** Shuts the connection down; OK once the token no longer counts as connected. */
    static void disconnect() {
        run(SdkCallbackDispatcher.DisconnectHwDeviceEndCallback::invoke, () -> {
            call(SHUT_DOWN);
            int status = (boolean) call(IS_CONNECTED) ? FAILED : OK;
            post(() -> SdkCallbackDispatcher.DisconnectHwDeviceEndCallback.invoke(status));
        });
    }

    private interface Step {
        void run() throws Exception;
    }

    private interface End {
        void invoke(int status);
    }

    /** Runs the step on the device thread; INVALID_STATE without a wrapper table, FAILED if a row cannot be called. */
    private static void run(End end, Step step) {
        if (table == null) {
            post(() -> end.invoke(INVALID_STATE));
            return;
        }
        deviceThread.execute(() -> {
            try {
                step.run();
            } catch (Exception e) {
                Log.e("SdkInterface", "hardware device call failed", e);
                post(() -> end.invoke(FAILED));
            }
        });
    }

    /** Calls the static method that the table's row names. */
    private static Object call(int row, Object... args) throws ReflectiveOperationException {
        for (Method method : ((Class<?>) table[row][0]).getDeclaredMethods()) {
            if (method.getName().equals(table[row][1])) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(table[row][1].toString());
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
