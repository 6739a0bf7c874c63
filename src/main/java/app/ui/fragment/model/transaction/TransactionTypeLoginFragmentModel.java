/*
 * Model for the TRANSACTION_TYPE_LOGIN_SCREEN screen, wrapping one message string. Unlike the
 * sibling transaction models, the message may be null, and each method handles that case.
 */
package app.ui.fragment.model.transaction;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionTypeLoginFragmentModel extends ScreenModel {
    public final String transactionMessage;

    /**
     * There is no null check here, so a null message is stored as given.
     */
    public TransactionTypeLoginFragmentModel(String transactionMessage) {
        this.transactionMessage = transactionMessage;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.TRANSACTION_TYPE_LOGIN_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionTypeLoginFragmentModel)) {
            return false;
        }
        // The comparison is null-aware: two null messages are equal, and null never equals a
        // non-null message.
        return !Intrinsics.areEqual(this.transactionMessage, ((TransactionTypeLoginFragmentModel) other).transactionMessage) ? false : true;
    }

    @Override
    public int hashCode() {
        // A null message hashes to 0. This matches equals, which treats two null messages as
        // equal.
        String transactionMessage = this.transactionMessage;
        if (transactionMessage == null) {
            return 0;
        }
        return transactionMessage.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransactionTypeLoginFragmentModel(transactionMessage=");
        // A null message appears as transactionMessage=null.
        sb.append(this.transactionMessage);
        sb.append(')');
        return sb.toString();
    }
}
