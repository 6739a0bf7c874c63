package com.selrira.midapp.ast.api.enums;

/**
 * The possible types of confirmation which is needed by the user.
 */
public enum AstConfirmationType {
    /**
     * No confirmation for this transaction type needed.
     * 
     * @deprecated will not be supported anymore. Might be deleted in future versions.
     */
    @Deprecated
    NO_CONFIRMATION(0),

    /**
     * Pop up on the Smartphone where the user simply has to confirm in order to start the transaction.
     */
    CONFIRMATION_REQUIRED(1),

    /**
     * The user has a dedicated amount of money he may spend before he gets a confirmation box. Retrieve transaction
     * details from SSMSProperties.
     */
    SPLIT_CONFIRMATION(2),

    /**
     * Same as CONFIRMATION_REQUIRED, but the user get the possibility to check transaction details against malwares
     * attacks on his host. He therefore has to enter this information into his virtual device for confirmation. Retrieve
     * transaction details from SSMSProperties.
     */
    HARDWARE_CONFIRMATION(3);

    /**
     * int value.
     */
    public int key;

    /**
     * Keys 0 to 3 follow declaration order.
     */
    private AstConfirmationType(int key) {
        this.key = key;
    }

    /**
     * @param key {@link AstConfirmationType#getKey()}
     */
    static public AstConfirmationType find(int key) {

        // Key 0 still resolves, to the deprecated NO_CONFIRMATION, so callers should expect it.
        // Unknown keys return null.
        for (AstConfirmationType value : values()) {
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
