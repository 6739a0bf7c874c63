/*
 * Carries update availability, optional update and info URLs, and an expiry time in seconds.
 */
package app.flow.model

data class UpdateModel(
    val isUpdateAvailable: Boolean = true,
    val updateUrl: String?,
    val infoUrl: String?,
    val expiresInSeconds: Int
)
