package app.barcode.field

import app.common.FieldType

/**
 * Base of the parsed transaction fields: their kind, their sort priority and their background colour.
 */
abstract class FieldTypeData(
    open val fieldType: FieldType,
    open val priority: Int,
    open val bgColor: String
)
