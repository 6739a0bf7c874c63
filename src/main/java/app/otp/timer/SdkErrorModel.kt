/*
 * Pairs an error string resource id with whether a restart should follow, which defaults to true.
 */
package app.otp.timer

data class SdkErrorModel(
    val errorMsgResId: Int,
    val shouldRestart: Boolean = true
)
