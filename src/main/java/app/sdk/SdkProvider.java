/*
 * Hands out one process-wide AstSdkImpl, building it on the first call once the native library is
 * loaded and, on later calls, rebinding the same instance to the caller's context and listener;
 * isAvailable() separately asks the native side whether it can be used.
 */
package app.sdk;

import android.content.Context;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.ast.sdkbridge.LoggingSdkListener;
import app.ast.sdkbridge.NativeLoader;

import static app.ast.sdkbridge.Logger.LOG;

public class SdkProvider {

    public static final String logTag = "API";

    public static AstSdkImpl sdkInstance = null;

    public static AstSdk getSdk(final Context context, final AstSdkListener listener) {

        // Creation and rebinding share one monitor, so concurrent first callers cannot both see a
        // null instance and construct two.
        synchronized (logTag) {

            try {
                if (sdkInstance == null) {
                    NativeLoader.loadIfNeeded(context);
                    LOG.tag(logTag).message("-> getSdk()").log();
                    sdkInstance = new AstSdkImpl(context, new LoggingSdkListener(listener));

                } else {
                    LOG.tag(logTag).message("-> getSdk()").log();
                    sdkInstance.loadInitParameters(context, new LoggingSdkListener(listener));
                    sdkInstance.checkDevelopmentLibrary(context);
                }

            } catch (Throwable any) {
                LOG.tag(logTag).message("Exception during SdkApiBoth initialization").exception(any).log();
                // Any Throwable, errors included, is logged and rethrown wrapped in
                // RuntimeException, so the caller gets no instance.
                throw new RuntimeException(any);
            }

            LOG.tag(logTag).message("<- getSdk()").log();
            return sdkInstance;
        }
    }

    public static boolean isAvailable(Context context) {
        // Makes one load attempt if the library is not yet loaded, and answers false without
        // calling nb_21 when it still is not loaded.
        if (!NativeLoader.loaded) {
            NativeLoader.loadIfNeeded(context);
            if (!NativeLoader.loaded) {
                return false;
            }
        }

        return new SdkInterface().nb_21();
    }
}
