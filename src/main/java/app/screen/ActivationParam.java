/*
 * Names the parameters that can accompany an activation, one constant each.
 */
package app.screen;

public enum ActivationParam {
    QR_NONCE,

    PUK_HASH,

    MODEL,

    USER_ALIAS,

    TOKEN,

    IP,

    GEO,

    SERIAL_NUMBER,
    ;
}
