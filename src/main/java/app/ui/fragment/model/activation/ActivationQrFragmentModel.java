/*
 * Has no fields; its only behavior is reporting ACTIVATION_QR from getScreen.
 */
package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;

public final class ActivationQrFragmentModel extends ScreenModel {
    @Override
    public ScreenId getScreen() {
        return ScreenId.ACTIVATION_QR;
    }
}
