package com.selrira.midapp.ast.api.enums;

public enum AstPropertyType {

    /** For resetting the type. */
    INVALID(-1),

    /** The property value is an octet string. No further processing is done. */
    OCTETSTRING(0),

    /** The property value is a 32bit unsigned integer. */
    INTEGER(1),

    /** The property value is a BOOLEAN. Valid values are 0x00 for false and 0xff for true. */
    BOOLEAN(2),

    /** The property value is an UTF-8 encoded string. No trailing '\0' shall be included. */
    UTF8STRING(3),

    /**
     * The property value is represent the number of milliseconds passed since January 1, 1970 UTC excluding leap
     * seconds. Format is 32bit Unsigned Integer.
     */
    DATE(4);

    /**
     * INVALID uses -1, which sits outside the 0 to 4 range of the other types.
     */
    public int key;

    private AstPropertyType(int key) {
        this.key = key;
    }

    static public AstPropertyType findPropertyType(int key) {

        // Returns null for unknown keys. -1 resolves to INVALID, not to null.
        for (AstPropertyType value : values()) {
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
