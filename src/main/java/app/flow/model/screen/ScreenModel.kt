/*
 * Base of screen models; each subclass names the screen it shows through screen.
 */
package app.flow.model.screen

import app.screen.ScreenId

abstract class ScreenModel {
	abstract val screen: ScreenId
}
