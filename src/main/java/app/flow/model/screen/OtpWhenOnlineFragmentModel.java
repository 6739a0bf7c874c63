/*
 * Immutable screen model for the online OTP screen. It carries the OTP, a count of remaining ATC
 * uses, whether the menu triggered the OTP, and whether the user is logged in. All four values
 * define equality and the hash.
 */
package app.flow.model.screen;

import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class OtpWhenOnlineFragmentModel extends ScreenModel {
    public final String otp;
    public final int atcCounterLeft;
    public final boolean otpTriggeredByMenu;
    public final boolean isUserLoggedIn;

    public OtpWhenOnlineFragmentModel(final String otp, final int atcCounterLeft, final boolean otpTriggeredByMenu, final boolean isUserLoggedIn) {
        super();
        // Only the OTP needs a null check, because the other three parameters are primitives.
        Intrinsics.checkNotNullParameter(otp, "otp");
        this.otp = otp;
        this.atcCounterLeft = atcCounterLeft;
        this.otpTriggeredByMenu = otpTriggeredByMenu;
        this.isUserLoggedIn = isUserLoggedIn;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OtpWhenOnlineFragmentModel(otp=");
        sb.append(this.otp);
        sb.append(", atcCounterLeft=");
        sb.append(this.atcCounterLeft);
        sb.append(", otpTriggeredByMenu=");
        sb.append(this.otpTriggeredByMenu);
        sb.append(", isUserLoggedIn=");
        sb.append(this.isUserLoggedIn);
        sb.append(')');
        return sb.toString();
    }

    public int hashCode() {
        int result = this.otp.hashCode();
        // The counter is added as a raw int, and int overflow wraps silently. For example, otp "a"
        // (97), counter 5, menu-triggered true and logged-in false give ((97*31+5)*31+1)*31+0 =
        // 2894563.
        result = result * 31 + this.atcCounterLeft;
        result = result * 31 + (this.otpTriggeredByMenu ? 1 : 0);
        result = result * 31 + (this.isUserLoggedIn ? 1 : 0);
        return result;
    }

    public boolean equals(final Object other) {
        if(this != other) {
            if(other instanceof OtpWhenOnlineFragmentModel) {
                OtpWhenOnlineFragmentModel model = (OtpWhenOnlineFragmentModel)other;
                // The string is compared by value and the primitives by ==, in the same order as
                // the hash.
                if(Intrinsics.areEqual(this.otp, model.otp) && this.atcCounterLeft == model.atcCounterLeft && this.otpTriggeredByMenu == model.otpTriggeredByMenu && this.isUserLoggedIn == model.isUserLoggedIn) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public ScreenId getScreen() {
        return ScreenId.OTP_WHEN_ONLINE_SCREEN;
    }
}
