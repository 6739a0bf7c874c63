/*
 * Immutable carrier for the ACTIVATION_MANUAL_PASSWORD screen, holding a user id, a user alias and
 * an activation token fixed at construction. The constructor rejects null for all three, which
 * lets hashCode call each field's hashCode directly. equals compares the same three fields,
 * keeping the two methods consistent.
 */
package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ActivationManualPasswordFragmentModel extends ScreenModel {
    public final String activationToken;
    public final String userAlias;
    public final String userId;

    /**
     * Arguments are checked in the order userId, userAlias, activationToken, so when several are
     * null the exception names the first of these.
     */
    public ActivationManualPasswordFragmentModel(String userId, String userAlias, String activationToken) {
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(userAlias, "userAlias");
        Intrinsics.checkParameterIsNotNull(activationToken, "activationToken");
        this.userId = userId;
        this.userAlias = userAlias;
        this.activationToken = activationToken;
    }

    @Override
    public ScreenId getScreen() {
        return ScreenId.ACTIVATION_MANUAL_PASSWORD;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationManualPasswordFragmentModel)) {
            return false;
        }
        ActivationManualPasswordFragmentModel activationManualPasswordFragmentModel = (ActivationManualPasswordFragmentModel) other;
        // Fields are compared in the same order hashCode uses. A mismatch in userId returns false
        // without looking at the alias or the token.
        return !Intrinsics.areEqual(this.userId, activationManualPasswordFragmentModel.userId) ? false : !Intrinsics.areEqual(this.userAlias, activationManualPasswordFragmentModel.userAlias) ? false : !Intrinsics.areEqual(this.activationToken, activationManualPasswordFragmentModel.activationToken) ? false : true;
    }

    @Override
    public int hashCode() {
        // Example: fields with hashes 1, 2 and 3 give (1*31 + 2)*31 + 3 = 1026.
        return (((this.userId.hashCode() * 31) + this.userAlias.hashCode()) * 31) + this.activationToken.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Output has the form ActivationManualPasswordModel(userId=..., userAlias=...,
        // activationToken=...).
        sb.append("ActivationManualPasswordModel(userId=");
        sb.append(this.userId);
        sb.append(", userAlias=");
        sb.append(this.userAlias);
        sb.append(", activationToken=");
        sb.append(this.activationToken);
        sb.append(')');
        return sb.toString();
    }
}
