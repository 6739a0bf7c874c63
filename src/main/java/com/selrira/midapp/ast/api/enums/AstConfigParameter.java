package com.selrira.midapp.ast.api.enums;

/**
 * Each constant has a string key and a numeric keyId. find looks up by the string and findById by
 * the number, so both must stay unique across constants or the first match in declaration order
 * wins.
 */
public enum AstConfigParameter {

    /**
     * {@link String}<br>
     * List of URLs that are allowed to perform a MIDP login request in the internal browser.<br>
     * An empty string is a valid value meaning that no website is allowed to perform a login request. If an empty String
     * is passed it will overwrite all values.<br>
     * Only a valid URL is allowed as a single entry.
     */
    WHITELIST("whitelist", 0),

    /**
     * {@link String}="https://example.com/example.BND"<br>
     * Set a remote bundle file. If the bundle file is different from the one currently in use the request for a new file
     * will be made during the next SMS request.<br>
     * Only a valid URL is allowed.
     */
    CONFIG_BUNDLE("configBundle", 1),

    /**
     * {@link String}="kco:/example.be"<br>
     * Set a path for user credentials.<br>
     * Only a valid URL is allowed.
     */
    USER_CREDENTIALS_PATH("userCredentialsPath", 2),

    /** {@link String}. */
    CERTIFICATE_POLICY("certificatePolicy", 3),

    /**
     * {@link PropertyValue}.getUint32()="600"<br>
     * The time in seconds the client waits in case the server returns BUSY.
     */
    SERVER_BUSY_TIMEOUT("serverBusyTimeout", 4),

    /**
     * {@link PropertyValue}.getUint32()="3"<br>
     * The counter indicates how often a client should try to connect to the SMS, if a connection breaks.<br>
     * Default 3.
     */
    CONNECTION_RETRY_COUNTER("connectionRetryCounter", 5),

    /**
     * {@link PropertyValue}.getUint32()="10"<br>
     * The interval between connection retries in case a connection to the server could not be established. (in seconds).
     */
    CONNECTION_RETRY_INTERVAL("connectionRetryInterval", 6),

    /**
     * {@link String}="file://mnt/sdcard/mIDAuthenticator/index.html"<br>
     * Set a website to be shown if the client tries to access a website that is not in the whitelist.
     */
    WEB_VIEW_ERROR_PAGE("webViewErrorPage", 7),

    /**
     * {@link Boolean}="true"<br>
     * Use the Software Name as device name in portal.<br>
     * This parameter is considered if useDeviceNameHardware is set to false.
     */
    USE_DEVICE_NAME_SOFTWARE("useDeviceNameSoftware", 8),

    /**
     * {@link Boolean}="false"<br>
     * Use the Hardware Name as device name in portal.<br>
     * This parameter is dominating over the useDeviceNameSoftware setting.
     */
    USE_DEVICE_NAME_HARDWARE("useDeviceNameHardware", 9),

    /**
     * {@link String}="user;password"<br>
     * Set user and password for Basic Authentication in the WebView.<br>
     * The website that requires authentication has to be in the whitelist. Only http and https are allowed.<br>
     * <br>
     * There are two possible ways to login with user : password combinations:<br>
     * - WebViewBasicAuth=website username;password basic auth will be used for authentication<br>
     * - WebViewBasicAuth=username;password form based auth will be used with automatic login by sending username as voucherID and password as voucherSecred
     */
    WEB_VIEW_BASIC_AUTH("WebViewBasicAuth", 10),

    /**
     * {@link String}="-6;-8;-1005;-1006;-2;-1004"<br>
     * Set the WebViewClient error codes to be ignored with a regular webpage load (e.g. 400, 404, 500).
     */
    BROWSER_ERROR_CODES("BrowserErrorCodes", 11),

    /**
     * {@link String}="english".<br>
     * 
     * <pre>
     * <ul>
     * <li>"english" for language set to en,us,...</li>
     * <li>"german" for language set to de,at,...</li>
     * <li>"default" for language set to all other values, or default(english) if localized string file is not present.</li>
     * </ul>
     * <p>
     * <b>DISCLAIMER:</b>Language strings on the SSMS may be separated into to categories:
     * <ul>
     * <li>Application specific Strings, defined by the AST config 'Languange' (english, german, default)</li>
     * <li>Device specific Strings (2FA strings), only supported in german and english</li>
     * </ul>
     * Dependent on the current AST config, custom names of DeviceTypes will be translated to the
     * desired language value if this translation is available.
     * </p>
     */
    LANGUAGE("Languange", 12),

    /** {@link String} = "0" eSignature = 0x0250 pSignature = 0x0251 eSignature and pSignature. */
    ALLOWED_HOST_DEVICES("allowedHostDevicesAndroid", 13),

    /**
     * {@link Boolean} If key exist, the SDK does not allow (if parameter is "false") offline pin verification for
     * Cloud Offline Sign Users registered at current Mobile Client. Otherwise AST_STATUS_OFFLINE_MODE_NOT_ALLOWED
     * error code is returned to application.
     * <p/>
     * <b>NOTE</b>: This key should be used before any action on keystore, otherwise would not take an effect
     */
    ALLOW_OFFLINE_PIN_VERIFICATION("AllowOfflinePinVerification", 14),

    /** String : Bluetooth Disable Timeout. Time after which the Bluetooth should be disabled because of inactivity. */
    BLUETOOTH_DISABLE_TIMEOUT("BluetoothDisableTimeout", 15);

    /**
     * find matches this string exactly, including the spelling "Languange" for LANGUAGE. Changing
     * a key therefore changes which inputs resolve.
     */
    public String key;
    /**
     * Runs from 0 to 15 in declaration order. findById compares this field, not the ordinal.
     */
    public int keyId;

    private AstConfigParameter(String key, int keyId) {
        this.key = key;
        this.keyId = keyId;
    }

    public static AstConfigParameter find(String key) {
        for (AstConfigParameter configParameter : values()) {
            // This is a case-sensitive exact match. An unknown key returns null, and so does null,
            // since equals(null) is false.
            if (configParameter.getKey().equals(key)) {
                return configParameter;
            }
        }
        return null;
    }

    public static AstConfigParameter findById(int id) {

        // Returns null for any id outside the declared keyIds, for example 16 or -1.
        for (AstConfigParameter configParameter : values()) {
            if (configParameter.keyId == id) {
                return configParameter;
            }
        }
        return null;
    }

    public String getKey() {

        return key;
    }
}
