/*
 * Immutable screen model for the SecOptic OTP screen. It carries an online flag, flicker data as a
 * string map, formatted data, the OTP and whether the menu triggered the OTP. All five values
 * define equality and the hash, in declaration order. The three references are required; the two
 * flags are primitives.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class SecOpticOtpFragmentModel extends ScreenModel {
    /**
     *	Whether SecOptic runs in online mode
     */
    public final boolean isOnline;

    /**
     *	Flicker data as map
     */
    public final HashMap<String,String> flickerDataAsMap;

    /**
     *	Formatted data
     */
    public final String formattedData;

    /**
     *	OTP
     */
    public final String otp;

    /**
     *	OTP triggered from Menu?
     */
    public final boolean otpTriggeredByMenu;

    public SecOpticOtpFragmentModel(final boolean isOnline, final HashMap<String,String> flickerDataAsMap, final String formattedData, final String otp,final boolean otpTriggeredByMenu) {
        super();
        // Each check throws at once on null, so hashCode can call hashCode on the map and on both
        // strings without guarding.
        Intrinsics.checkNotNullParameter(flickerDataAsMap, "flickerDataAsMap");
        Intrinsics.checkNotNullParameter(formattedData, "formattedData");
        Intrinsics.checkNotNullParameter(otp, "otp");
        this.isOnline = isOnline;
        // The map is stored by reference. Changing its entries later changes this model's hash and
        // equality.
        this.flickerDataAsMap = flickerDataAsMap;
        this.formattedData = formattedData;
        this.otp = otp;
        this.otpTriggeredByMenu = otpTriggeredByMenu;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SecOpticOtpFragmentModel(isOnline=");
        sb.append(this.isOnline);
        sb.append(", flickerDataAsMap=");
        sb.append(this.flickerDataAsMap);
        sb.append(", formattedData=");
        sb.append(this.formattedData);
        sb.append(", otp=");
        sb.append(this.otp);
        sb.append(", otpTriggeredByMenu=");
        sb.append(this.otpTriggeredByMenu);
        sb.append(')');
        return sb.toString();
    }

    public int hashCode() {
        // The hash starts from the online flag as 1 or 0 and then folds each field with factor 31.
        // For example, online true, an empty map (0), formattedData "b" (98), otp "a" (97) and
        // menu false give (((1*31+0)*31+98)*31+97)*31+0 = 1020706.
        int result = this.isOnline ? 1 : 0;
        result = result * 31 + this.flickerDataAsMap.hashCode();
        result = result * 31 + this.formattedData.hashCode();
        result = result * 31 + this.otp.hashCode();
        result = result * 31 + (this.otpTriggeredByMenu ? 1 : 0);
        return result;
    }

    public boolean equals(final Object other) {
        if(this != other) {
            if(other instanceof SecOpticOtpFragmentModel) {
                SecOpticOtpFragmentModel model = (SecOpticOtpFragmentModel)other;
                // The map compares by its entries and the strings by value, in the same order as
                // the hash.
                if(this.isOnline == model.isOnline && Intrinsics.areEqual(this.flickerDataAsMap, model.flickerDataAsMap) && Intrinsics.areEqual(this.formattedData, model.formattedData) && Intrinsics.areEqual(this.otp, model.otp) && this.otpTriggeredByMenu == model.otpTriggeredByMenu) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public ScreenId getScreen() {
        return ScreenId.SECOPTIC_OTP_SCREEN;
    }
}
