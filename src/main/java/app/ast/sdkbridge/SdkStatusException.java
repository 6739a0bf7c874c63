/*
 * Checked exception carrying an AstStatus and an SdkErrorCode detail; the no-argument super()
 * leaves message and cause null, so handlers read both values through getStatus and getDetail.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;

public class SdkStatusException extends Exception {

    public static final long VERSION_UID = -6185953297472679226L;
    public final AstStatus status;
    public final SdkErrorCode detail;

    public SdkStatusException(AstStatus status, final SdkErrorCode detail) {
        super();
        this.status = status;
        this.detail = detail;
    }

    public SdkErrorCode getDetail() {
        return this.detail;
    }

    public AstStatus getStatus() {
        return this.status;
    }

}
