package app.screen;

/**
 * Home page of the application.
 */
public enum HomePage {

    /**
     * There are only two start pages, and values() yields QR_SCANNER_PAGE first.
     */
    QR_SCANNER_PAGE,

    OTP_HOME_PAGE,

    ;
}
