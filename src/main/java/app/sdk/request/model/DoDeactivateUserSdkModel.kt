/*
 * Requests DELETE_USER, with a flag for whether logout should follow, which defaults to false.
 */
package app.sdk.request.model

import app.flow.action.FlowAction

data class DoDeactivateUserSdkModel(val shouldLogout: Boolean = false) : SdkRequestModel() {
    override fun getRequestType() = FlowAction.DELETE_USER
}
