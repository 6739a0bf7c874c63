package app.ui.functionality

/**
 * Holds the text value of a button.
 */
data class ButtonText(val text: String = "") {
    /**
     * Log and debug output shows "Button(value=...)" instead of the default data class text.
     */
    override fun toString(): String = "Button(value=$text)"
}
