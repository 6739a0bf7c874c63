// Stand-in for the SDK's native core (the JNI class of the "nb" library), which no registry
// serves. Members are the ones the SDK layer calls; issue [sdk-core] gives them the real local
// work. Until then each call does nothing and reports failure where a status is returned.
package com.selrira.midapp.ast.sdk.sdkapi;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;

public class SdkInterface {

    /** Status the core returns for a call it cannot serve. */
    private static final int FAILED = 50;

    public static void initClass() {
    }

    // lifecycle
    public int createSdk(Object[][] callbacks, Context context, AssetManager assets, Intent intent) { return FAILED; }
    public void setJavaWrapperCallbacks(Object[][] callbacks) { }
    public int init(String locale, byte[] version, String appName) { return FAILED; }
    public int resume() { return FAILED; }
    public void suspend() { }
    public void exit(int code) { }
    public void resetLogging() { }
    /** 1 for the release library. */
    public int nb_15() { return 1; }
    public boolean nb_21() { return false; }
    public String[] nb_12(long id) { return new String[0]; }
    public void doAlert(int deviceType, int major, int minor) { }
    public void setBtDeviceAlert(int code) { }

    // user functions
    public void doActivation(int deviceType, byte[] pin, String userId, byte[] activationCode) { }
    public void doActivation(int deviceType, byte[] pin, String userId, byte[] activationCode, byte[] transportPin) { }
    public void doReactivation(byte[] pin, String userId, byte[] activationCode) { }
    public void doLogin(int deviceType, byte[] pin, String userId) { }
    public void doDeactivate(String userId) { }
    public void doSetUserId(String userId) { }
    public void enableAtcResynchronizationDuringNextLogin() { }
    public void doPinChangeRequest(int deviceType) { }
    public void doPinChange(int deviceType, int confirmation, byte[] oldPin, byte[] newPin) { }
    public void doPinRequired(int deviceType, int confirmation, byte[] pin) { }
    public void doPinUnblock(byte[] puk, byte[] newPin) { }
    public void doTransportPin(byte[] transportPin, byte[] newPin) { }
    public void doTransaction(int deviceType, int confirmation, String data) { }
    public void doGetPropertyRequest(int deviceType) { }
    public void doGetProperty(int deviceType, byte[] name, int owner) { }
    public void doSetPropertyRequest(int deviceType) { }
    public void doSetProperty(int deviceType, byte[] name, byte[] value, int type, int owner, int totalLength, int bytesLeft) { }
    public void doCheckServerReachable() { }
    public void setAttribute(int attribute, byte[] value) { }

    // hardware device
    public void doDetectHwDevices() { }
    public void doConnectHwDevice(String deviceId) { }
    public void doDisconnectHwDevice() { }
    public void setBtDevice(Object[][] callbacks) { }

    // offline functions
    public void doRegisterOfflineFunctions(Object[][] callbacks) { }
    public void doGenerateOtp(byte[] challenge) { }
    public void doGenerateSecureSequence(byte[] sequence) { }
    public void doGetReSynchronizationData() { }
    public void doProvidePin(int confirmation, byte[] pin) { }

    // keystorage
    public void registerKeystorage(Object[][] callbacks) { }
    public void doOpenKeystorage(byte[] password) { }
    public void doSetPassword(byte[] password) { }
    public void doChangePassword(byte[] oldPassword, byte[] newPassword) { }
    public void doResetPassword(byte[] password) { }

    // update
    public void registerUpdate(Object[][] callbacks, Intent viewIntent) { }
    public void doStartUpdate(int deviceType) { }
    public void doOpenInfoUrl(int deviceType) { }

    // messaging
    public void doRegisterMessaging(Object[][] callbacks) { }
    public void doCreateIdentity() { }
    public void doDeleteIdentity() { }
    public void doGetCertificates() { }
    public void doExportIdentity(int keyMode, byte[] secret) { }
    public void doImport(int keyMode, byte[] identity, byte[] secret) { }
    public long createNewMessageSecurity() { return 0; }
    public void destroyMessageSecurity(long handle) { }
    public int encrypt(long handle, byte[] clear, Object[] certificates, ByteArrayOutputStream out) { return FAILED; }
    public int decrypt(long handle, byte[] encrypted, ByteArrayOutputStream out) { return FAILED; }
    public int sign(long handle, byte[] clear, ByteArrayOutputStream out) { return FAILED; }
    public int verify(long handle, byte[] signature, ByteArrayOutputStream clear, ByteArrayOutputStream sender) { return FAILED; }
    public long createNewAccessTokenSecurity() { return 0; }
    public void destroyAccessTokenSecurity(long handle) { }
    public int generateAccessToken(long handle, byte[] span, ByteArrayOutputStream out) { return FAILED; }
    public int verifyAccessToken(long handle, byte[] span, byte[] token) { return FAILED; }
    public long createNewMediaEncrypt() { return 0; }
    public long createNewMediaDecrypt() { return 0; }
    public long createNewMediaSign() { return 0; }
    public long createNewMediaVerify() { return 0; }
    public void destroyMediaEncrypt(long handle) { }
    public void destroyMediaDecrypt(long handle) { }
    public void destroyMediaSign(long handle) { }
    public void destroyMediaVerify(long handle) { }
    public int initMediaEncrypt(long handle) { return FAILED; }
    public int initMediaDecrypt(long handle, byte[] key) { return FAILED; }
    public int initMediaSign(long handle) { return FAILED; }
    public int initMediaVerify(long handle, byte[] signature) { return FAILED; }
    public int updateMediaEncrypt(long handle, byte[] data, ByteArrayOutputStream out) { return FAILED; }
    public int updateMediaDecrypt(long handle, byte[] data, ByteArrayOutputStream out) { return FAILED; }
    public int updateMediaSign(long handle, byte[] data) { return FAILED; }
    public int updateMediaVerify(long handle, byte[] data) { return FAILED; }
    public int finalMediaEncrypt(long handle, ByteArrayOutputStream out) { return FAILED; }
    public int finalMediaDecrypt(long handle) { return FAILED; }
    public int finalMediaSign(long handle, ByteArrayOutputStream out) { return FAILED; }
    public int finalMediaVerify(long handle, ByteArrayOutputStream out) { return FAILED; }

    // HTTP channel
    public int nb_11(long threadId, byte[] trustedCertsPem) { return 15; }
    public int nb_3a(long threadId, byte[] url, byte[] body, int timeout, boolean post, String[] headers) { return 106; }
    public byte[] nb_4(long threadId) { return new byte[0]; }
    public void nb_6a(long threadId) { }
    public void nb_6b(long threadId) { }
    public void nb_13(boolean cookiesEnabled) { }

    // WebView proxy
    public int nb_17(byte[] trustedCertsPem) { return -1; }
    public boolean nb_18(String host) { return false; }
    public void nb_19(WebView webView) { }
    public void nb_20(WebView webView) { }
    public void nb_22() { }
    public byte[] getProxyPublicKey() { return new byte[0]; }
}
