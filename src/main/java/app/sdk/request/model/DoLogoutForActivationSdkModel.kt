/*
 * Carries the same fields and defaults as the activation request but reports
 * DO_LOGOUT_FOR_ACTIVATION as its request type.
 */
package app.sdk.request.model

import app.flow.action.FlowAction
import com.selrira.midapp.ast.api.enums.AstDeviceType

data class DoLogoutForActivationSdkModel(
    val userId: String,
    val userAlias: String,
    val pin: CharArray,
    val encryptedPin: CharArray,
    val activationCode: CharArray,
    val astDeviceType: AstDeviceType = AstDeviceType.VIRTUALDEVICE,
) : SdkRequestModel() {
    override fun getRequestType() = FlowAction.DO_LOGOUT_FOR_ACTIVATION
}
