/*
 * Holds one kotlinx-serializable entry: a required type string plus optional text maps, a priority
 * and a background color.
 */
package com.dordenia.model.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only type; missing maps and bgColor become null, and priority becomes 0.
 */
@Serializable
data class Item(
    val type: String,
    val title: Map<String, String>? = null,
    val value: Map<String, String>? = null,
    @SerialName("accept") val acceptButtonText: Map<String, String>? = null,
    @SerialName("deny") val denyButtonText: Map<String, String>? = null,
    @SerialName("prefix") val amountPrefix: Map<String, String>? = null,
    @SerialName("suffix") val amountSuffix: Map<String, String>? = null,
    val priority: Int = 0,
    val bgColor: String? = null
)
