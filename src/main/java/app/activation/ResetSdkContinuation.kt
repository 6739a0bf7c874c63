/*
 * Callback with no parameters that resets the SDK through the handler it was built with.
 */
package app.activation

class ResetSdkContinuation(private val handler:AstSdkHandler) : () -> Unit {

    override fun invoke() {
        val context = handler.context
        handler.resetSdk()
    }
}
