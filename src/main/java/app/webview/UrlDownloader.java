/*
 * Returns an input stream for a URL, but only after the URL passes the same pattern check that
 * MidWebView uses. Each failure becomes a CodeException with major code DeviceType.WEBVIEW_MODEL
 * and a WebViewErrorCode minor code. download checks against the list passed to the constructor.
 */
package app.webview;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import app.ast.sdkbridge.CodeException;
import app.proxy.PinningTrustManager;
import app.sdk.util.DeviceType;

/**
 * Downloads a URL that matches one of the whitelist's patterns. An https connection trusts only
 * the pinned certificate (PinningTrustManager).
 */
public class UrlDownloader {

    public final List<String> whitelist;

    public UrlDownloader(List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public static boolean isAllowed(List<String> whitelist, String url) {
        if (whitelist == null || url == null) {
            return false;
        }
        for (String pattern : whitelist) {
            if (pattern != null && url.matches(pattern)) {
                return true;
            }
        }
        return false;
    }

    public InputStream download(URL url) throws CodeException, IOException {
        // The check runs before any connection is opened; a null whitelist blocks every URL.
        if (!isAllowed(whitelist, url.toExternalForm())) {
            throw new CodeException(DeviceType.WEBVIEW_MODEL, WebViewErrorCode.DOWNLOADER_URL_BLOCKED.getCode());
        }
        try {
            URLConnection connection = url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(PinningTrustManager.createSocketFactory());
            }
            return connection.getInputStream();
        } catch (SSLException e) {
            throw new CodeException(e, DeviceType.WEBVIEW_MODEL, WebViewErrorCode.DOWNLOADER_SSL_UNTRUSTED.getCode());
        } catch (java.security.GeneralSecurityException e) {
            throw new CodeException(e, DeviceType.WEBVIEW_MODEL, WebViewErrorCode.DOWNLOADER_UNHANDLED_EXCEPTION.getCode());
        }
    }
}
