/*
 * Holds the six values of one update-information event and can be changed after creation. It is
 * created either empty, when the status event comes first, or fully filled, and is later completed
 * by populate. equals compares all six fields; infoUrl and version may be null on both sides, but
 * null enum fields on the receiving object cause a NullPointerException. toString lists the fields
 * in constructor order.
 */
package app.update;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;


/**
 * application data which collects information from separate updateInformationAvailable callbacks.
 */
public class UpdateInformation {

    public AstDeviceType deviceType;
    public AstStatus status;
    public AstUpdateType updateType;
    public String infoUrl;
    public String version;
    public int priority;

    /**
     * Every reference field stays null and priority stays 0 until populate runs; equals or
     * hashCode on such an object throws a NullPointerException because status is dereferenced.
     */
    public UpdateInformation() {
    }

    public UpdateInformation(final AstDeviceType deviceType, final AstStatus status, final AstUpdateType updateType, final String infoUrl, final String version, final int priority) {
        this.deviceType = deviceType;
        this.status = status;
        this.updateType = updateType;
        this.infoUrl = infoUrl;
        this.version = version;
        this.priority = priority;
    }

    /**
     * Makes the same assignments as the full constructor, so nothing from earlier values is kept.
     */
    public void populate(final AstDeviceType deviceType, final AstStatus status, final AstUpdateType updateType, final String infoUrl, final String version, final int priority) {
        this.deviceType = deviceType;
        this.status = status;
        this.updateType = updateType;
        this.infoUrl = infoUrl;
        this.version = version;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof UpdateInformation &&
                this.status.equals(((UpdateInformation) object).status) &&
                (this.infoUrl != null ? this.infoUrl.equals(((UpdateInformation) object).infoUrl) : ((UpdateInformation) object).infoUrl == null) &&
                (this.version != null ? this.version.equals(((UpdateInformation) object).version) : ((UpdateInformation) object).version == null) &&
                this.updateType.equals(((UpdateInformation) object).updateType) &&
                this.deviceType.equals(((UpdateInformation) object).deviceType) &&
                this.priority == ((UpdateInformation) object).priority;
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds each listed value in with a factor of 31, where a null string
        // adds 0. deviceType and updateType are not folded in, so objects that differ only there
        // share a hash and are told apart only by equals.
        int result = 17;
        result = 31 * result + this.status.hashCode();
        result = 31 * result + (this.infoUrl == null ? 0 : infoUrl.hashCode());
        result = 31 * result + (this.version == null ? 0 : version.hashCode());
        result = 31 * result + (this.infoUrl == null ? 0 : infoUrl.hashCode());
        result = 31 * result + this.priority;
        return result;
    }

    @Override
    public String toString() {
        // For an object made by the empty constructor, the result is "[null, null, null, null,
        // null, 0]".
        return new StringBuilder("[").append(deviceType).append(", ").append(status).append(", ").append(updateType).append(", ").append(infoUrl).append(", ").append(version).append(", ").append(priority).append("]").toString();
    }
}
