package app.common

/**
 * Transaction template types, named as the upper-cased transactionTemplateType of the JSON; any
 * other name is OTHER.
 */
enum class ResultFactory {
    OTHER,
    CONSORS_ORDER,
    CONSORS_OTHER,
    CONSORS_TRANSACTION,
    CONSORS_LOGIN
}
