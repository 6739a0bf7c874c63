/*
 * Holds the data for the WEB_TO_APP_WITH_DATA_SCREEN screen: an otp string, a map of extra string
 * pairs and a referrer string. All three are set once in the constructor and cannot be null.
 * getScreen reports the screen id. equals, hashCode and toString work from the three field values,
 * so two models built from equal values compare and hash alike.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class WebToAppWithDataFragmentModel extends ScreenModel {
    public final String otp;
    public final HashMap<String, String> additionalData;
    public final String communicationReferrer;

    /**
     * Each argument is checked for null before any field is assigned, so a null argument throws
     * and no partly built model exists. The map is stored by reference, so later changes to the
     * caller's map show up in equals, hashCode and toString.
     */
    public WebToAppWithDataFragmentModel(String otp, HashMap<String, String> additionalData, String communcationReferrer) {
        Intrinsics.checkParameterIsNotNull(otp, "otp");
        Intrinsics.checkParameterIsNotNull(additionalData, "additionalData");
        Intrinsics.checkParameterIsNotNull(communcationReferrer, "communcationReferrer");
        this.otp = otp;
        this.additionalData = additionalData;
        this.communicationReferrer = communcationReferrer;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.WEB_TO_APP_WITH_DATA_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebToAppWithDataFragmentModel)) {
            return false;
        }
        WebToAppWithDataFragmentModel webToAppWithDataFragmentModel = (WebToAppWithDataFragmentModel) other;
        // Fields are compared in the order otp, additionalData, communicationReferrer, and the
        // first mismatch returns false. The map is compared by its entries, so insertion order
        // does not matter.
        return !Intrinsics.areEqual(this.otp, webToAppWithDataFragmentModel.otp) ? false : !Intrinsics.areEqual(this.additionalData, webToAppWithDataFragmentModel.additionalData) ? false : !Intrinsics.areEqual(this.communicationReferrer, webToAppWithDataFragmentModel.communicationReferrer) ? false : true;
    }

    @Override
    public int hashCode() {
        // No null guards are needed because the constructor rejects nulls. Example: field hashes
        // a, b and c give (a*31 + b)*31 + c, and int overflow wraps silently.
        return (((this.otp.hashCode() * 31) + this.additionalData.hashCode()) * 31) + this.communicationReferrer.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output has the form WebToAppWithDataFragmentModel(otp=..., additionalData={key=value},
        // communcationReferrer=...), with the map printed by its own toString.
        sb.append("WebToAppWithDataFragmentModel(otp=");
        sb.append(this.otp);
        sb.append(", additionalData=");
        sb.append(this.additionalData);
        sb.append(", communcationReferrer=");
        sb.append(this.communicationReferrer);
        sb.append(')');
        return sb.toString();
    }
}
