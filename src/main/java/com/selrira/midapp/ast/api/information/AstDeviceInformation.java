/*
 * Identifies a device by an int id, an issuer and serial-number bytes.
 */
package com.selrira.midapp.ast.api.information;

public interface AstDeviceInformation {
    int getDeviceId();
    String getIssuer();
    byte[] getSerialNumber();
}
