/*
 * Groups the expandable count and button, header and redirect settings for serialization; since
 * every field has a default, input missing any key still decodes.
 */
package com.dordenia.model.json

import kotlinx.serialization.Serializable

@Serializable
data class Functionality(
    val expandableCount: Int = 0,
    val button: Button = Button(),
    val pageHeader: PageHeader = PageHeader(),
    val redirectAfterTransaction: RedirectAfterTransaction = RedirectAfterTransaction()
)
