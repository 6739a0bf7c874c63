package com.selrira.midapp.ast.api.enums;

/**
 * Describes the reason why a PIN is needed.
 */
public enum AstPinReason {
    /** @deprecated use only TRANSACTION or PREVIOUS_PIN_WRONG */
    @Deprecated
    TRANSPORT_PIN(0),

    /** Ask for the user pin to start a transaction. */
    TRANSACTION(1),

    /** Ask for the user pin because a previous PIN was rejected (wrong). */
    @Deprecated
    PREVIOUS_PIN_WRONG(2);

    public int key;

    private AstPinReason(int key) {
        this.key = key;
    }

    static public AstPinReason find(int key) {

        // Still resolves the deprecated TRANSPORT_PIN (0) and PREVIOUS_PIN_WRONG (2) as well as
        // TRANSACTION (1). Other keys return null.
        for (AstPinReason value : values()) {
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
