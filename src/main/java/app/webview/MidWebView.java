/*
 * Wraps an Android WebView so that every page load is first checked against a set of
 * regular-expression patterns. Navigations started by the page reach isAllowed through
 * shouldOverrideUrlLoading, and loads started by the app reach it through load. isAllowed uses
 * UrlDownloader.isAllowed for the match and reports a refused URL to sdkListener. A load error
 * replaces the page with the HTML stored by setErrorPage.
 */
package app.webview;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selrira.midapp.ast.api.AstWebViewListener;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import app.ast.sdkbridge.LoggingSdkListener;
import app.proxy.ProxyManager;

/**
 * The SDK's WebView: traffic goes through the SDK's proxy, only URLs matching the whitelist are
 * loaded (others are reported through onUrlBlocked), and a failed page shows the error page.
 */
public class MidWebView {

    public final WebView webView;
    /**
     * Regular expressions; a URL passes only when one of them matches the whole URL.
     */
    public final Set<String> whitelist;
    /**
     * May be null; refused URLs are then blocked without any report.
     */
    public final LoggingSdkListener sdkListener;
    public final AstWebViewListener webViewListener;
    /**
     * Raw HTML that stays null until setErrorPage is called; while null, showErrorPage loads
     * nothing.
     */
    public String errorPage;

    public MidWebView(Activity activity, Set<String> whitelist, LoggingSdkListener sdkListener, AstWebViewListener webViewListener)
            throws UnrecoverableKeyException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
            ClassNotFoundException, IllegalAccessException {
        this.whitelist = whitelist;
        this.sdkListener = sdkListener;
        this.webViewListener = webViewListener;
        this.webView = new WebView(activity);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading a URL that no pattern accepts.
                return !isAllowed(request.getUrl().toString());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorPage();
            }
        });
        ProxyManager.attachToWebView(this.webView);
    }

    public boolean isAllowed(String url) {
        // The set is copied into a new list on every call, so whitelist must not be null here.
        if (UrlDownloader.isAllowed(new ArrayList<>(whitelist), url)) {
            return true;
        }
        if (sdkListener != null) {
            sdkListener.onUrlBlocked(url, AstUrlBlockedReason.WHITE_LIST_ERROR);
        }
        return false;
    }

    public void setErrorPage(String errorPage) {
        this.errorPage = errorPage;
    }

    public void showErrorPage() {
        if (errorPage != null) {
            webView.loadDataWithBaseURL(null, errorPage, "text/html", "UTF-8", null);
        }
    }

    public void load(String url, String locale) {
        // A null url loads nothing and, unlike a refused URL, is not reported to the listener.
        if (url != null && isAllowed(url)) {
            // For a locale of "de-DE" the request carries the header Accept-Language: de-DE; a
            // null locale sends no extra header.
            webView.loadUrl(url, locale == null ? Collections.<String, String>emptyMap()
                    : Collections.singletonMap("Accept-Language", locale));
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Unlike load, this does not call isAllowed and sends no Accept-Language header.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void destroy() {
        webView.destroy();
    }
}
