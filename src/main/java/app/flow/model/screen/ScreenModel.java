package app.flow.model.screen;

import app.screen.ScreenId;

/**
 * Base of every screen model; each subclass names its target screen through getScreen.
 */
public abstract class ScreenModel {
	public abstract ScreenId getScreen();
}
