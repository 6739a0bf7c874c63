/*
 * Maps device types to integer keys. find turns a key back into its constant, or null if unknown,
 * and isHardware sorts a type into hardware or virtual.
 */
package com.selrira.midapp.ast.api.enums;

public enum AstDeviceType {
    MIDENTITY(0), VIRTUALDEVICE(1);

    public int key;

    private AstDeviceType(int key) {
        this.key = key;
    }

    static public AstDeviceType find(int key) {

        for (AstDeviceType value : values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        return null;
    }

    /**
     * Anything but VIRTUALDEVICE counts as hardware, so null, as find(7) returns, yields true.
     */
    public static boolean isHardware(final AstDeviceType deviceType) {
        return deviceType != AstDeviceType.VIRTUALDEVICE;
    }

    public int getKey() {
        return key;
    }

}
