/*
 * Screen model for the about screen, carrying one title that can be changed. The title is set
 * after construction and may be null, so equality and the hash both tolerate null.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class AboutTemplateFragmentModel extends ScreenModel {
	/**
	 *	Title of About Page
	 */
	public String aboutTitle;

	@Override
	public ScreenId getScreen() {
		return ScreenId.ABOUT_TEMPLATE_FRAGMENT;
	}

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof AboutTemplateFragmentModel) {
                AboutTemplateFragmentModel model = (AboutTemplateFragmentModel)other;
                if(Intrinsics.areEqual(this.aboutTitle, model.aboutTitle)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // A null title hashes to 0. Reassigning the title changes the hash of an instance that is
        // already stored.
        return this.aboutTitle == null ? 0 : this.aboutTitle.hashCode();
    }

    public String toString() {
        return "AboutTemplateFragmentModel(aboutTitle=" + this.aboutTitle + ")";
    }
}
