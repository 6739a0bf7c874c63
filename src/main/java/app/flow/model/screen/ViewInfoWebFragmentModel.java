/*
 * Immutable screen model for the info web page screen, carrying a title, a URL and a header text.
 * All three strings are required, and together they define equality and the hash, in declaration
 * order.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ViewInfoWebFragmentModel extends ScreenModel {
	/**
	 *	Title of the Fragment
	 */
	public final String title;

	/**
	 *	Url of the Info Webpage
	 */
	public final String url;

	/**
	 *	Header of Info Webpage
	 */
	public final String infoHeader;

	public ViewInfoWebFragmentModel(final String title, final String url, final String infoHeader) {
		super();
		// Each check throws at once on null, so hashCode can call hashCode on every field without
		// guarding.
		Intrinsics.checkNotNullParameter(title, "title");
		Intrinsics.checkNotNullParameter(url, "url");
		Intrinsics.checkNotNullParameter(infoHeader, "infoHeader");
		this.title = title;
		this.url = url;
		this.infoHeader = infoHeader;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ViewInfoWebFragmentModel(title=");
		sb.append(this.title);
		sb.append(", url=");
		sb.append(this.url);
		sb.append(", infoHeader=");
		sb.append(this.infoHeader);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		// The hash folds the fields with factor 31. For example, "a", "b" and "c" give
		// (97*31+98)*31+99 = 96354.
		int result = this.title.hashCode();
		result = result * 31 + this.url.hashCode();
		result = result * 31 + this.infoHeader.hashCode();
		return result;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof ViewInfoWebFragmentModel) {
				ViewInfoWebFragmentModel model = (ViewInfoWebFragmentModel)other;
				if(Intrinsics.areEqual(this.title, model.title) && Intrinsics.areEqual(this.url, model.url) && Intrinsics.areEqual(this.infoHeader, model.infoHeader)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		// This id differs from the one returned by MenuInfoRetchilesFragmentModel, although both
		// names mention Retchiles.
		return ScreenId.MENU_VIEW_INFO_RETCHILES_SCREEN;
	}
}
