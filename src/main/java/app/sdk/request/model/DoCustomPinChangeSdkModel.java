/*
 * Request model tagged FlowAction.DO_CUSTOM_CHANGE_PIN that carries a user id and a single PIN,
 * with no new-PIN field. Equality and hashing follow the same id-plus-PIN pattern as the other
 * custom request models.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoCustomPinChangeSdkModel extends SdkRequestModel {
    public final char[] pin;
    @NotNull
    public final String userId;

    /**
     * A null id or PIN is rejected, and the PIN array itself is stored.
     */
    public DoCustomPinChangeSdkModel(@NotNull String userId, @NotNull char[] pin) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.userId = userId;
        this.pin = pin;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CUSTOM_CHANGE_PIN;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoCustomPinChangeSdkModel)) {
            return false;
        }
        DoCustomPinChangeSdkModel doCustomPinChangeSdkModel = (DoCustomPinChangeSdkModel) obj;
        if (!Intrinsics.areEqual(this.userId, doCustomPinChangeSdkModel.userId)) {
            return false;
        }
        return Arrays.equals(this.pin, doCustomPinChangeSdkModel.pin);
    }

    public int hashCode() {
        // Example: id "u" (117) with an empty PIN (hash 1) gives 3627+1 = 3628.
        return (this.userId.hashCode() * 31) + Arrays.hashCode(this.pin);
    }

    @NotNull
    public String toString() {
        // The label spells Pinchange in lower case, and the PIN is masked.
        StringBuilder builder = new StringBuilder("DoCustomPinchangeSdkModel(userId=");
        builder.append(this.userId);
        builder.append(", pin=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
