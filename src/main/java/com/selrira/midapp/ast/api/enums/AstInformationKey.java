package com.selrira.midapp.ast.api.enums;

public enum AstInformationKey {
    /**
     * Name of the currently built in device information provider. (e.g "Android Device")
     */
    LOCAL_KS_DEVICE_NAME(0),

    /**
     * Serial number of the smart phone in readable string format.
     */
    DEVICE_SERIAL_NUMBER(1),

    /**
     * The MIDP connects to the Server using a new API. Therefore a new property will be sent by the SMS in
     * order to determine which version the SMS is using. Depending on that information the MIDP decides which API shall
     * be used.
     */
    SERVER_SUPPORTS_PROPERTIES(2),

    /**
     * Indicates that the focus to this application has changed. The result object is set to true if the application is
     * now on top of the stack and set to false if the application is in background. It can still be possible, e.g. for
     * incoming call, the the focus is changed temporarily. Therefore this event is also sent when the focus comes back.
     */
    FOCUS_CHANGED(3),

    /**
     * Hardware Version of connected MID Identity.
     */
    DEVICE_HARDWARE_VERSION(4),

    /**
     * In a Loop Back scenario the MIDP notifies the SSMS upon every InitHostSdkRequest by sending an
     * UnsupportedHostDeviceRequest. Only if every configured and loaded module rejects this request the SMS sets the
     * correct UNSUPPORTED_XXX error code in the InitHostSdkResponse in order to assure that a new version of the
     * AppInApp is not crashing on a older version of the MIDP.
     */
    UNSUPPORTED_HOST_DEVICE(5),

    /**
     * Device ID of currently connected MID Identity.
     */
    DEVICE_ID(6),

    /**
     * Firmware Version of connected MID Identity.
     * 
     * @deprecated not used anymore. Use {@link AstInformationKey#DEVICE_ID} instead.
     */
    @Deprecated
    DEVICE_FIRMWARE_VERSION(7),

    /**
     * Bluetooth Protocol Version of connected MID Identity.
     * 
     * @deprecated not used anymore. Use {@link AstInformationKey#DEVICE_ID} instead.
     */
    @Deprecated
    DEVICE_BLUETOOTH_VERSION(8),

    /**
     * Product ID of connected MID Identity.
     * 
     * @deprecated not used anymore. Use {@link AstInformationKey#DEVICE_ID} instead.
     */
    @Deprecated
    DEVICE_PRODUCT_ID(9),

    /**
     * SDK Version.
     */
    SDK_VERSION(10),

    /**
     * Tenant ID that is assigned to a mIDP in case MAC activation has been done on DeviceProfile level.
     */
    TENANT_ID(11),

    /**
     * All device information, need to be parsed separately.
     */
    DEVICE_INFORMATION(12),

    /**
     * Local offline keystore needs to be reset to blank state. (additional info: SSMS indicating that the keystore inside
     * the mobile SDK is not consistent) This can only happen when using the local keystore for secure end-to-end transactions (offline keystore).
     */
    OFFLINE_KEYSTORE_PASSWORD_RESET_NECESSARY(13),

    /**
     * Notifies that additional keys need to be activated (without activation code) by server while keys that had been activated before are getting refreshed. There will be no more
     * Information passed - only a signal to application that action is necessary.
     */
    MASS_ACTIVATION_NECESSARY(14);

    /**
     * The numeric code that find compares. It must stay unique across constants, otherwise find
     * returns the first match in declaration order.
     */
    public int key;

    /**
     * Keys 0 to 14 follow declaration order. The deprecated constants 7 to 9 still resolve through
     * find, so a received 7, 8 or 9 maps to them rather than to null.
     */
    private AstInformationKey(int key) {
        this.key = key;
    }

    static public AstInformationKey find(int key) {

        // A linear scan. Keys outside 0 to 14 return null rather than throwing, so a caller that
        // receives an unknown key must check for null before using the result.
        for (AstInformationKey value : values()) {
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
