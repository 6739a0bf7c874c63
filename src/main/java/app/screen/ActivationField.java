/*
 * Names the fields shown during activation, from title to activation code.
 */
package app.screen;

public enum ActivationField {
    TITLE,

    TENANT_ID,

    USER_ID,

    ACTIVATION_CODE,

    ;
}
