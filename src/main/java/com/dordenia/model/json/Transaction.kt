/*
 * Serializable record: required metadata and item list; functionality defaults to Functionality()
 * when absent.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class Transaction(
    val metadata: MetaData,
    val data: List<Item>,
    val functionality: Functionality = Functionality()
)
