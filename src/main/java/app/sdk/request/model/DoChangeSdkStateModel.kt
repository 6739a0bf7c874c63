/*
 * Requests a change of SDK state; the state's type is app.screen's FlowAction, imported as
 * SdkState.
 */
package app.sdk.request.model

import app.screen.FlowAction as SdkState
import app.flow.action.FlowAction

data class DoChangeSdkStateModel(
    val sdkState: SdkState,
    val extraData: String = ""
) : SdkRequestModel() {
    override fun getRequestType() = FlowAction.DO_CHANGE_SDK_STATE
}
