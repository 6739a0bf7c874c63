/*
 * Splash screen model holding a user count and a back-button flag.
 */
package app.flow.model.screen

import app.screen.ScreenId

data class SplashModel(
    val userCount: Int = 0,
    val showBackButton: Boolean = (userCount != 0)
) : ScreenModel() {
    override val screen: ScreenId
        get() = ScreenId.SPLASH_FRAGMENT
}
