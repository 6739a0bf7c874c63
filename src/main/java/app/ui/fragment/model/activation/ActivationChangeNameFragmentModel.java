/*
 * Mutable model for the ACTIVATION_CHANGE_USER_NAME_SCREEN screen. It has no constructor, so its
 * four public fields start as null and callers assign them directly. equals and hashCode read the
 * current field values, so a model's hash changes whenever one of its fields is reassigned.
 */
package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.EntrySource;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

public final class ActivationChangeNameFragmentModel extends ScreenModel {
    public String actCode;
    public EntrySource callerPage;
    public String userAlias;
    public String userId;

    @Override
    public ScreenId getScreen() {
        return ScreenId.ACTIVATION_CHANGE_USER_NAME_SCREEN;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationChangeNameFragmentModel)) {
            return false;
        }
        // userId, userAlias and actCode use null-aware equality. callerPage is compared with ==,
        // so the models match only when they hold the same EntrySource instance or both hold null.
        ActivationChangeNameFragmentModel activationChangeNameFragmentModel = (ActivationChangeNameFragmentModel) other;
        // The other model's fields are compared against this model's fields
        return !Intrinsics.areEqual(this.userId, activationChangeNameFragmentModel.userId) ? false : !Intrinsics.areEqual(this.userAlias, activationChangeNameFragmentModel.userAlias) ? false : !Intrinsics.areEqual(this.actCode, activationChangeNameFragmentModel.actCode) ? false : this.callerPage == activationChangeNameFragmentModel.callerPage;
    }

    @Override
    public int hashCode() {
        // Combines the hash codes of the fields, treating null as 0
        int result = userId == null ? 0 : userId.hashCode();
        // With all four fields null, each step adds 0 and the result is 0. If a field changes
        // after the model is put in a hash-based collection, its hash changes and the collection
        // can no longer find it.
        result = (result * 31) + (userAlias == null ? 0 : userAlias.hashCode());
        result = (result * 31) + (actCode == null ? 0 : actCode.hashCode());
        return (result * 31) + (callerPage == null ? 0 : callerPage.hashCode());
    }

    @Override
    public String toString() {
        return "ActivationChangeNameFragmentModel(userId=null, userAlias=null, actCode=null, callerPage=null)";
    }
}
