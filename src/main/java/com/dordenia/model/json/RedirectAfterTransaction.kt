/*
 * Serializable pairing of optional Platforms and string map; each is null when absent.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class RedirectAfterTransaction(
    val platforms: Platforms? = null,
    val dataToSend: Map<String, String>? = null
)
