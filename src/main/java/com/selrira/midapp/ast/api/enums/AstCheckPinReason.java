package com.selrira.midapp.ast.api.enums;

/**
 * Result of a secure storage PIN check.
 */
public enum AstCheckPinReason {

    /**
     * Indicates that secure storage is blocked (no PIN retries left). The secure storage must be deleted then.
     */
    SC_BLOCKED(0),

    /**
     * Indicates that secure storage is invalid. Retry checkPin once again.
     */
    SC_INVALID(1),

    /**
     * Indicates that secure storage is okay. Only the user PIN set in Customer Factory has been used to activate the client. The security officer PIN has been set to the virtual device PIN.
     */
    SC_NEED_PIN(2),

    /**
     * Indicates that secure storage is okay. The security officer PIN has been set to the virtual device PIN. The security officer should change the default user PIN.
     */
    SC_NEED_PUK_PIN(3),

    /**
     * Indicates that secure storage is okay. The user PIN as well as security officer PIN set to default value.
     */
    SC_OK(4);

    /**
     * The numeric code of the reason, which find maps back to a constant.
     */
    public int key;

    private AstCheckPinReason(int key) {
        this.key = key;
    }

    /**
     * @param key {@link AstCheckPinReason#getKey()}
     */
    static public AstCheckPinReason find(int key) {

        // Returns null for keys outside 0 to 4. The keys match declaration order, but lookup goes
        // by key, not by ordinal.
        for (AstCheckPinReason checkPinReason : values()) {
            if (checkPinReason.getKey() == key) {
                return checkPinReason;
            }
        }
        return null;
    }

    /**
     * Value of the enumeration.
     */
    public int getKey() {
        return this.key;
    }
}
