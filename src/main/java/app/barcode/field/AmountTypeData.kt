package app.barcode.field

import app.common.FieldType

/**
 * Field type data for amount fields with title, value, prefix, suffix styling.
 */
data class AmountTypeData(
    val title: String,
    val value: String,
    val prefix: String,
    val suffix: String,
    val titleFontSize: Int,
    val titleFontColor: String,
    val valueFontSize: Int,
    val valueFontColor: String,
    val prefixFontSize: Int,
    val prefixFontColor: String,
    val suffixFontSize: Int,
    val suffixFontColor: String,
    override val fieldType: FieldType = FieldType.AMOUNT,
    override val priority: Int = 0,
    override val bgColor: String = "#FFFFFF"
) : FieldTypeData(fieldType, priority, bgColor)
