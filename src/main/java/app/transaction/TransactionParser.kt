/*
 * Decodes two kinds of scanned input into barcode and transaction models. The hex form is read as
 * a marker followed by four length-prefixed fields. The JSON form is deserialized into a
 * Transaction. Its metadata is copied as is, while its data entries and footer go through the
 * private builders below. Each text in those builders is chosen by the customer language, then the
 * default language, then "".
 */
package app.transaction

import com.dordenia.model.json.Transaction
import app.barcode.Barcode
import app.barcode.TransactionData
import app.barcode.field.AmountTypeData
import app.barcode.field.ButtonTypeData
import app.barcode.field.FieldTypeData
import app.barcode.field.HeaderTypeData
import app.barcode.field.PageHeaderTypeData
import app.barcode.field.TextTypeData
import app.common.ResultFactory
import app.ui.functionality.ButtonText
import app.ui.functionality.FunctionalityResult
import app.ui.functionality.PageHeader
import kotlinx.serialization.json.Json

object TransactionParser {
	/**
	 * Decodes a scanned challenge given as hex digits: the "444B" marker ("DK"), then startCode,
	 * bde1, bde2 and bde3, each as a two-digit byte count followed by that many ISO-8859-1 bytes.
	 * Anything after bde3 (the code's padding) is ignored. A challenge that does not decode, or
	 * whose startCode is shorter than its seven digits, gives a Barcode with enabled = true.
	 */
	@JvmStatic
	fun parse(scrambledData: String): Barcode {
		// The same result the scanner builds when it finds no marker.
		val failed = Barcode(enabled = true, count = 1)
		// The marker check ignores letter case, and the hex digits are parsed the same way by
		// toInt(16).
		if (!scrambledData.startsWith("444B", ignoreCase = true)) return failed
		val parts = ArrayList<String>()
		// Reading starts after the four marker digits, and each field moves pos past its own
		// length prefix and bytes.
		var pos = 4
		try {
			repeat(4) {
				// The two hex digits at pos give a byte count n, so the field spans 2 + 2n digits:
				// with pos 4 and a prefix of 03, end is 4 + 2 + 6 = 12.
				val end = pos + 2 + scrambledData.substring(pos, pos + 2).toInt(16) * 2
				// Each pair of hex digits becomes one byte, so a field of n bytes decodes to
				// exactly n characters under ISO-8859-1.
				val bytes = scrambledData.substring(pos + 2, end).chunked(2).map { it.toInt(16).toByte() }
				parts.add(String(bytes.toByteArray(), Charsets.ISO_8859_1))
				pos = end
			}
		} catch (e: RuntimeException) {
			return failed
		}
		if (parts[0].length < 7) return failed
		return Barcode(parts[0], parts[1], parts[2], parts[3])
	}

	@JvmStatic
	fun parse(jsonString: String, language: String): TransactionData {
		System.out.print("we are in")
		val data = jsonString
		// The default Json configuration is strict, so malformed text or keys not declared on
		// Transaction throw a SerializationException out of this method.
		val result = Json.decodeFromString(Transaction.serializer(), data)

		val transactionResult=TransactionData(
		result.metadata.version,
		result.metadata.supportedLanguage,
		result.metadata.defaultLanguage,
		result.metadata.transactionId,
		result.metadata.transactionTemplateType.toCategory(),
		result.metadata.templateBackgroundColor,
		result.metadata.expandable,
		result.buildItems(language),
		result.buildFooter(language)
		)
		println(transactionResult)
		// The language argument picks the texts of every item and footer label, and the items
		// arrive sorted by descending priority.
		return TransactionData(
		result.metadata.version,
		result.metadata.supportedLanguage,
		result.metadata.defaultLanguage,
		result.metadata.transactionId,
		result.metadata.transactionTemplateType.toCategory(),
		result.metadata.templateBackgroundColor,
		result.metadata.expandable,
		result.buildItems(language),
		result.buildFooter(language)
		)
	}
}

/**
 * The name is upper-cased without locale rules before valueOf, so any casing of a constant's name
 * matches, and valueOf's IllegalArgumentException for an unknown name yields OTHER.
 */
