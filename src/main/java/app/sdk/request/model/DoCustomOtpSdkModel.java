/*
 * Request model tagged FlowAction.DO_CUSTOM_OTP that holds a user id, a PIN and two flags: whether
 * the request came from a menu and whether the user is logged in. All four take part in equals and
 * hashCode, and toString masks only the PIN. The id and the menu flag have getters, while the PIN
 * and the login flag are read from public fields.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoCustomOtpSdkModel extends SdkRequestModel {
    public final char[] pin;
    public final boolean triggeredFromMenu;
    public final boolean userLoggedIn;
    @NotNull
    public final String userId;

    /**
     * Only the id and the PIN are null-checked, since the two booleans cannot be null.
     */
    public DoCustomOtpSdkModel(@NotNull String userId, @NotNull char[] pin, boolean triggeredFromMenu, boolean userLoggedIn) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.userId = userId;
        this.pin = pin;
        this.triggeredFromMenu = triggeredFromMenu;
        this.userLoggedIn = userLoggedIn;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CUSTOM_OTP;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    public final boolean isTriggeredFromMenu() {
        return this.triggeredFromMenu;
    }

    /**
     * Fields are compared in the order id, PIN contents, menu flag, login flag, and the first
     * mismatch returns false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoCustomOtpSdkModel)) {
            return false;
        }
        DoCustomOtpSdkModel doCustomOtpSdkModel = (DoCustomOtpSdkModel) obj;
        if (!Intrinsics.areEqual(this.userId, doCustomOtpSdkModel.userId)) {
            return false;
        }
        if (!Arrays.equals(this.pin, doCustomOtpSdkModel.pin)) {
            return false;
        }
        if (this.triggeredFromMenu != doCustomOtpSdkModel.triggeredFromMenu) {
            return false;
        }
        return this.userLoggedIn == doCustomOtpSdkModel.userLoggedIn;
    }

    public int hashCode() {
        // The id, PIN and menu flag are folded with the multiplier 31, and one more *31 makes room
        // for the login flag added below.
        int hashCode = ((((this.userId.hashCode() * 31) + Arrays.hashCode(this.pin)) * 31) + (this.triggeredFromMenu ? 1 : 0)) * 31;
        boolean loggedIn = this.userLoggedIn;
        if (loggedIn) {
            loggedIn = true;
        }
        // Adds 1 when logged in and 0 otherwise. Example: id "u" (117), PIN {'1'} (80) and both
        // flags true give ((117*31+80)*31+1)*31+1 = 3562459.
        return hashCode + (loggedIn ? 1 : 0);
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoCustomOtpSdkModel(userId=");
        builder.append(this.userId);
        builder.append(", pin=");
        builder.append("****");
        // The labels use isTriggeredFromMenu and isUserLoggedIn rather than the field names.
        builder.append(", isTriggeredFromMenu=");
        builder.append(this.triggeredFromMenu);
        builder.append(", isUserLoggedIn=");
        builder.append(this.userLoggedIn);
        builder.append(')');
        return builder.toString();
    }
}
