/*
 * Numeric codes 1 through 5 that name which keystorage listener callback threw. The wrapper passes
 * getCode() to SdkInterface.doAlert.
 */
package keystore.callbacks;

public enum KeystorageErrorCode {

    UNCHECKED_EXCEPTION_ON_PASSWORD_IS_NOT_SET(1),
    UNCHECKED_EXCEPTION_ON_OPEN_KEYSTORAGE_END(2),
    UNCHECKED_EXCEPTION_ON_SET_PASSWORD_END(3),
    UNCHECKED_EXCEPTION_ON_CHANGE_PASSWORD_END(4),
    UNCHECKED_EXCEPTION_ON_RESET_PASSWORD_END(5);

    public int code;

    KeystorageErrorCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
