package com.selrira.midapp.ast.api.enums;

/**
 * Owner of a property.
 */
public enum AstPropertyOwner {

    /** Property owner is the device. Reachable by the mIDP and the MID SSMS. */
    OWNER_DEVICE(0),

    /** Property owner is a user of the device. Reachable by the mIDP and the MID SSMS. */
    OWNER_USER(1),

    /** Property owner is a group of the device. Reachable by the mIDP and the MID SSMS. */
    OWNER_GROUP(2);

    /** key. */
    public int key;

    private AstPropertyOwner(int key) {
        this.key = key;
    }

    /**
     * Return PropertyOwner for given key.
     * 
     * @param key property owner key
     * @return PropertyOwner
     */
    static public AstPropertyOwner findPropertyOwner(int key) {

        // This lookup is named findPropertyOwner rather than find. It returns null for keys
        // outside 0 to 2.
        for (AstPropertyOwner value : values()) {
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
