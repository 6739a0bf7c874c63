/*
 * Field-less request model that only reports FlowAction.DO_RESET_PIN_NAVIGATION, and it relies on
 * Object's equality and hash.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

public final class DoResetPinNavigationSdkModel extends SdkRequestModel {
    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_RESET_PIN_NAVIGATION;
    }
}
