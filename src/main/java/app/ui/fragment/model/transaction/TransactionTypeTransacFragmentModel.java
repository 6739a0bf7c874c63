/*
 * Immutable model for the TRANSACTION_TYPE_TRANS_SCREEN screen, carrying an otp, a map of extra
 * string pairs and a referrer. It has the same shape as the web-to-app model but a different
 * screen id. Because equals checks the class with instanceof, a model of that other class holding
 * identical values is never equal to this one. hashCode relies on the constructor rejecting nulls.
 */
package app.ui.fragment.model.transaction;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionTypeTransacFragmentModel extends ScreenModel {
    public final HashMap<String, String> additionalData;
    public final String communicationReferrer;
    public final String otp;

    /**
     * The map reference is kept as given, so later changes the caller makes to it alter this
     * model's equals, hashCode and toString results.
     */
    public TransactionTypeTransacFragmentModel(String otp, HashMap<String, String> additionalData, String communcationReferrer) {
        Intrinsics.checkParameterIsNotNull(otp, "otp");
        Intrinsics.checkParameterIsNotNull(additionalData, "additionalData");
        Intrinsics.checkParameterIsNotNull(communcationReferrer, "communcationReferrer");
        this.otp = otp;
        this.additionalData = additionalData;
        this.communicationReferrer = communcationReferrer;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.TRANSACTION_TYPE_TRANS_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionTypeTransacFragmentModel)) {
            return false;
        }
        TransactionTypeTransacFragmentModel transactionTypeTransacFragmentModel = (TransactionTypeTransacFragmentModel) other;
        // Map equality is by entries, so maps holding the same pairs inserted in different orders
        // compare equal.
        return !Intrinsics.areEqual(this.otp, transactionTypeTransacFragmentModel.otp) ? false : !Intrinsics.areEqual(this.additionalData, transactionTypeTransacFragmentModel.additionalData) ? false : !Intrinsics.areEqual(this.communicationReferrer, transactionTypeTransacFragmentModel.communicationReferrer) ? false : true;
    }

    @Override
    public int hashCode() {
        // A map's hash is the sum of its entries' hashes, so it does not depend on insertion
        // order. Example: field hashes 1, 0 and 2 give (1*31 + 0)*31 + 2 = 963.
        return (((this.otp.hashCode() * 31) + this.additionalData.hashCode()) * 31) + this.communicationReferrer.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The map prints through its own toString as {key=value, ...}, and the referrer is
        // labelled communcationReferrer.
        sb.append("TransactionTypeTransacFragmentModel(otp=");
        sb.append(this.otp);
        sb.append(", additionalData=");
        sb.append(this.additionalData);
        sb.append(", communcationReferrer=");
        sb.append(this.communicationReferrer);
        sb.append(')');
        return sb.toString();
    }
}
