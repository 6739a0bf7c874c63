/*
 * Field-less request model that exists only to report
 * FlowAction.DO_REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA, so every instance carries the same
 * information.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

public final class DoRegenerateOtpWebToAppWithoutDataSdkModel extends SdkRequestModel {
    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_REGENERATE_OTP_WEB_TO_APP_WITHOUT_DATA;
    }
}
