package app.activation

import com.selrira.midapp.ast.api.AstOfflineFunctionsListener
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.AstUpdateListener
import app.flow.listener.MessageListener
import app.otp.timer.TimerListener

class AstSdkHandler : AstSdkListener, MessageListener, AstOfflineFunctionsListener, TimerListener,
    AstUpdateListener {
    @JvmField
    var awaitingResponse = false

    @JvmField
    var activationCode2: String? = null

    @JvmField
    var activationCode3: String? = null
}
