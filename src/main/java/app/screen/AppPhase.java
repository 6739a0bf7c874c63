/*
 * Names the app's phases, split by registration, login state and connectivity.
 */
package app.screen;

public enum AppPhase {

    PRE_REGISTRATION,

    PRE_LOGIN_ONLINE,

    PRE_LOGIN_ONLINE_ADD_USER_SCREEN,

    PRE_LOGIN_OFFLINE,

    POST_LOGIN_ONLINE,

    POST_LOGIN_OFFLINE,

    ;
}
