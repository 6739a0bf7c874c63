package app.flow.model.screen;

import app.screen.ScreenId;

/**
 * Stateless; it only selects the screen, and instances compare by identity.
 */
public final class RefreshFragmentModel extends ScreenModel {
	public ScreenId getScreen() {
		return ScreenId.REFRESH_SCREEN;
	}
}
