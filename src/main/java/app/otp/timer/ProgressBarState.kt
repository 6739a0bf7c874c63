/*
 * Holds whether a loading indicator is shown and the text it displays.
 */
package app.otp.timer

data class ProgressBarState(
    val isShown: Boolean,
    val message: String = "Wird geladen…"
)
