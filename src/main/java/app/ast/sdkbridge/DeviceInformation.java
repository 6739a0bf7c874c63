package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.information.AstDeviceInformation;

/**
 * A plain holder whose fields stay 0 or null until set.
 */
public class DeviceInformation implements AstDeviceInformation
{
    public int deviceId;

    public String issuer;

    public byte[] serialNumber;

    /**
     * Set device ID
     *
     * @param deviceId device ID to set
     */
    public void setDeviceId(int deviceId)
    {
        this.deviceId = deviceId;
    }

    /**
     * Set issuer
     *
     * @param issuer Issuer to set
     */
    public void setIssuer(String issuer)
    {
        this.issuer = issuer;
    }

    /**
     * Set serial number
     *
     * @param serialNumber serial number to set
     */
    public void setSerialNumber(byte[] serialNumber)
    {
        // Keeps the caller's array without copying it, and getSerialNumber returns that same
        // array.
        this.serialNumber = serialNumber;
    }

    @Override
    public int getDeviceId()
    {
        return deviceId;
    }

    @Override
    public String getIssuer()
    {
        return issuer;
    }

    @Override
    public byte[] getSerialNumber()
    {
        return serialNumber;
    }

}
