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
        // The other model's message is compared against an unset (null) value
        return !Intrinsics.areEqual(null, ((TransactionDisplayFragmentModel) other).transactionMessage) ? false : true;
    }

    @Override
    public int hashCode() {
        // Always throws a NullPointerException
        throw null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransactionDisplayFragmentModel(transactionMessage=");
        // A null String is appended as the text "null", so the output is always
        // "transactionMessage=null".
        sb.append((String) null);
        sb.append(')');
        return sb.toString();
    }
}
