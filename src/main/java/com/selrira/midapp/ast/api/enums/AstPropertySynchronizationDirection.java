package com.selrira.midapp.ast.api.enums;

/**
 * Direction of synchronization.
 */
public enum AstPropertySynchronizationDirection {

    /** Synchronization from the mIDP to the MID SSMS. */
    FROM_SDK(0),

    /** Synchronization from the MID SSMS to the mIDP. */
    FROM_SSMS(1);

    public int key;

    private AstPropertySynchronizationDirection(int key) {
        this.key = key;

    }

    static public AstPropertySynchronizationDirection find(int key) {

        // 0 is FROM_SDK and 1 is FROM_SSMS. Any other key returns null.
        for (AstPropertySynchronizationDirection value : values()) {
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
