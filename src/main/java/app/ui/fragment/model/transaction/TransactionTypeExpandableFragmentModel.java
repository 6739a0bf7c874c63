/*
 * Immutable model for the TRANSACTION_TYPE_EXPANDABLE_SCREEN screen, wrapping one required message
 * string. Equality, hashing and printing depend on that string alone.
 */
package app.ui.fragment.model.transaction;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionTypeExpandableFragmentModel extends ScreenModel {
    public final String transactionMessage;

    /**
     * A null message throws here, which is why hashCode can call hashCode on the message without a
     * check.
     */
    public TransactionTypeExpandableFragmentModel(String transactionMessage) {
        Intrinsics.checkParameterIsNotNull(transactionMessage, "transactionMessage");
        this.transactionMessage = transactionMessage;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.TRANSACTION_TYPE_EXPANDABLE_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionTypeExpandableFragmentModel)) {
            return false;
        }
        // Two models are equal exactly when their messages are equal strings.
        return !Intrinsics.areEqual(this.transactionMessage, ((TransactionTypeExpandableFragmentModel) other).transactionMessage) ? false : true;
    }

    @Override
    public int hashCode() {
        // Returns the String hash of the message. Example: "ab" hashes to 97*31 + 98 = 3105.
        return this.transactionMessage.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransactionTypeExpandableFragmentModel(transactionMessage=");
        sb.append(this.transactionMessage);
        sb.append(')');
        return sb.toString();
    }
}
