/*
 * Screen model for the custom login screen, holding the login purpose, whether internet is
 * required, and string extras, and always reporting LOGIN_CUSTOM_FRAGMENT.
 */
package app.model.fragment.custom

import app.flow.model.screen.ScreenModel
import app.screen.LoginPurpose
import app.screen.ScreenId

data class CustomLoginFragmentModel(
    val loginReason: LoginPurpose,
    val requiresInternet: Boolean,
    val additionalData: HashMap<String, String> = HashMap()
) : ScreenModel() {
    override val screen: ScreenId
        get() = ScreenId.LOGIN_CUSTOM_FRAGMENT
}
