/*
 * Immutable screen model for the app-to-app screen without data, carrying an OTP, a nonce and a
 * referrer string. All three are required, and together they define equality and the hash, in the
 * same field order.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class AppToAppOtpWithoutDataFragmentModel extends ScreenModel {
	/**
	 *	OTP
	 */
	public final String otp;

	/**
	 *	Nonce
	 */
	public final String nonce;

	/**
	 *	Communication Referrer
	 */
	public final String communicationReferrer;

	public AppToAppOtpWithoutDataFragmentModel(final String otp, final String nonce, final String communicationReferrer) {
		super();
		// Each check throws at once on null before any field is set, so hashCode and toString can
		// use every field without guarding.
		Intrinsics.checkNotNullParameter(otp, "otp");
		Intrinsics.checkNotNullParameter(nonce, "nonce");
		Intrinsics.checkNotNullParameter(communicationReferrer, "communcationReferrer");
		this.otp = otp;
		this.nonce = nonce;
		this.communicationReferrer = communicationReferrer;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AppToAppOtpWithoutDataFragmentModel(otp=");
		sb.append(this.otp);
		sb.append(", nonce=");
		sb.append(this.nonce);
		sb.append(", communcationReferrer=");
		sb.append(this.communicationReferrer);
		sb.append(')');
		return sb.toString();
	}

	public int hashCode() {
		// The hash folds the fields in declaration order with factor 31. For example, otp "a"
		// (97), nonce "b" (98) and referrer "c" (99) give (97*31+98)*31+99 = 96354.
		int result = this.otp.hashCode();
		result = result * 31 + this.nonce.hashCode();
		result = result * 31 + this.communicationReferrer.hashCode();
		return result;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof AppToAppOtpWithoutDataFragmentModel) {
				AppToAppOtpWithoutDataFragmentModel model = (AppToAppOtpWithoutDataFragmentModel)other;
				// Fields are compared by value in the same order as the hash, which keeps equal
				// models hashing alike.
				if(Intrinsics.areEqual(this.otp, model.otp) && Intrinsics.areEqual(this.nonce, model.nonce) && Intrinsics.areEqual(this.communicationReferrer, model.communicationReferrer)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.APP_TO_APP_WITHOUT_DATA_SCREEN;
	}
}
