/*
 * Mutable request model that reports FlowAction.DO_SECOPTIC_WHEN_OFFLINE whatever its online flag
 * holds. Its four public fields are set after construction, and any of them may stay null or
 * false. equals compares all four fields, while hashCode sums the hashes of the three reference
 * fields only.
 */
package app.sdk.request.model;

import kotlin.jvm.internal.Intrinsics;
import app.flow.action.FlowAction;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class DoSecopticSdkRequestModel extends SdkRequestModel {
    /**
     * Defaults to false. It affects equals and toString but not the request type or hashCode.
     */
    public boolean online;
    /**
     * May be null, and both equals and hashCode handle that case.
     */
    public HashMap<String, String> flickerDataAsMap;
    public String challengeData;
    public String formattedData;

    @Override // app.sdk.request.model.SdkRequestModel
    @NotNull
    public FlowAction getRequestType() {
        return FlowAction.DO_SECOPTIC_WHEN_OFFLINE;
    }

    @Nullable
   public final HashMap<String, String> getFlickerDataAsMap() {
        return this.flickerDataAsMap;
    }

   @Nullable
   public final String getChallengeData() {
        return this.challengeData;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoSecopticSdkRequestModel)) {
            return false;
        }
        DoSecopticSdkRequestModel doSecopticSdkRequestModel = (DoSecopticSdkRequestModel) obj;
        if (this.online != doSecopticSdkRequestModel.online) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so a field left unset on both sides still
        // matches.
        if (!Intrinsics.areEqual(this.flickerDataAsMap, doSecopticSdkRequestModel.flickerDataAsMap)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.challengeData, doSecopticSdkRequestModel.challengeData)) {
            return false;
        }
        return Intrinsics.areEqual(this.formattedData, doSecopticSdkRequestModel.formattedData);
    }

    public int hashCode() {
        // This is a plain sum with null counted as 0, and online is left out. Equal objects still
        // share a hash because equals requires the three fields to match. Example: with only
        // challengeData "a" set, the hash is 97.
        return (this.flickerDataAsMap == null ? 0 : this.flickerDataAsMap.hashCode())
                + (this.challengeData == null ? 0 : this.challengeData.hashCode())
                + (this.formattedData == null ? 0 : this.formattedData.hashCode());
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder("DoSecopticSdkRequestModel(isOnline=");
        // Nothing in this toString is masked, so all fields print in full and unset ones print as
        // null.
        builder.append(this.online);
        builder.append(", flickerDataAsMap=");
        builder.append(this.flickerDataAsMap);
        builder.append(", challengeData=");
        builder.append(this.challengeData);
        builder.append(", formattedData=");
        builder.append(this.formattedData);
        builder.append(')');
        return builder.toString();
    }
}
