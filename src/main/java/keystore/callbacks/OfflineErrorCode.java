/*
 * Numeric codes 1 through 5 that name which offline-functions listener callback threw.
 * OfflineFunctionsListenerWrapper sends getCode() through SdkInterface.doAlert with its own device
 * type.
 */
package keystore.callbacks;

public enum OfflineErrorCode {

    UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_BEGIN(1),
    UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_END(2),
    UNCHECKED_EXCEPTION_ON_GENERATE_OTP_END(3),
    UNCHECKED_EXCEPTION_ON_GENERATE_SECURE_SEQUENCE_END(4),
    UNCHECKED_EXCEPTION_ON_GET_RE_SYNCHRONIZATION_DATA_END(5);

    public int code;

    OfflineErrorCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
