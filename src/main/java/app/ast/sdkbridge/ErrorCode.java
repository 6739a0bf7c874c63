/*
 * Fixed error constants, each carrying the numeric code getCode returns, such as 1000 for
 * INVALID_URL_FORMAT.
 */
package app.ast.sdkbridge;

public enum ErrorCode {

    NATIVE_NULL_PARAMETER(4),
    INVALID_URL_FORMAT(1000),
    TRUSTED_CERTS_PEM_READ_ERROR(1001);

    public int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
