/*
 * Callbacks for showing a menu pop-up and for reporting which menu or sub-menu entry was picked.
 */
package app.flow.listener;

import app.screen.MenuItem;
import app.screen.UserAction;

public interface PopUpListener {
	void onShowPopUp(MenuItem menuItem, int index, boolean isTextOrigin);

	void onSubMenuSelected(UserAction subMenuItem, int menuTextId);

	void onMenuSelected(MenuItem selectedMenuItem, int menuTextId);
}
