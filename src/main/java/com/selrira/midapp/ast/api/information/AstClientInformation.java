/*
 * Read-only view of the client: names, versions, certificate, user list and macro state.
 * getDeviceId returns an Integer, so by its type it can be null, unlike the int in
 * AstDeviceInformation.
 */
package com.selrira.midapp.ast.api.information;

import com.selrira.midapp.ast.api.enums.AstMacroState;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * Client information that getInformation hands out.
 */
public interface AstClientInformation {
    String getAppName();
    X509Certificate getCertificate();
    Integer getDeviceId();
    String getLocale();
    String getSdkVersionString();
    int getServerBusyTimeout();
    AstMacroState getState();
    String getTenant();
    List<String> getUserList();
    byte[] getVersion();
    String getVersionString();
}
