package app.barcode.field

import app.common.FieldType

/**
 * Field type data for text fields with title, value, and styling.
 */
data class TextTypeData(
    val title: String,
    val value: String,
    val titleFontColor: String = "",
    val titleFontSize: Int = 0,
    val valueFontColor: String = "",
    val valueFontSize: Int = 0,
    override val fieldType: FieldType = FieldType.TEXT,
    override val priority: Int = 0,
    override val bgColor: String = "#FFFFFF"
) : FieldTypeData(fieldType, priority, bgColor)
