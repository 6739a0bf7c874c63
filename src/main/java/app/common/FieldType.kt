package app.common

/**
 * Kinds of transaction fields; TransactionParser maps every unknown JSON type to TEXT.
 */
enum class FieldType {
    AMOUNT,
    BUTTON,
    HEADER,
    PAGE_HEADER,
    TEXT
}
