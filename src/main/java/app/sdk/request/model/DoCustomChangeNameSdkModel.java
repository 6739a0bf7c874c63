/*
 * Request model tagged FlowAction.DO_CUSTOM_CHANGE_USER_ALIAS that carries a user id and a PIN. It
 * has no getters, so callers read the public fields. Equality and hashing use the id text and the
 * PIN contents.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoCustomChangeNameSdkModel extends SdkRequestModel {
    public final char[] pin;
    @NotNull
    public final String userId;

    /**
     * A non-null id and PIN are required, and the PIN array is kept, not copied.
     */
    public DoCustomChangeNameSdkModel(@NotNull String userId, @NotNull char[] pin) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.userId = userId;
        this.pin = pin;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CUSTOM_CHANGE_USER_ALIAS;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoCustomChangeNameSdkModel)) {
            return false;
        }
        DoCustomChangeNameSdkModel doCustomChangeNameSdkModel = (DoCustomChangeNameSdkModel) obj;
        if (!Intrinsics.areEqual(this.userId, doCustomChangeNameSdkModel.userId)) {
            return false;
        }
        return Arrays.equals(this.pin, doCustomChangeNameSdkModel.pin);
    }

    public int hashCode() {
        // Example: userId "a" (hash 97) with PIN {'1'} (hash 80) gives 97*31+80 = 3087.
        return (this.userId.hashCode() * 31) + Arrays.hashCode(this.pin);
    }

    @NotNull
    public String toString() {
        // The user id prints in clear, and the PIN prints as ****.
        StringBuilder builder = new StringBuilder("DoCustomChangeNameSdkModel(userId=");
        builder.append(this.userId);
        builder.append(", pin=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
