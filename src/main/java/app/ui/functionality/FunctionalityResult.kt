package app.ui.functionality

/**
 * A result object which carries the expandable count, the accept and deny button texts
 * and the page header.
 */
data class FunctionalityResult(val expandableCount: Int = 0
                                     , val accept: ButtonText, val cancel: ButtonText, val title: PageHeader)
