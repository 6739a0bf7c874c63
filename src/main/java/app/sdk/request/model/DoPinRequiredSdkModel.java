/*
 * Request model tagged FlowAction.DO_PIN_REQUIRED that pairs an AstConfirmation with a password
 * char array. equals compares the confirmation with == and the password by content, and toString
 * shows the confirmation while masking the password.
 */
package app.sdk.request.model;

import com.selrira.midapp.ast.api.enums.AstConfirmation;
import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class DoPinRequiredSdkModel extends SdkRequestModel {
    public final AstConfirmation astConfirmation;
    public final char[] password;

    /**
     * Both arguments must be non-null. The password array is stored without copying, so
     * getPassword returns the caller's array.
     */
    public DoPinRequiredSdkModel(@NotNull AstConfirmation astConfirmation, @NotNull char[] password) {
        Intrinsics.checkNotNullParameter(astConfirmation, "astConfirmation");
        Intrinsics.checkNotNullParameter(password, "password");
        this.astConfirmation = astConfirmation;
        this.password = password;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_PIN_REQUIRED;
    }

    @NotNull
    public final AstConfirmation getAstConfirmation() {
        return this.astConfirmation;
    }

    @NotNull
    public final char[] getPassword() {
        return this.password;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoPinRequiredSdkModel)) {
            return false;
        }
        DoPinRequiredSdkModel doPinRequiredSdkModel = (DoPinRequiredSdkModel) obj;
        // Because this uses ==, only the very same AstConfirmation instance matches.
        if (this.astConfirmation != doPinRequiredSdkModel.astConfirmation) {
            return false;
        }
        return Arrays.equals(this.password, doPinRequiredSdkModel.password);
    }

    public int hashCode() {
        // The confirmation hash is multiplied by 31 and the password content hash is added.
        // Example: a password {'1','2'} contributes 2530.
        return (this.astConfirmation.hashCode() * 31) + Arrays.hashCode(this.password);
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoPinRequiredSdkModel(astConfirmation=");
        builder.append(this.astConfirmation);
        builder.append(", password=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
