/*
 * Screen model for the forgot-PIN screen, carrying the login source that started the flow. That
 * one value defines equality and the hash.
 */
package app.flow.model.screen;

import app.screen.LoginSource;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ForgotPinFragmentModel extends ScreenModel {
	/**
	 * The field is not final, so reassigning it changes the hash and equality of an instance that
	 * is already stored. The constructor check covers only the first value.
	 */
	public LoginSource forgotPinType;

	public ForgotPinFragmentModel(final LoginSource forgotPinType) {
		super();
		Intrinsics.checkNotNullParameter(forgotPinType, "forgotPinType");
		this.forgotPinType = forgotPinType;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ForgotPinFragmentModel(forgotPinType=");
		sb.append(this.forgotPinType);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		return this.forgotPinType.hashCode();
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof ForgotPinFragmentModel) {
				ForgotPinFragmentModel model = (ForgotPinFragmentModel)other;
				// The source is compared by reference with ==, not through equals.
				if(this.forgotPinType == model.forgotPinType) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.FORGOT_PIN_SCREEN;
	}
}
