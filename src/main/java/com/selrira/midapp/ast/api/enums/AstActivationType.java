package com.selrira.midapp.ast.api.enums;

/**
 * Activation Type - defines type ATC if activation code for manual activation. AstActivationType is used to specify which kind of activation should be used.
 */
public enum AstActivationType {

    /** Manual Activation. */
    MANUAL(0),

    /** QR Code Activation. */
    QR_CODE(1);

    /** the int-value of this type. */
    public int key;

    private AstActivationType(int key) {
        this.key = key;
    }

    /**
     * Find AstActivationType by int value.
     * 
     * @param key int identifier
     * @return the AstActivationType corresponding to the given int identifier if found, null otherwise
     */
    public static AstActivationType find(int key) {

        // A linear scan over values(). Any key other than 0 or 1 returns null, so callers must
        // handle a missing type.
        for (AstActivationType activationType : values()) {
            if (activationType.getKey() == key) {
                return activationType;
            }
        }
        return null;
    }

    /**
     * Return the int-value of an instance of this class.
     * 
     * @return int value
     */
    public int getKey() {
        return key;
    }

}
