/*
 * Request model for changing the PIN along with a biometrics setting, tagged
 * FlowAction.DO_CHANGE_PIN_WITH_FP_REQUEST. It carries the old and new PIN, a biometrics flag and
 * an encrypted pass. All four are compared by content in equals and folded into hashCode in that
 * order. toString prints only the flag and masks the three char arrays.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoChangePinWithFpRequestSdkModel extends SdkRequestModel {
    /**
     * This field has no getter, unlike the PINs and the flag, so it is read through the public
     * field.
     */
    @NotNull
    public final char[] encryptedPass;
    public final boolean isBiometricsEnabled;
    @NotNull
    public final char[] newPin;
    @NotNull
    public final char[] oldPin;

    /**
     * All three arrays must be non-null, and each is stored by reference.
     */
    public DoChangePinWithFpRequestSdkModel(@NotNull char[] oldPin, @NotNull char[] newPin, boolean isBiometricsEnabled, @NotNull char[] encryptedPass) {
        Intrinsics.checkNotNullParameter(oldPin, "oldPin");
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        Intrinsics.checkNotNullParameter(encryptedPass, "encryptedPass");
        this.oldPin = oldPin;
        this.newPin = newPin;
        this.isBiometricsEnabled = isBiometricsEnabled;
        this.encryptedPass = encryptedPass;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CHANGE_PIN_WITH_FP_REQUEST;
    }

    @NotNull
    public final char[] getNewPin() {
        return this.newPin;
    }

    @NotNull
    public final char[] getOldPin() {
        return this.oldPin;
    }

    public final boolean isBiometricsEnabled() {
        return this.isBiometricsEnabled;
    }

    /**
     * The checks run in field order and return false at the first mismatch.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoChangePinWithFpRequestSdkModel)) {
            return false;
        }
        DoChangePinWithFpRequestSdkModel doChangePinWithFpRequestSdkModel = (DoChangePinWithFpRequestSdkModel) obj;
        if (!Arrays.equals(this.oldPin, doChangePinWithFpRequestSdkModel.oldPin)) {
            return false;
        }
        if (!Arrays.equals(this.newPin, doChangePinWithFpRequestSdkModel.newPin)) {
            return false;
        }
        if (this.isBiometricsEnabled != doChangePinWithFpRequestSdkModel.isBiometricsEnabled) {
            return false;
        }
        return Arrays.equals(this.encryptedPass, doChangePinWithFpRequestSdkModel.encryptedPass);
    }

    public int hashCode() {
        // The fields are chained with the multiplier 31: ((old*31 + new)*31 + flag)*31, and the
        // pass hash is added below; the flag counts as 1 or 0. Example: all three arrays empty
        // (hash 1 each) with the flag true gives ((31+1)*31+1)*31+1 = 30784.
        int hashCode = ((((Arrays.hashCode(this.oldPin) * 31) + Arrays.hashCode(this.newPin)) * 31) + (this.isBiometricsEnabled ? 1 : 0)) * 31;
        return hashCode + Arrays.hashCode(this.encryptedPass);
    }

    @NotNull
    public String toString() {
        // The label reads DoChangePinWithFpRequest, and all three arrays print as ****.
        StringBuilder builder = new StringBuilder("DoChangePinWithFpRequest(oldPin=");
        builder.append("****");
        builder.append(", newPin=");
        builder.append("****");
        builder.append(", isBiometricsEnabled=");
        builder.append(this.isBiometricsEnabled);
        builder.append(", encryptedPass=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
