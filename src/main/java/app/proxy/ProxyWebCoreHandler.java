/*
 * Replaces, by reflection, the handler held in the static sWebCoreHandler field of
 * android.webkit.WebViewCore with a wrapper around that same handler. The wrapper passes each
 * message to the old handler, except messages whose what equals PROXY_CHANGED_WHAT, which it logs
 * and drops. install() is the entry point: it stores the wrapper in proxyHandler and sets the
 * enabled flag, and while both are set, later calls return true without doing anything.
 */
package app.proxy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.reflect.Field;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;

/**
 * replaces the WebViewCore handler to hold back PROXY_CHANGED messages.
 */
public class ProxyWebCoreHandler extends Handler {

    public static final String TAG = Logger.tagFor(ProxyWebCoreHandler.class);

    /**
     * enable proxy setting using {@link ProxyWebCoreHandler}
     */
    public static boolean enabled = false;

    /**
     * {@link Handler} which receives all forwarded messages
     */
    public Handler delegate;

    /***
     * installed {@link ProxyWebCoreHandler} instance
     */
    public static Handler proxyHandler = null;

    /**
     * handleMessage drops messages with this what value; every other value goes to the delegate.
     */
    public static final int PROXY_CHANGED_WHAT = 193;

    /**
     * @param delegate the message handler
     * @param looper   the thread anchor to the message queue
     */
    public ProxyWebCoreHandler(Handler delegate, Looper looper) {
        // Using the delegate's Looper means messages sent to this wrapper run on the thread that
        // served the old handler.
        super(looper);
        this.delegate = delegate;
    }

    public static void setEnabled(boolean enabled) {
        ProxyWebCoreHandler.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * replace existing WebCoreHandler with {@link ProxyWebCoreHandler}
     *
     * @return true on success
     */
    public static boolean install() {
        // Reinstalling is skipped only when both the flag and the stored instance are set.
        if (isEnabled() && proxyHandler != null) {
            return true;
        }

        Log.d("ProxyWebCoreHandler", "set new WebViewCoreHandler");

        try {
            Class webViewCoreClass = Class.forName("android.webkit.WebViewCore");
            Field fieldWebCoreHandler = webViewCoreClass.getDeclaredField("sWebCoreHandler");
            fieldWebCoreHandler.setAccessible(true);

            // For a static field the object argument is ignored. If the field holds null,
            // getLooper throws a NullPointerException, which the catch below does not handle.
            Handler webCoreHandler = (Handler) fieldWebCoreHandler.get(webViewCoreClass);
            ProxyWebCoreHandler proxyWebCoreHandler = new ProxyWebCoreHandler(webCoreHandler, webCoreHandler.getLooper());

            // proxyHandler is set before the field is swapped. If set() then fails, enabled stays
            // false, so the next call tries again.
            proxyHandler = proxyWebCoreHandler;
            fieldWebCoreHandler.set(webViewCoreClass, proxyWebCoreHandler);

            setEnabled(true);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            Logger.LOG.tag(TAG)
                    .text("Error while setProxyWebCoreHandler")
                    .exception(e)
                    .log();
            return false;
        }
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
        // The delegate's handleMessage is called directly, so each forwarded message is handled
        // once, at once, on this thread.
        if (msg.what != PROXY_CHANGED_WHAT) {
            delegate.handleMessage(msg);
        } else {
            LogWriter.log(Logger.LOG, TAG, "PROXY_CHANGED, don't forward");
        }
    }
}
