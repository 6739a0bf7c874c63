/*
 * Screen model for the offline login screen, holding a user count, a string map, and challenge and
 * formatted text that default to empty.
 */
package app.flow.model.screen

import app.screen.ScreenId

data class OfflineLoginFragmentModel(
    val userCount: Int,
    val flickerDataAsMap: HashMap<String, String>,
    val challengeData: String = "",
    val formattedData: String = "",
): ScreenModel() {
    override val screen: ScreenId
        get() = ScreenId.OFFLINE_LOGIN_SCREEN
}
