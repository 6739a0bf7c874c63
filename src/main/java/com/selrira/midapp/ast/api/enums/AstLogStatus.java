package com.selrira.midapp.ast.api.enums;

/**
 * Status of a log message is triggered.
 */
public enum AstLogStatus {

    /**
     * Just as a log message.
     */
    LOG(0),

    /**
     * Fatal message.
     */
    FATAL(1);

    /** key of status. */
    public int key;

    private AstLogStatus(int key) {
        this.key = key;
    }

    static public AstLogStatus find(int key) {

        // Returns null for keys other than 0 and 1. An unknown status is not treated as LOG.
        for (AstLogStatus value : values()) {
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
