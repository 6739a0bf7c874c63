/*
 * Request model tagged FlowAction.DO_CUSTOM_DELETE_USER that pairs a user id with a PIN. The
 * fields are public and have no getters. equals and hashCode compare the id as text and the PIN by
 * content.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoCustomDeleteUserSdkModel extends SdkRequestModel {
    public final char[] pin;
    @NotNull
    public final String userId;

    /**
     * Nulls fail here, and the PIN array reference is stored as passed.
     */
    public DoCustomDeleteUserSdkModel(@NotNull String userId, @NotNull char[] pin) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.userId = userId;
        this.pin = pin;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CUSTOM_DELETE_USER;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoCustomDeleteUserSdkModel)) {
            return false;
        }
        DoCustomDeleteUserSdkModel doCustomDeleteUserSdkModel = (DoCustomDeleteUserSdkModel) obj;
        if (!Intrinsics.areEqual(this.userId, doCustomDeleteUserSdkModel.userId)) {
            return false;
        }
        // This is reached only when the ids match, and a PIN with the same digits in a different
        // array still counts as equal.
        return Arrays.equals(this.pin, doCustomDeleteUserSdkModel.pin);
    }

    public int hashCode() {
        // Example: id "u" (hash 117) and PIN {'1','2'} (hash 2530) give 117*31+2530 = 6157.
        return (this.userId.hashCode() * 31) + Arrays.hashCode(this.pin);
    }

    @NotNull
    public String toString() {
        // Only the PIN is masked.
        StringBuilder builder = new StringBuilder("DoCustomDeleteUserSdkModel(userId=");
        builder.append(this.userId);
        builder.append(", pin=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
