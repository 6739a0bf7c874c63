package app.ui.fragment.model.activation;

import app.flow.model.screen.ScreenModel;
import app.screen.EntrySource;
import app.screen.ScreenId;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has no constructor. All four fields are public, mutable and start as null.
 */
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
        ActivationChangeNameFragmentModel activationChangeNameFragmentModel = (ActivationChangeNameFragmentModel) other;
        // The other model's fields are compared against unset (null) values
        return !Intrinsics.areEqual(null, activationChangeNameFragmentModel.userId) ? false : !Intrinsics.areEqual(null, activationChangeNameFragmentModel.userAlias) ? false : !Intrinsics.areEqual(null, activationChangeNameFragmentModel.actCode) ? false : activationChangeNameFragmentModel.callerPage == null;
    }

    @Override
    public int hashCode() {
        // Always throws a NullPointerException
        throw null;
    }

    @Override
    public String toString() {
        // The text is fixed, so it never shows values assigned to this instance's fields.
        return "ActivationChangeNameFragmentModel(userId=null, userAlias=null, actCode=null, callerPage=null)";
    }
}
