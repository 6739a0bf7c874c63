/*
 * Serializable pair of required android and ios strings; decoding fails if either is missing.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class Platforms(
    val android: String,
    val ios: String
)
