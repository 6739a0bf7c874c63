/*
 * Lists the activation fields as a static array, with USER_ID before ACTIVATION_CODE.
 */
package app.config2;

import app.screen.ActivationField;

public final class AuthFieldSets {
    public static final AuthFieldSets instance = null;
    public static final ActivationField[] authFields = {ActivationField.USER_ID, ActivationField.ACTIVATION_CODE};
}
