/*
 * Has no fields; getScreen only reports ACTIVATION_MANUAL_USERID, and equality is inherited.
 */
package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;

public final class ActivationManualUserIdFragmentModel extends ScreenModel {
    @Override
    public ScreenId getScreen() {
        return ScreenId.ACTIVATION_MANUAL_USERID;
    }
}