private fun String.toCategory(): ResultFactory {
	return try {
		ResultFactory.valueOf(this.uppercase())
	} catch(e: Exception) {
		ResultFactory.OTHER
	}
}

/**
 * The type string of each entry picks the model, and unknown types fall back to TextTypeData.
 * Titles, values and button texts are read with !!, so an entry lacking the map its type needs
 * throws NullPointerException. The font colour comes from the same map under the key fontColor and
 * defaults to black, every size is 14, and the background defaults to white.
 */
private fun Transaction.buildItems(cust_lang: String): List<FieldTypeData> {
	val defaultLang = this.metadata.defaultLanguage
	println(cust_lang);
	println(defaultLang)
	val items = mutableListOf<FieldTypeData>()
	for (i in this.data) {
		val fieldTypeData = when (i.type) {
			"amount" -> AmountTypeData(
				(i.title!![(cust_lang)] ?: i.title[(defaultLang)] ?: ""),
				(i.value!![(cust_lang)] ?: i.value[(defaultLang)] ?: ""),
				(i.amountPrefix?.get(cust_lang) ?: i.amountPrefix?.get(defaultLang) ?: ""),
				(i.amountSuffix?.get(cust_lang) ?: i.amountSuffix?.get(defaultLang) ?: ""),
				14,
				i.title?.get("fontColor") ?: "#000000",
				14,
				i.value?.get("fontColor") ?: "#000000",
				14,
				i.amountPrefix?.get("fontColor") ?: "#000000",
				14,
				i.amountSuffix?.get("fontColor") ?: "#000000",
				priority = i.priority,
				bgColor = i.bgColor?:"#FFFFFF"

			)
			"header" ->{
				println(i.title);
				HeaderTypeData(
				i.title!![(cust_lang)] ?: i.title[(defaultLang)] ?: "",
				i.title?.get("fontColor") ?: "#000000",
				14,
				priority = i.priority,
					bgColor = i.bgColor?:"#FFFFFF"
			)
			}

			"page_header" -> PageHeaderTypeData(
				i.title!![(cust_lang)] ?: i.title[(defaultLang)] ?: "",
				i.title?.get("fontColor") ?: "#000000",
				14,
				priority = i.priority,
				bgColor = i.bgColor?:"#FFFFFF"

			)
			"button" -> ButtonTypeData(
				i.acceptButtonText!![(cust_lang)]  ?: i.acceptButtonText[(defaultLang)]?: "",
				i.denyButtonText!![(cust_lang)] ?: i.denyButtonText[(defaultLang)]  ?: "",
				priority = i.priority,
				bgColor = "#FFFFFF",


			)
			else -> TextTypeData(
				i.title!![(cust_lang)] ?: i.title[(defaultLang)] ?: "",
				i.value!![(cust_lang)] ?: i.value[(defaultLang)] ?: "",
				i.title?.get("fontColor") ?: "#000000",
				14,
				i.value?.get("fontColor") ?: "#000000"	,
				14,
				priority = i.priority,
				bgColor = i.bgColor?:"#FFFFFF"

			)
		}
		// Items are collected in JSON order first, and sortedWith is stable, so equal priorities
		// keep that order: priorities 1, 3, 2 come out as 3, 2, 1.
		items.add(fieldTypeData)
	}
	// Highest priority first
	return items.sortedWith(Comparator { o1, o2 ->
		compareValues(o2.priority, o1.priority)
	})
}

/**
 * Each footer label uses the same language fallback as the items. A missing decline button yields
 * "".
 */
private fun Transaction.buildFooter(cust_lang: String): FunctionalityResult {
	val defaultLang = this.metadata.defaultLanguage
	// The expandable count is passed through unchanged, and the arguments go in the order accept,
	// decline, page header.
	return FunctionalityResult(
		this.functionality.expandableCount,
		ButtonText(this.functionality.button.accept.value?.get(cust_lang) ?: this.functionality.button.accept.value?.get(defaultLang) ?: ""),
		ButtonText(this.functionality.button.decline.value?.get(cust_lang) ?: this.functionality.button.decline.value?.get(defaultLang) ?: ""),
		PageHeader(this.functionality.pageHeader.value?.get(cust_lang) ?: this.functionality.pageHeader.value?.get(defaultLang)?: "")
	)
}
