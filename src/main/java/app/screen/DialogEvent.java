/*
 * Names dialog events, covering PIN dialogs and network loss or reconnection.
 */
package app.screen;

public enum DialogEvent {
    TOGGLE_FP_PIN_DIALOG,

    CHANGE_PIN,


    NETWORK_DOWN,

    NETWORK_RECONNECTED,

    ;
}
