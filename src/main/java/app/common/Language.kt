package app.common

/**
 * Enum for supported languages.
 */
enum class Language(val languageCode: String) {
    /**
     * Codes must stay one character: Barcode passes only startCode's first character.
     */
    GERMAN("0"),
    ENGLISH("1"),
    FRENCH("2"),
    ITALIAN("3"),
    TURKISH("4");

    companion object {
        /** Returns the Language for the given code, or ENGLISH as default. */
        fun fromCode(code: String): Language =
            values().find { it.languageCode == code } ?: ENGLISH
    }
}
