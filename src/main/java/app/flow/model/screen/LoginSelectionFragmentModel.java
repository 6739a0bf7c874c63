/*
 * Immutable screen model for the login-selection screen, carrying one required login mode. That
 * mode alone defines equality and the hash.
 */
package app.flow.model.screen;

import app.screen.LoginMode;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class LoginSelectionFragmentModel extends ScreenModel {
	/**
	 *	Login Type
	 */
	public final LoginMode loginType;

	public LoginSelectionFragmentModel(final LoginMode loginType) {
		super();
		// This check throws at once on null, so hashCode can call loginType.hashCode() without a
		// guard.
		Intrinsics.checkNotNullParameter(loginType, "loginType");
		this.loginType = loginType;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LoginSelectionFragmentModel(loginType=");
		sb.append(this.loginType);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		return this.loginType.hashCode();
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof LoginSelectionFragmentModel) {
				LoginSelectionFragmentModel model = (LoginSelectionFragmentModel)other;
				// The mode is compared by reference with ==, so two models are equal only when
				// they hold the same mode object.
				if(this.loginType == model.loginType) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.LOGIN_SELECTION_FRAGMENT;
	}
}
