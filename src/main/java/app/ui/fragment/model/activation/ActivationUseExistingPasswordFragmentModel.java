/*
 * Immutable model for the ACTIVATION_USE_EXISTING_PASSWORD screen, carrying a user id, an alias
 * and an activation token. The constructor requires all three to be non-null, and they never
 * change afterwards. As a result, equals and hashCode stay stable for the object's lifetime, and
 * hashCode can call each field's hashCode without null guards.
 */
package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ActivationUseExistingPasswordFragmentModel extends ScreenModel {
    public final String activationToken;
    public final String userAlias;
    public final String userId;

    /**
     * Throws on the first null argument in parameter order, before any field is assigned.
     */
    public ActivationUseExistingPasswordFragmentModel(String userId, String userAlias, String activationToken) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(userAlias, "userAlias");
        Intrinsics.checkParameterIsNotNull(activationToken, "activationToken");
        this.userId = userId;
        this.userAlias = userAlias;
        this.activationToken = activationToken;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.ACTIVATION_USE_EXISTING_PASSWORD;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationUseExistingPasswordFragmentModel)) {
            return false;
        }
        ActivationUseExistingPasswordFragmentModel activationUseExistingPasswordFragmentModel = (ActivationUseExistingPasswordFragmentModel) other;
        // Compares values in the order userId, userAlias, activationToken. Because of the
        // instanceof check above, an instance of another ScreenModel subclass holding the same
        // three values is never equal to this one.
        return !Intrinsics.areEqual(this.userId, activationUseExistingPasswordFragmentModel.userId) ? false : !Intrinsics.areEqual(this.userAlias, activationUseExistingPasswordFragmentModel.userAlias) ? false : !Intrinsics.areEqual(this.activationToken, activationUseExistingPasswordFragmentModel.activationToken) ? false : true;
    }

    @Override
    public int hashCode() {
        // Uses the same field order as equals, so equal models always produce equal hashes.
        // Example: field hashes 2, 0 and 1 give (2*31 + 0)*31 + 1 = 1923.
        return (((this.userId.hashCode() * 31) + this.userAlias.hashCode()) * 31) + this.activationToken.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output starts with ActivationUseExistingPaswdModel( followed by the three fields.
        sb.append("ActivationUseExistingPaswdModel(userId=");
        sb.append(this.userId);
        sb.append(", userAlias=");
        sb.append(this.userAlias);
        sb.append(", activationToken=");
        sb.append(this.activationToken);
        sb.append(')');
        return sb.toString();
    }
}
