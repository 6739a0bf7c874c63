package com.selrira.midapp.ast.api.enums;

/**
 * Status of a requested information.
 */
public enum AstInformationResultStatus {

    /** Requested information is available. */
    NO_ERROR(0),

    /** Requested information is not available. */
    NOT_AVAILABLE(1);

    public int key;

    private AstInformationResultStatus(int key) {
        this.key = key;
    }

    static public AstInformationResultStatus find(int key) {

        // Returns null for keys other than 0 and 1. That null is distinct from NOT_AVAILABLE.
        for (AstInformationResultStatus value : values()) {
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
