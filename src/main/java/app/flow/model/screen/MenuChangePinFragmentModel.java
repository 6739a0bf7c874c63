/*
 * Field-less screen model that only returns the change-PIN screen id.
 */
package app.flow.model.screen;

import app.screen.ScreenId;

public final class MenuChangePinFragmentModel extends ScreenModel {
	@Override
	public ScreenId getScreen() {
		return ScreenId.MENU_CHANGE_PIN_SCREEN;
	}
}
