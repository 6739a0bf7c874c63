package com.selrira.midapp.ast.api.enums;

/**
 * Gives an indication on the importance of the message. The application may handle different types of messages differently accordingly.
 */
public enum AstMessageType {

    /**
     * This message is for information only.
     */
    INFO(0),

    /**
     * This message informs the user that something should not be. A warning should be shown to the user if possible.
     */
    WARNING(1),

    /**
     * This message is informing about an error situation. The application should show the corresponding error message to the user if possible. In case this error message can not be shown (e.g. because the AppInApp
     * is currently running in the background) the message might be ignored. This is for example used for messages that are triggered when communication with DeviceProfile is interrupted due to lost connection to the
     * DeviceProfile. These kind of errors may occur several times in a row and it is therefore not useful to show the same error message over and over again to the user.
     */
    ERROR(2);

    /**
     * key of type.
     */
    public int key;

    private AstMessageType(int key) {
        this.key = key;
    }

    static public AstMessageType find(int key) {

        // Keys rise with severity: 0 is INFO, 1 is WARNING and 2 is ERROR. Any other key returns
        // null and does not default to INFO.
        for (AstMessageType value : values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        return null;
    }

    public int getKey() {
        return key;
    }

}
