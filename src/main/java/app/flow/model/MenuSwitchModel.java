/*
 * Immutable holder of one selection flag. Its equality and hash depend only on that flag, so two
 * instances with the same flag are interchangeable as keys.
 */
package app.flow.model;

public final class MenuSwitchModel {
	public final boolean isSelected;

	public MenuSwitchModel(final boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String toString() {
		return "MenuSwitchModel(isSelected=" + this.isSelected + ')';
	}

	public int hashCode() {
		// A true flag hashes to 1 and a false flag hashes to 0.
		return this.isSelected ? 1 : 0;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof MenuSwitchModel) {
				MenuSwitchModel model = (MenuSwitchModel)other;
				if(this.isSelected == model.isSelected) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
