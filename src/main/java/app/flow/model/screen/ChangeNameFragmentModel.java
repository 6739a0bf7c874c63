/*
 * Immutable screen model for the change-user-name screen, carrying a user name, an alias, an
 * activation code and the page the user came from. All four values are required, and together they
 * define equality and the hash.
 */
package app.flow.model.screen;

import app.screen.EntrySource;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeNameFragmentModel extends ScreenModel {
	/**
	 *	Username
	 */
	public final String userName;

	/**
	 *	User Alias
	 */
	public final String userAlias;

	/**
	 *	Activation Code
     */
	public final String activationCode;

	/**
	 *	CallerPage Type
	 */
	public final EntrySource callerPage;

	public ChangeNameFragmentModel(final String userName, final String userAlias, final String activationCode, final EntrySource callerPage) {
		super();
		// Each check throws at once on null, so hashCode can call hashCode on every field
		// directly.
		Intrinsics.checkNotNullParameter(userName, "userName");
		Intrinsics.checkNotNullParameter(userAlias, "userAlias");
		Intrinsics.checkNotNullParameter(activationCode, "activationCode");
		Intrinsics.checkNotNullParameter(callerPage, "callerPage");
		this.userName = userName;
		this.userAlias = userAlias;
		this.activationCode = activationCode;
		this.callerPage = callerPage;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ChangeNameFragmentModel(userName=");
		sb.append(this.userName);
		sb.append(", userAlias=");
		sb.append(this.userAlias);
		sb.append(", activationCode=");
		sb.append(this.activationCode);
		sb.append(", callerPage=");
		sb.append(this.callerPage);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		// The hash folds the fields in declaration order with factor 31. For example, strings "a",
		// "b" and "c" plus a caller-page hash h give ((97*31+98)*31+99)*31+h = 2986974+h.
		int result = this.userName.hashCode();
		result = result * 31 + this.userAlias.hashCode();
		result = result * 31 + this.activationCode.hashCode();
		result = result * 31 + this.callerPage.hashCode();
		return result;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof ChangeNameFragmentModel) {
				ChangeNameFragmentModel model = (ChangeNameFragmentModel)other;
                // The three strings compare by value. The caller page is compared by reference
                // with ==, so two models are equal only when they hold the very same caller-page
                // object.
                if(Intrinsics.areEqual(this.userName, model.userName) && Intrinsics.areEqual(this.userAlias, model.userAlias) && Intrinsics.areEqual(this.activationCode, model.activationCode) && callerPage == model.callerPage) {
                    return true;
                }
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.MENU_CHANGE_USER_NAME_SCREEN;
	}
}
