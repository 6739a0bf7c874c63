package app.barcode.field

import app.common.FieldType

/**
 * Field type data for page header fields with title and font styling.
 */
data class PageHeaderTypeData(
    val title: String,
    val titleFontColor: String = "",
    val titleFontSize: Int = 0,
    override val fieldType: FieldType = FieldType.PAGE_HEADER,
    override val priority: Int = 0,
    override val bgColor: String = "#FFFFFF"
) : FieldTypeData(fieldType, priority, bgColor)
