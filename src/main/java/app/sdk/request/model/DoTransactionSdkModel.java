/*
 * Request model tagged FlowAction.DO_TRANSACTION that pairs an AstConfirmation with the message
 * text to display. Neither value is masked: both are compared, hashed and printed in full.
 */
package app.sdk.request.model;

import com.selrira.midapp.ast.api.enums.AstConfirmation;
import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

public final class DoTransactionSdkModel extends SdkRequestModel {
    @NotNull
    public final AstConfirmation astConfirmation;
    @NotNull
    public final String displayMessage;

    /**
     * Both arguments must be non-null, which lets hashCode call hashCode on each of them without
     * guards.
     */
    public DoTransactionSdkModel(@NotNull AstConfirmation astConfirmation, @NotNull String displayMessage) {
        Intrinsics.checkNotNullParameter(astConfirmation, "astConfirmation");
        Intrinsics.checkNotNullParameter(displayMessage, "displayMessage");
        this.astConfirmation = astConfirmation;
        this.displayMessage = displayMessage;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_TRANSACTION;
    }

    @NotNull
    public final AstConfirmation getAstConfirmation() {
        return this.astConfirmation;
    }

    @NotNull
    public final String getDisplayMessage() {
        return this.displayMessage;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoTransactionSdkModel)) {
            return false;
        }
        DoTransactionSdkModel doTransactionSdkModel = (DoTransactionSdkModel) obj;
        // The confirmation is compared by identity first, and only then is the message compared by
        // content.
        if (this.astConfirmation != doTransactionSdkModel.astConfirmation) {
            return false;
        }
        return Intrinsics.areEqual(this.displayMessage, doTransactionSdkModel.displayMessage);
    }

    public int hashCode() {
        // The confirmation hash is multiplied by 31 and the message hash is added. Example: a
        // message "a" adds 97.
        return (this.astConfirmation.hashCode() * 31) + this.displayMessage.hashCode();
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoTransactionSdkModel(astConfirmation=");
        builder.append(this.astConfirmation);
        builder.append(", displayMessage=");
        builder.append(this.displayMessage);
        builder.append(')');
        return builder.toString();
    }
}
