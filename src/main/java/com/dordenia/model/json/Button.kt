/*
 * Pairs accept and decline button settings; a missing side decodes to an empty ButtonInfo.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class Button(
    val accept: ButtonInfo = ButtonInfo(),
    val decline: ButtonInfo = ButtonInfo()
)
