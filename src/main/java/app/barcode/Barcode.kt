/*
 * Holds a barcode as a start code plus three segments, and decodes the start code by fixed
 * positions. Character 0 picks the language, characters 1–3 give the order type, and 3–5 and 5–7
 * give the first and second segment type codes, each turned into a label in that language.
 */
package app.barcode

import app.common.Language
import app.i18n.payment.BdeTypeLabels
import app.i18n.payment.OrderTypeLabels

/**
 * Represents a barcode string with its four fields.
 */
class Barcode(
    val startCode: String = "",
    val bde1: String = "",
    val bde2: String = "",
    val bde3: String = "",
    val enabled: Boolean = false,
    val count: Int = 0
) {
    /** Returns startCode + bde1 + bde2 + bde3 (the full barcode string). */
    val fullCode: String get() = startCode + bde1 + bde2 + bde3

    /** Decodes the start code into labelled fields. */
    val fields: Map<String, String> get() {
        // An empty startCode, which is the default, throws here; fields needs at least seven
        // characters. An unknown first character falls back to ENGLISH.
        val language = Language.fromCode(startCode[0].toString())
        val orderType = OrderTypeLabels.INSTANCE.getLabel(startCode.substring(1, 3), language)
        val bde1Code = startCode.substring(3, 5)
        val bde1Type = BdeTypeLabels.INSTANCE.getLabel(bde1Code, language)
        val bde2Code = startCode.substring(5, 7)
        val bde2Type = BdeTypeLabels.INSTANCE.getLabel(bde2Code, language)

        // A type code of "00" blanks that segment's value. For example, startCode "1010000" gives
        // "" for both bde1 and bde2. bde3 never appears in the map.
        return mapOf(
            "orderType" to orderType,
            "bde1" to (if (bde1Code == "00") "" else bde1),
            "bde1Type" to bde1Type,
            "bde2" to (if (bde2Code == "00") "" else bde2),
            "bde2Type" to bde2Type
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Barcode) return false
        return startCode == other.startCode &&
                bde1 == other.bde1 &&
                bde2 == other.bde2 &&
                bde3 == other.bde3 &&
                enabled == other.enabled &&
                count == other.count
    }

    /**
     * Mixes in the same six properties that equals compares, so equal barcodes get equal hashes.
     */
    override fun hashCode(): Int {
        var result = startCode.hashCode()
        result = 31 * result + bde1.hashCode()
        result = 31 * result + bde2.hashCode()
        result = 31 * result + bde3.hashCode()
        result = 31 * result + (if (enabled) 1 else 0)
        result = 31 * result + count
        return result
    }

    /**
     * Leaves out enabled and count.
     */
    override fun toString(): String = "$startCode, $bde1, $bde2, $bde3"
}
