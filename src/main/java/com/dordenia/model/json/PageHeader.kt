/*
 * Serializable wrapper for an optional string map; absent input decodes to null.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class PageHeader(
    val value: Map<String, String>? = null
)
