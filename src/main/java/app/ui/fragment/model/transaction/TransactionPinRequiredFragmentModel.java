/*
 * Immutable model for the TRANSACTION_PIN_REQUIRED_SCREEN screen, holding a user id, a biometrics
 * flag and an encrypted hash string. The two strings must be non-null, and the flag is a
 * primitive. equals, hashCode and toString all use the three values, with the boolean folded into
 * the hash as 1 or 0.
 */
package app.ui.fragment.model.transaction;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class TransactionPinRequiredFragmentModel extends ScreenModel {
    public final boolean biometricsEnabled;
    public final String encryptedFpHash;
    public final String userId;

    /**
     * Only the two String parameters need null checks, because the boolean cannot be null.
     */
    public TransactionPinRequiredFragmentModel(String userId, boolean biometricsEnabled, String encryptedFpHash) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(encryptedFpHash, "encryptedFpHash");
        this.userId = userId;
        this.biometricsEnabled = biometricsEnabled;
        this.encryptedFpHash = encryptedFpHash;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.TRANSACTION_PIN_REQUIRED_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TransactionPinRequiredFragmentModel)) {
            return false;
        }
        TransactionPinRequiredFragmentModel transactionPinRequiredFragmentModel = (TransactionPinRequiredFragmentModel) other;
        // userId is compared first. If it matches, a differing biometricsEnabled returns false;
        // otherwise the result is the encryptedFpHash comparison.
        return !Intrinsics.areEqual(this.userId, transactionPinRequiredFragmentModel.userId) ? false : this.biometricsEnabled == transactionPinRequiredFragmentModel.biometricsEnabled ? Intrinsics.areEqual(this.encryptedFpHash, transactionPinRequiredFragmentModel.encryptedFpHash) : false;
    }

    @Override
    public int hashCode() {
        // true adds 1 and false adds 0 in the middle term. Example: a userId hash of 1, a true
        // flag and an encryptedFpHash hash of 2 give (1*31 + 1)*31 + 2 = 994.
        return (((this.userId.hashCode() * 31) + (this.biometricsEnabled ? 1 : 0)) * 31) + this.encryptedFpHash.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TransactionPinRequiredFragmentModel(userId=");
        sb.append(this.userId);
        // Prints the flag as true or false under the label isBiometricsEnabled.
        sb.append(", isBiometricsEnabled=");
        sb.append(this.biometricsEnabled);
        sb.append(", encryptedFpHash=");
        sb.append(this.encryptedFpHash);
        sb.append(')');
        return sb.toString();
    }
}
