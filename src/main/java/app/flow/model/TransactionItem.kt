package app.flow.model

/**
 * One row of a transaction list: a title and its content, with an optional suffix and prefix
 * (an amount's currency and sign).
 */
class TransactionItem @JvmOverloads constructor(
    @JvmField val title: String,
    @JvmField val content: String,
    @JvmField val suffix: String = "",
    @JvmField val prefix: String = ""
)
