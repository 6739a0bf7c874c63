package com.selrira.midapp.ast.api.enums;

/**
 * Indicates a status of confirmation dialog for async operation.
 */
public enum AstConfirmation {
    /** OK pressed. */
    OK(0),

    /** CANCEL pressed. */
    CANCEL(1),

    /**
     * Confirmation dialog was canceled because of a timeout. Now the operation is canceled. The result of
     * CANCEL is the same as the result of Timeout (operation will be terminated).
     */
    TIMEOUT(2);

    /** int value. */
    public int key;

    private AstConfirmation(int key) {
        this.key = key;
    }

    /**
     * @param key {@link AstConfirmation#getKey()}
     */
    static public AstConfirmation find(int key) {

        // Returns null for keys other than 0, 1 or 2. CANCEL and TIMEOUT have different keys, even
        // though both end the operation.
        for (AstConfirmation value : values()) {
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
