/*
 * Names why a login happens: app-to-app or web-to-app requests with or without data, transactions,
 * or resync.
 */
package app.screen;

public enum LoginPurpose {
    LOGIN_FOR_APP_TO_APP_OTP_WITH_DATA,

    LOGIN_FOR_APP_TO_APP_OTP_WITHOUT_DATA,

    LOGIN_FOR_WEB_TO_APP_WITH_DATA,

    LOGIN_FOR_WEB_TO_APP_WITHOUT_DATA,

    LOGIN_FOR_TRANSACTION,

    LOGIN_FOR_RESYNC_FROM_OFFLINE,

    LOGIN_FOR_RESYNC_FROM_ONLINE,
    ;
}
