/*
 * Immutable model for the TRANSACTION_TYPE_TEXT_SCREEN screen, holding one required message
 * string. getScreen supplies the id, and the other methods compare and print by that string.
 */
package app.ui.fragment.model.transaction;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionTypeTextFragmentModel extends ScreenModel {
    public final String transactionMessage;

    /**
     * Rejects null, with the parameter name in the exception, before storing the message.
     */
    public TransactionTypeTextFragmentModel(String transactionMessage) {
        Intrinsics.checkParameterIsNotNull(transactionMessage, "transactionMessage");
        this.transactionMessage = transactionMessage;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.TRANSACTION_TYPE_TEXT_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionTypeTextFragmentModel)) {
            return false;
        }
        // Compares messages by string content, not by identity.
        return !Intrinsics.areEqual(this.transactionMessage, ((TransactionTypeTextFragmentModel) other).transactionMessage) ? false : true;
    }

    @Override
    public int hashCode() {
        // No null guard is needed because the constructor forbids null.
        return this.transactionMessage.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output has the form TransactionTypeTextFragmentModel(transactionMessage=...).
        sb.append("TransactionTypeTextFragmentModel(transactionMessage=");
        sb.append(this.transactionMessage);
        sb.append(')');
        return sb.toString();
    }
}
