package app.proxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.sdk.util.ByteUtils;
import app.ast.sdkbridge.TrustedCerts;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Objects;

/**
 * manage proxy and certificates for loading of external resources.
 */
public class ProxyManager {

    // receiver for proxy change broadcasts
    public static final ProxyChangeReceiver receiver = new ProxyChangeReceiver();

    public static boolean registered = false;

    // cached proxy configuration
    public static Proxy proxy;

    public static final SdkInterface sdk = new SdkInterface();

    public static final String TAG = Logger.tagFor(ProxyManager.class);

    public static String getTag() {
        return TAG;
    }

    /**
     * create proxy for the given WebView element and pass it to the SDK.
     *
     * @param webView the WebView which uses the proxy
     */
    public static synchronized void attachToWebView(final WebView webView) {
        refreshProxy();
        // register proxy change receiver
        if (!registered) {
            IntentFilter filtProxy = new IntentFilter();
            filtProxy.addAction("android.intent.action.PROXY_CHANGE");
            webView.getContext().getApplicationContext().registerReceiver(receiver, filtProxy);
            registered = true;
        }
        sdk.nb_19(webView);
    }

    /**
     * check whether the host of the given URL is a known domain
     *
     * @param urlString the String URL to check
     * @return the answer of the SDK, or true if the URL is malformed
     */
    public static synchronized boolean isKnownDomain(final String urlString) {
        try {
            URL url = new URL(urlString);
            final String host = url.getHost();
            Logger.LOG.tag(TAG).text("Check for knownDomain: ").value(host).log();
            return sdk.nb_18(host);
        } catch (MalformedURLException e) {
            Logger.LOG.tag(TAG)
                    .text("failed to check knownDomain:")
                    .value(urlString)
                    .exception(e)
                    .text("WARNING: this will be ignored!")
                    .log();
        }
        return true;
    }

    public static synchronized Proxy getProxy() {
        return proxy;
    }

    /**
     * @param webView the webView to update the proxy for
     */
    public static synchronized void applyToWebView(WebView webView) {
        sdk.nb_20(webView);
    }

    public static synchronized byte[] getProxyPublicKey() {
        return sdk.getProxyPublicKey();
    }

    /**
     * stop the proxy which is currently in use.
     */
    public static synchronized void stopProxy() {
        sdk.nb_22();
    }

    /**
     * create / start new proxy instance
     */
    public static synchronized void refreshProxy() {
        byte[] trustedCerts;
        try {
            trustedCerts = ByteUtils.readFile(TrustedCerts.INSTANCE.getTrustedCertsPem());
        } catch (IOException e) {
            LogWriter.log(Logger.LOG, TAG, "failed to read trusted_certs.pem, use empty certificate list.");
            trustedCerts = new byte[1];
        }
        int port = sdk.nb_17(trustedCerts);
        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
    }


    /**
     * receiver which handles proxy change broadcasts.
     */
    public static class ProxyChangeReceiver extends BroadcastReceiver {

        public ProxyChangeReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "android.intent.action.PROXY_CHANGE")) {
                final Bundle extras = intent.getExtras();
                final Object stuff = extras.get("android.intent.action.PROXY_CHANGE");
                if (stuff != null) {
                    Logger.LOG.tag(ProxyManager.getTag())
                            .text(new StringBuilder("PROXY_CHANGE_ACTION").append(intent.toString()).append(" : ").append(stuff.toString()).toString())
                            .log();
                }
                stopProxy();
            }
        }
    }
}
