/*
 * Holds serializable header data: a version, supported and default language codes, a template type
 * and display settings.
 */
package com.dordenia.model.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs version, supportedLanguages, defaultLanguage and transactionTemplateType; the
 * other fields default to an empty id, white and 0.
 */
@Serializable
@SerialName("metadata")
data class MetaData(
    val version: Int,
    @SerialName("supportedLanguages") val supportedLanguage: List<String>,
    val defaultLanguage: String,
    val transactionId: String = "",
    val transactionTemplateType: String,
    val templateBackgroundColor: String = "#FFFFFF", // Optional background color
    @SerialName("expandableCount") val expandable: Int = 0
)
