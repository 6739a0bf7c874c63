/*
 * Request model that asks to set a new user alias, tagged FlowAction.DO_CHANGE_USER_ALIAS,
 * together with the EntrySource of the page that started the request. It holds no char-array
 * secret, so toString prints both values in full.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import app.screen.EntrySource;
import org.jetbrains.annotations.NotNull;

public final class DoChangeUserAliasSdkModel extends SdkRequestModel {
    @NotNull
    public final EntrySource callerPageType;
    @NotNull
    public final String userNameAlias;

    /**
     * Both arguments are null-checked, which lets hashCode call methods on them without guards.
     */
    public DoChangeUserAliasSdkModel(@NotNull String userNameAlias, @NotNull EntrySource callerPageType) {
        Intrinsics.checkNotNullParameter(userNameAlias, "userNameAlias");
        Intrinsics.checkNotNullParameter(callerPageType, "callerPageType");
        this.userNameAlias = userNameAlias;
        this.callerPageType = callerPageType;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_CHANGE_USER_ALIAS;
    }

    @NotNull
    public final String getUserNameAlias() {
        return this.userNameAlias;
    }

    @NotNull
    public final EntrySource getCallerPageType() {
        return this.callerPageType;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoChangeUserAliasSdkModel)) {
            return false;
        }
        DoChangeUserAliasSdkModel doChangeUserAliasSdkModel = (DoChangeUserAliasSdkModel) obj;
        if (!Intrinsics.areEqual(this.userNameAlias, doChangeUserAliasSdkModel.userNameAlias)) {
            return false;
        }
        // The page types are compared with ==, so only the same EntrySource instance matches.
        return this.callerPageType == doChangeUserAliasSdkModel.callerPageType;
    }

    public int hashCode() {
        // Example: the alias "a" hashes to 97, so the result is 97*31 = 3007 plus the hash of the
        // caller page.
        return (this.userNameAlias.hashCode() * 31) + this.callerPageType.hashCode();
    }

    @NotNull
    public String toString() {
        // The label reads DoChangeUserNameAlias, and the alias is printed in clear.
        StringBuilder builder = new StringBuilder("DoChangeUserNameAlias(userNameAlias=");
        builder.append(this.userNameAlias);
        builder.append(", callerPageType=");
        builder.append(this.callerPageType);
        builder.append(')');
        return builder.toString();
    }
}
