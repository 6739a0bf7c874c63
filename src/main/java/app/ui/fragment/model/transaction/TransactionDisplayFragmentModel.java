package app.ui.fragment.model.transaction;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has no constructor. transactionMessage is public, mutable and starts as null.
 */
public final class TransactionDisplayFragmentModel extends ScreenModel {
    public String transactionMessage;

    @Override
    public ScreenId getScreen() {
        return ScreenId.TRANSACTION_DISPLAY_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionDisplayFragmentModel)) {
            return false;
        }
        // The other model's message is compared against this model's message
        return !Intrinsics.areEqual(this.transactionMessage, ((TransactionDisplayFragmentModel) other).transactionMessage) ? false : true;
    }

    @Override
    public int hashCode() {
        // An unset (null) message hashes to 0
        return this.transactionMessage == null ? 0 : this.transactionMessage.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransactionDisplayFragmentModel(transactionMessage=");
        // A null String is appended as the text "null", so an unset message shows
        // as "transactionMessage=null".
        sb.append(this.transactionMessage);
        sb.append(')');
        return sb.toString();
    }
}
