/*
 * Request model tagged FlowAction.DO_SET_USER_ID_FOR_OFFLINE_OTP_GEN that carries a user id and a
 * PIN. Both are exposed through getters. Equality uses the id text and the PIN contents, and
 * toString masks the PIN.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoSetUserIdForOfflineOtpGenModel extends SdkRequestModel {
    public final char[] pin;
    @NotNull
    public final String userId;

    /**
     * The null checks run before any field is assigned, so a failing call leaves no partly set
     * instance.
     */
    public DoSetUserIdForOfflineOtpGenModel(@NotNull String userId, @NotNull char[] pin) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.userId = userId;
        this.pin = pin;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_SET_USER_ID_FOR_OFFLINE_OTP_GEN;
    }

    @NotNull
    public final String getUserId() {
        return this.userId;
    }

    @NotNull
    public final char[] getPin() {
        // Returns the stored array itself, so a caller that clears it also clears this model's
        // PIN.
        return this.pin;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoSetUserIdForOfflineOtpGenModel)) {
            return false;
        }
        DoSetUserIdForOfflineOtpGenModel doSetUserIdForOfflineOtpGenModel = (DoSetUserIdForOfflineOtpGenModel) obj;
        if (!Intrinsics.areEqual(this.userId, doSetUserIdForOfflineOtpGenModel.userId)) {
            return false;
        }
        return Arrays.equals(this.pin, doSetUserIdForOfflineOtpGenModel.pin);
    }

    public int hashCode() {
        // Example: id "u" (117) and PIN {'1','2'} (2530) give 3627+2530 = 6157.
        return (this.userId.hashCode() * 31) + Arrays.hashCode(this.pin);
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoSetUserIdForOfflineOtpGenModel(userId=");
        builder.append(this.userId);
        builder.append(", pin=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
