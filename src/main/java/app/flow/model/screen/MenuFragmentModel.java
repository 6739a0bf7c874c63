/*
 * Immutable screen model for the menu screen, carrying the required app phase that selects the
 * menu type. That phase alone defines equality and the hash.
 */
package app.flow.model.screen;

import app.screen.AppPhase;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class MenuFragmentModel extends ScreenModel {
	public final AppPhase menuType;

	public MenuFragmentModel(final AppPhase menuType) {
		super();
		Intrinsics.checkNotNullParameter(menuType, "menuType");
		// The value stored here is non-null because of the preceding check, which is why hashCode
		// dereferences it unguarded.
		this.menuType = menuType;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MenuFragmentModel(menuType=");
		sb.append(this.menuType);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		return this.menuType.hashCode();
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof MenuFragmentModel) {
				MenuFragmentModel model = (MenuFragmentModel)other;
				// The phase is compared by reference with ==.
				if(this.menuType == model.menuType) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.MENU_SCREEN;
	}
}
