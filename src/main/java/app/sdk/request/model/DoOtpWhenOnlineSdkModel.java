/*
 * Field-less request model that only reports the FlowAction.DO_OTP_WHEN_ONLINE flow, and it keeps
 * Object's equals and hashCode.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

public final class DoOtpWhenOnlineSdkModel extends SdkRequestModel {
    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_OTP_WHEN_ONLINE;
    }
}
