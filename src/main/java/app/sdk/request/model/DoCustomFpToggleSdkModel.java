/*
 * Request model tagged FlowAction.DO_CUSTOM_FP_TOGGLE that carries a PIN together with a
 * PinEntrySheet.Listener. Equality needs equal PIN contents and equal listeners, so two requests
 * holding different listener objects differ unless the listener's own equals says otherwise.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import app.ui.activation.PinEntrySheet;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoCustomFpToggleSdkModel extends SdkRequestModel {
    @NotNull
    public final PinEntrySheet.Listener listener;
    public final char[] pin;

    /**
     * The listener is stored as given, so this model keeps a reference to it for as long as the
     * model is reachable.
     */
    public DoCustomFpToggleSdkModel(@NotNull char[] pin, @NotNull PinEntrySheet.Listener listener) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.pin = pin;
        this.listener = listener;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CUSTOM_FP_TOGGLE;
    }

    @NotNull
    public final char[] getPin() {
        return this.pin;
    }

    @NotNull
    public final PinEntrySheet.Listener getListener() {
        return this.listener;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoCustomFpToggleSdkModel)) {
            return false;
        }
        DoCustomFpToggleSdkModel doCustomFpToggleSdkModel = (DoCustomFpToggleSdkModel) obj;
        if (!Arrays.equals(this.pin, doCustomFpToggleSdkModel.pin)) {
            return false;
        }
        // Intrinsics.areEqual uses the listener's equals, which means identity for a listener type
        // that does not override it.
        return Intrinsics.areEqual(this.listener, doCustomFpToggleSdkModel.listener);
    }

    public int hashCode() {
        // The PIN content hash is multiplied by 31 and the listener's hashCode is added, which
        // keeps the hash consistent with equals above.
        return (Arrays.hashCode(this.pin) * 31) + this.listener.hashCode();
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoCustomFpToggleSdkModel(pin=");
        builder.append("****");
        builder.append(", listener=");
        // The listener prints through its own toString, while the PIN stays masked.
        builder.append(this.listener);
        builder.append(')');
        return builder.toString();
    }
}
