/*
 * Immutable screen model for the app-to-app screen with data, carrying an OTP, a map of additional
 * string data and a referrer. All three are required, and together they define equality and the
 * hash.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class AppToAppWithDataFragmentModel extends ScreenModel {
	/**
	 *	OTP
	 */
	public final String otp;

	/**
	 *	Additional data
	 */
	public final HashMap<String,String> additionalData;

	/**
	 *	Communication Referrer
	 */
	public final String communicationReferrer;

	public AppToAppWithDataFragmentModel( final String otp, final HashMap<String,String> additionalData,final String communcationReferrer) {
		super();
		// Each check throws at once on null, so the later hashCode and toString calls need no
		// guards.
		Intrinsics.checkNotNullParameter(otp, "otp");
		Intrinsics.checkNotNullParameter(additionalData, "additionalData");
		Intrinsics.checkNotNullParameter(communcationReferrer, "communcationReferrer");
		this.otp = otp;
		// The map reference is stored as given. Changing the map's contents afterwards changes
		// this model's hash and equality.
		this.additionalData = additionalData;
		this.communicationReferrer = communcationReferrer;
	}

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AppToAppWithDataFragmentModel(otp=");
        sb.append(this.otp);
        sb.append(", additionalData=");
        sb.append(this.additionalData);
        sb.append(", communcationReferrer=");
        sb.append(this.communicationReferrer);
        sb.append(')');
        return sb.toString();
    }

	public int hashCode() {
		int result = this.otp.hashCode();
		// The map's hash is derived from its current entries. Two distinct map instances holding
		// the same mappings therefore give the same model hash.
		result = result * 31 + this.additionalData.hashCode();
		result = result * 31 + this.communicationReferrer.hashCode();
		return result;
	}

    public boolean equals(final Object other) {
        if(this != other) {
            if(other instanceof AppToAppWithDataFragmentModel) {
                AppToAppWithDataFragmentModel model = (AppToAppWithDataFragmentModel)other;
                // Maps compare by their entries, so insertion order does not matter. The OTP and
                // the referrer compare by value.
                if(Intrinsics.areEqual(this.otp, model.otp) && Intrinsics.areEqual(this.additionalData, model.additionalData) && Intrinsics.areEqual(this.communicationReferrer, model.communicationReferrer)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

	public ScreenId getScreen() {
		return ScreenId.APP_TO_APP_WITH_DATA_SCREEN;
	}
}
