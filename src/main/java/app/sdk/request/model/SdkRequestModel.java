/*
 * Base type for SDK requests, where each subclass names its FlowAction through getRequestType.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

public abstract class SdkRequestModel {
    @NotNull
    public abstract FlowAction getRequestType();
}
