package app.update;

/**
 * code for alert handling of exceptions thrown inside callbacks.
 */
public enum UpdateExceptionCode {
    UNCHECKED_EXCEPTION_ON_UPDATE_BEGIN(1),
    UNCHECKED_EXCEPTION_ON_OPEN_INFO_URL_END(2),
    UNCHECKED_EXCEPTION_ON_UPDATE_INFORMATION_AVAILABLE(3);

    public int code;

    UpdateExceptionCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
