/*
 * Screen model for the login pop-up, holding a login mode and string extras, and always reporting
 * LOGIN_POPUP_FRAGMENT as its screen.
 */
package app.flow.model.screen

import app.screen.LoginMode
import app.screen.ScreenId

data class LoginPopUpFragmentModel(
    val loginDetail: LoginMode,
    val additionalData: HashMap<String, String> = HashMap()
) : ScreenModel() {
    override val screen: ScreenId
        get() = ScreenId.LOGIN_POPUP_FRAGMENT
}
