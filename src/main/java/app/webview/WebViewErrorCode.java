/*
 * The codes run from 1 to 11 in declaration order. UrlDownloader uses 9 for a blocked URL, 10 for
 * an SSLException and 11 for any other GeneralSecurityException.
 */
package app.webview;

/**
 * Minor codes of the SDK's WebView and hardened download (major code WEBVIEW_MODEL).
 */
public enum WebViewErrorCode {
    ERROR_MID_VIEW_UNRECOVERABLE_EXCEPTION(1),
    ERROR_MID_VIEW_KEY_MANAGEMENT_EXCEPTION(2),
    ERROR_MID_VIEW_KEY_STORE_EXCEPTION(3),
    ERROR_MID_VIEW_NO_SUCH_ALGORITHM_EXCEPTION(4),
    ERROR_MID_VIEW_ILLEGAL_ARGUMENT_EXCEPTION(5),
    ERROR_MID_VIEW_CLASS_NOT_FOUND_EXCEPTION(6),
    ERROR_MID_VIEW_ILLEGAL_ACCESS_EXCEPTION(7),
    ERROR_INVALID_URL_FORMAT(8),
    DOWNLOADER_URL_BLOCKED(9),
    DOWNLOADER_SSL_UNTRUSTED(10),
    DOWNLOADER_UNHANDLED_EXCEPTION(11);

    /**
     * Set explicitly for each constant, so it does not depend on the ordinal.
     */
    public final int code;

    WebViewErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
