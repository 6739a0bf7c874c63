package app.barcode

import app.barcode.field.FieldTypeData
import app.common.ResultFactory
import app.ui.functionality.FunctionalityResult

/**
 * A parsed transaction: its metadata, its fields (highest priority first) and the footer labels.
 */
data class TransactionData(
    val version: Int,
    val supportedLanguages: List<String>,
    val defaultLanguage: String,
    val transactionId: String,
    val type: ResultFactory,
    val templateBackgroundColor: String,
    val expandableCount: Int,
    @JvmField val fields: List<FieldTypeData>,
    val labels: FunctionalityResult
)
