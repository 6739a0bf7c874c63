/*
 * Logout request whose request type is the given reason, DO_LOGOUT_NORMAL unless another
 * FlowAction is passed.
 */
package app.sdk.request.model

import app.flow.action.FlowAction

class DoLogoutSdkModel(
    private val logoutReason: FlowAction = FlowAction.DO_LOGOUT_NORMAL
) : SdkRequestModel() {
    override fun getRequestType() = logoutReason
}
