/*
 * Activation request carrying user identity, PIN forms, activation code and device type; it
 * reports DO_ACTIVATION as its request type.
 */
package app.sdk.request.model

import app.flow.action.FlowAction
import com.selrira.midapp.ast.api.enums.AstDeviceType

data class DoActivationSdkModel(
    val userId: String,
    val userAlias: String,
    val pin: CharArray,
    val encryptedPin: CharArray,
    val activationCode: CharArray,
    val astDeviceType: AstDeviceType = AstDeviceType.VIRTUALDEVICE,
) : SdkRequestModel() {
    override fun getRequestType() = FlowAction.DO_ACTIVATION
}
