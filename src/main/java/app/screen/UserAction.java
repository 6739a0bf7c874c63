/*
 * Names actions on a user: changing the PIN, deleting the user or renaming.
 */
package app.screen;

public enum UserAction {
    CHANGE_PIN,

    DELETE_USER,

    CHANGE_USER_NAME,
}
