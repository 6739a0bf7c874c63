/*
 * Names whether login was reached from activation or from the login screen.
 */
package app.screen;

public enum LoginSource {
    FROM_ACTIVATION,

    FROM_LOGIN,
    ;
}
