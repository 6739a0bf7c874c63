/*
 * Field-less screen model that only returns the Retchiles info screen id.
 */
package app.flow.model.screen;

import app.screen.ScreenId;

public final class MenuInfoRetchilesFragmentModel extends ScreenModel {
	@Override
	public ScreenId getScreen() {
		return ScreenId.MENU_INFO_RETCHILES_SCREEN;
	}
}
