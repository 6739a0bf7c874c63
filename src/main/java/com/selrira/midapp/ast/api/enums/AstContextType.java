package com.selrira.midapp.ast.api.enums;

/**
 * Application type detected by the SMS for special handling of GLOBAL_HOST property in case of MID Identity Gateway. Type - optional field indicates type of application connected to current MIDP in loopback scenario - MID Identity
 * Gateway. This information is used for forwarding to SMS (only in loopback scenario).
 */
public enum AstContextType {

    /**
     * 0 - SDK is operated in a context of MID Identity Mini.
     */
    MIDENTITY_MINI(0),

    /**
     * 1 - SDK is operated in a context of MID Identity Air.
     */
    MIDENTITY_AIR(1),

    /**
     * 2 - SDK is operated in a context of MID Identity Air Plus.
     */
    MIDENTITY_AIR_PLUS(2),

    /**
     * 3 - SDK is operated in a context of Virtual Device running on the same smartphone as the SDK.
     */
    VIRTUAL_DEVICE(3),

    /**
     * 4 - SDK is operated in a context of SMS (i.e. the SDK is located on the same machine as SMS).
     */
    SSMS(4),

    /**
     * 5 - Loopback application.
     */
    SYSTEM(5),

    /**
     * 6 - SDK from ASTLib<br>
     * <b>WARNING:</b> Do not send this value to the SSMS! This is for internal MidP / AST use!
     */
    SDK(6);

    /**
     * int value.
     */
    public int key;

    /**
     * Each key equals the number given in the constant's description.
     */
    private AstContextType(int key) {
        this.key = key;
    }

    /**
     * @param key {@link AstContextType#getKey()}
     */
    static public AstContextType find(int key) {

        // Returns null for keys outside 0 to 6. SDK (6) resolves like any other key, so code that
        // sends a context type to the SSMS must exclude it itself.
        for (AstContextType value : values()) {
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
