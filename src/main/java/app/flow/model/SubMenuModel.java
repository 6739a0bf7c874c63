/*
 * Immutable pair of a sub-menu action and its display text. Both parts are required, and together
 * they define equality and the hash.
 */
package app.flow.model;

import app.screen.UserAction;
import kotlin.jvm.internal.Intrinsics;

public final class SubMenuModel {
	public final UserAction subMenuItem;

	public final String menuText;

	public SubMenuModel( final UserAction subMenuItem, final String menuText) {
		super();
		// Each check throws at once on null, so hashCode can call hashCode on both fields without
		// guarding.
		Intrinsics.checkNotNullParameter(subMenuItem, "subMenuItem");
		Intrinsics.checkNotNullParameter(menuText, "menuText");
		this.subMenuItem = subMenuItem;
		this.menuText = menuText;
	}

	public String toString() {
		return "SubMenuModel(subMenuItem=" + this.subMenuItem + ", menuText=" + this.menuText + ')';
	}

	public int hashCode() {
		int result = this.subMenuItem.hashCode();
		result = result * 31 + this.menuText.hashCode();
		return result;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof SubMenuModel) {
				SubMenuModel model = (SubMenuModel)other;
				// The action is compared by reference, while the text is compared by value.
				if(this.subMenuItem == model.subMenuItem && Intrinsics.areEqual(this.menuText, model.menuText)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
