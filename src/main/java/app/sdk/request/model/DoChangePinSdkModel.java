/*
 * Request model for a plain PIN change, tagged FlowAction.DO_CHANGE_PIN, that holds the old and
 * new PIN as char arrays. Its equals, hashCode and masked toString follow the same pattern as
 * ChangePinBottomSheetModel, and it adds getters for both arrays.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoChangePinSdkModel extends SdkRequestModel {
    public final char[] newPin;
    @NotNull
    public final char[] oldPin;

    /**
     * Null arrays fail here. Non-null ones are stored as given, so the getters below hand back the
     * caller's own arrays.
     */
    public DoChangePinSdkModel(@NotNull char[] oldPin, @NotNull char[] newPin) {
        Intrinsics.checkNotNullParameter(oldPin, "oldPin");
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        this.oldPin = oldPin;
        this.newPin = newPin;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CHANGE_PIN;
    }

    @NotNull
    public final char[] getOldPin() {
        return this.oldPin;
    }

    @NotNull
    public final char[] getNewPin() {
        return this.newPin;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoChangePinSdkModel)) {
            return false;
        }
        DoChangePinSdkModel doChangePinSdkModel = (DoChangePinSdkModel) obj;
        if (!Arrays.equals(this.oldPin, doChangePinSdkModel.oldPin)) {
            return false;
        }
        return Arrays.equals(this.newPin, doChangePinSdkModel.newPin);
    }

    public int hashCode() {
        // The old-PIN hash is multiplied by 31 and the new-PIN hash is added. Example: old
        // {'1','2'} hashes to 2530 and an empty new PIN to 1, giving 78431.
        return (Arrays.hashCode(this.oldPin) * 31) + Arrays.hashCode(this.newPin);
    }

    @NotNull
    public String toString() {
        // Both PINs are masked as ****.
        StringBuilder builder = new StringBuilder("DoChangePinSdkModel(oldPin=");
        builder.append("****");
        builder.append(", newPin=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
