package app.sdk.util;

/**
 * Major codes of the SDK's parts, reported with alerts and error codes. getCode, getKey,
 * getValue and getMessage all return the same number.
 */
public enum DeviceType {
    ROUTER(1),
    WEBVIEW_MODEL(2),
    HARDWARE_DEVICE(3),
    ANONYMOUS_ACTIVATION(4),
    JNI_SDK_LISTENER(5),
    JNI_JAVA_WRAPPER(6),
    JNI_BT_DEVICE(7),
    JNI_KEYSTORAGE_LISTENER(8),
    JNI_MESSAGING_LISTENER(9),
    JNI_OFFLINE_FUNCTIONS_LISTENER(10),
    JNI_UPDATE_LISTENER(11);

    public final int code;

    DeviceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getKey() {
        return code;
    }

    public int getValue() {
        return code;
    }

    public int getMessage() {
        return code;
    }
}
