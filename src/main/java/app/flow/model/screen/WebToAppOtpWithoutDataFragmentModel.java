/*
 * Immutable screen model for the web-to-app screen without data, carrying an OTP and a referrer
 * string. Both are required, and together they define equality and the hash.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class WebToAppOtpWithoutDataFragmentModel extends ScreenModel {
	/**
	 *	OTP
	 */
	public final String otp;

	/**
	 *	Communication Referrer
	 */
	public final String communicationReferrer;

	public WebToAppOtpWithoutDataFragmentModel(final String otp, final String communicationReferrer) {
		super();
		// Each check throws at once on null, so hashCode and toString can use both fields without
		// guarding.
		Intrinsics.checkNotNullParameter(otp, "otp");
		Intrinsics.checkNotNullParameter(communicationReferrer, "communcationReferrer");
		this.otp = otp;
		this.communicationReferrer = communicationReferrer;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("WebToAppOtpWithoutDataFragmentModel(otp=");
		sb.append(this.otp);
		sb.append(", communcationReferrer=");
		sb.append(this.communicationReferrer);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		// The hash folds the two strings with factor 31. For example, otp "a" (97) and referrer
		// "c" (99) give 97*31+99 = 3106.
		int result = this.otp.hashCode();
		result = result * 31 + this.communicationReferrer.hashCode();
		return result;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof WebToAppOtpWithoutDataFragmentModel) {
				WebToAppOtpWithoutDataFragmentModel model = (WebToAppOtpWithoutDataFragmentModel)other;
				// Both strings compare by value, matching the fields used by the hash.
				if(Intrinsics.areEqual(this.otp, model.otp) && Intrinsics.areEqual(this.communicationReferrer, model.communicationReferrer)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.WEB_TO_APP_WITHOUT_DATA_SCREEN;
	}
}
