/*
 * Request model for the add-user flow, tagged FlowAction.DO_ADD_USER, that carries only whether a
 * user is already logged in. Its equality, hash and text form all derive from that one flag.
 */
package app.sdk.request.model;

import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

public final class DoAddUserSdkModel extends SdkRequestModel {
    /**
     * The flag is exposed both as this public field and through isLoggedIn().
     */
    public final boolean isLoggedIn;

    public DoAddUserSdkModel(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_ADD_USER;
    }

    public final boolean isLoggedIn() {
        return this.isLoggedIn;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoAddUserSdkModel)) {
            return false;
        }
        return this.isLoggedIn == ((DoAddUserSdkModel) obj).isLoggedIn;
    }

    /**
     * The hash is 1 when logged in and 0 otherwise, which matches equals because equals compares
     * only this flag.
     */
    public int hashCode() {
        boolean loggedIn = this.isLoggedIn;
        if (loggedIn) {
            return 1;
        }
        return loggedIn ? 1 : 0;
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoAddUserSdkModel(isLoggedIn=");
        builder.append(this.isLoggedIn);
        builder.append(')');
        return builder.toString();
    }
}
