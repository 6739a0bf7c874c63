/*
 * Holds an optional string-to-string map, which stays null when the input omits it.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class ButtonInfo(val value: Map<String, String>? = null)
