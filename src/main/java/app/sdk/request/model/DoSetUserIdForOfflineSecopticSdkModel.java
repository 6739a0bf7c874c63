/*
 * Request model tagged FlowAction.DO_SET_USERID_FOR_SECOPTIC_OFFLINE that carries a user id, a PIN
 * and a map of extra string data. It has no getters. equals checks the id, the PIN contents and
 * the map entries in that order, hashCode folds the same three with the multiplier 31, and
 * toString masks only the PIN.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;
import java.util.HashMap;

public final class DoSetUserIdForOfflineSecopticSdkModel extends SdkRequestModel {
    @NotNull
    public final HashMap<String, String> additionalData;
    public final char[] pin;
    @NotNull
    public final String userId;

    /**
     * All three arguments are null-checked. The map is kept by reference, so entries the caller
     * adds later change this model's equality and hash.
     */
    public DoSetUserIdForOfflineSecopticSdkModel(@NotNull String userId, @NotNull char[] pin, @NotNull HashMap<String, String> additionalData) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(pin, "pin");
        Intrinsics.checkNotNullParameter(additionalData, "additionalData");
        this.userId = userId;
        this.pin = pin;
        this.additionalData = additionalData;
    }

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_SET_USERID_FOR_SECOPTIC_OFFLINE;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoSetUserIdForOfflineSecopticSdkModel)) {
            return false;
        }
        DoSetUserIdForOfflineSecopticSdkModel doSetUserIdForOfflineSecopticSdkModel = (DoSetUserIdForOfflineSecopticSdkModel) obj;
        if (!Intrinsics.areEqual(this.userId, doSetUserIdForOfflineSecopticSdkModel.userId)) {
            return false;
        }
        if (!Arrays.equals(this.pin, doSetUserIdForOfflineSecopticSdkModel.pin)) {
            return false;
        }
        // HashMap equality compares entries, so two distinct maps with the same key-value pairs
        // match regardless of insertion order.
        return Intrinsics.areEqual(this.additionalData, doSetUserIdForOfflineSecopticSdkModel.additionalData);
    }

    public int hashCode() {
        // Example: id "u" (117), PIN {'1'} (80) and an empty map (hash 0) give (3627+80)*31 + 0 =
        // 114917.
        return (((this.userId.hashCode() * 31) + Arrays.hashCode(this.pin)) * 31) + this.additionalData.hashCode();
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoSetUserIdForOfflineSecopticSdkModel(userId=");
        builder.append(this.userId);
        builder.append(", pin=");
        builder.append("****");
        builder.append(", additionalData=");
        // The map prints in full, including its keys and values.
        builder.append(this.additionalData);
        builder.append(')');
        return builder.toString();
    }
}
