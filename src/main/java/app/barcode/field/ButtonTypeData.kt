package app.barcode.field

import app.common.FieldType

/**
 * Field type data for button fields with accept/deny labels.
 */
data class ButtonTypeData(
    val accept: String,
    val deny: String,
    override val fieldType: FieldType = FieldType.BUTTON,
    override val priority: Int = 0,
    override val bgColor: String = "#FFFFFF"
) : FieldTypeData(fieldType, priority, bgColor)
