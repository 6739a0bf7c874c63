/*
 * Immutable holder for the ACTIVATION_PIN_SELECTION screen, with three non-null strings: a user
 * id, an alias and an activation token. The constructor fixes the values. equals, hashCode and
 * toString all derive from those three fields, so two instances built from equal strings are equal
 * and hash alike.
 */
package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ActivationPinSelectionFragmentModel extends ScreenModel {
    public final String activationToken;
    public final String userAlias;
    public final String userId;

    /**
     * Nulls are rejected before any assignment. The order of the checks decides which parameter
     * name appears in the exception.
     */
    public ActivationPinSelectionFragmentModel(String userId, String userAlias, String activationToken) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(userAlias, "userAlias");
        Intrinsics.checkParameterIsNotNull(activationToken, "activationToken");
        this.userId = userId;
        this.userAlias = userAlias;
        this.activationToken = activationToken;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.ACTIVATION_PIN_SELECTION;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationPinSelectionFragmentModel)) {
            return false;
        }
        ActivationPinSelectionFragmentModel activationPinSelectionFragmentModel = (ActivationPinSelectionFragmentModel) other;
        // userId is checked first, then userAlias, then activationToken, stopping at the first
        // difference.
        return !Intrinsics.areEqual(this.userId, activationPinSelectionFragmentModel.userId) ? false : !Intrinsics.areEqual(this.userAlias, activationPinSelectionFragmentModel.userAlias) ? false : !Intrinsics.areEqual(this.activationToken, activationPinSelectionFragmentModel.activationToken) ? false : true;
    }

    @Override
    public int hashCode() {
        // Overflow wraps in int arithmetic. Example: field hashes 0, 0 and 5 give (0*31 + 0)*31 +
        // 5 = 5, so only the token contributes.
        return (((this.userId.hashCode() * 31) + this.userAlias.hashCode()) * 31) + this.activationToken.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output begins with PinSelectionFragmentModel(, so logs show that prefix rather than the
        // class name.
        sb.append("PinSelectionFragmentModel(userId=");
        sb.append(this.userId);
        sb.append(", userAlias=");
        sb.append(this.userAlias);
        sb.append(", activationToken=");
        sb.append(this.activationToken);
        sb.append(')');
        return sb.toString();
    }
}
