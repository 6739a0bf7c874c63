package app.ui.functionality

/**
 * Holds the text value of a page header.
 */
data class PageHeader(val text: String = "")
