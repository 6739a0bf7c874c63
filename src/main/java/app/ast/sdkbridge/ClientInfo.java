/*
 * Holds the client details reported through AstClientInformation: setters fill the public fields,
 * the interface getters read them back, and reset returns the session fields to their start
 * values. The fields are public and unsynchronized, so code anywhere in the program can also write
 * them directly without using the setters.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.enums.AstMacroState;
import com.selrira.midapp.ast.api.information.AstClientInformation;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

public class ClientInfo implements AstClientInformation {

    //****************** Attributes *******************************************
    public Integer deviceId = null;
    public X509Certificate certificate;
    public Version version;
    public String appName;
    public String sdkVersionString;
    public String locale;
    /**
     * -1 is the start value, and reset restores it.
     */
    public int serverBusyTimeout = -1;
    public AstMacroState state = AstMacroState.UNINITIALIZED;
    public List<String> userList = new ArrayList<>();
    public String tenant;

    //****************** Public methods ***************************************
    public void reset() {
        // Empties the list object in place, so a list handed in through setUserList is emptied for
        // its caller too; appName, version, locale and sdkVersionString are left as they are by
        // reset.
        this.userList.clear();
        this.certificate = null;
        this.deviceId = null;
        this.serverBusyTimeout = -1;
        this.state = AstMacroState.UNINITIALIZED;
        this.tenant = null;
    }

    public void setState(AstMacroState state) {
        this.state = state;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setServerBusyTimeout(Object serverBusyTimeout) {
        try {
            // A non-Integer value throws ClassCastException and null throws NullPointerException
            // on unboxing; both are swallowed, so the previous timeout stays.
            this.serverBusyTimeout = (Integer) serverBusyTimeout;
        } catch (Exception ex) {
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCertificate(X509Certificate certificate) {
        this.certificate = certificate;
    }

    public void setUserList(List<String> userList) {
        // Stores the caller's reference, so the caller's later changes to that list show up in
        // getUserList.
        this.userList = userList;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSdkVersionString(String sdkVersionString) {
        this.sdkVersionString = sdkVersionString;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public X509Certificate getCertificate() {
        return this.certificate;
    }

    @Override
    public Integer getDeviceId() {
        return this.deviceId;
    }

    @Override
    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getSdkVersionString() {
        return this.sdkVersionString;
    }

    @Override
    public int getServerBusyTimeout() {
        return this.serverBusyTimeout;
    }

    @Override
    public AstMacroState getState() {
        return this.state;
    }

    @Override
    public String getTenant() {
        return this.tenant;
    }

    @Override
    public List<String> getUserList() {
        return this.userList;
    }

    @Override
    public byte[] getVersion() {
        if (this.version != null) {
            // Null when no version has been set.
            return this.version.toBytes();
        }
        return null;
    }

    @Override
    public String getVersionString() {
        if (version != null) {
            // Joins major, minor and build with dots, so 1, 4 and 27 give "1.4.27".
            return this.version.getMajor() + "." + this.version.getMinor() + "." + this.version.getBuild();
        }
        return null;
    }

}
