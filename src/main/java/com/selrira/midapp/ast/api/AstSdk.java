/*
 * Declares everything the app can call on the SDK: init, suspend, resume and exit, activation and
 * login, PIN handling, properties, hardware devices, web views and hardened downloads. Most
 * operations return void, and many have callbacks of matching names in AstSdkListener, such as
 * doLogin with onLoginBegin and onLoginEnd. The register methods return a function object for one
 * area and take the listener for that area. Several operations come both in a String form and in a
 * char[] form with the same inputs.
 */
package com.selrira.midapp.ast.api;

import android.app.Activity;
import android.webkit.WebView;
import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.enums.AstAttribute;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstCookieCleaning;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.information.AstInformation;
import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;
import java.io.InputStream;
import java.net.URL;

/**
 * The SDK as the app sees it; SdkProvider.getSdk makes one.
 */
public interface AstSdk {
    void closeWebView(Activity paramActivity);
    void closeWebViews();
    void doActivation(AstDeviceType paramAstDeviceType, String paramString1, String paramString2, String paramString3);
    /**
     * char[] form of the overload above; the caller can overwrite a char[] argument after the
     * call, which is not possible with a String.
     */
    void doActivation(AstDeviceType paramAstDeviceType, char[] paramArrayOfChar, String paramString, char[] paramArrayOfChar1);
    /**
     * Takes one more char[] than the overload above and has no String counterpart.
     */
    void doActivation(AstDeviceType paramAstDeviceType, char[] paramArrayOfChar1, String paramString, char[] paramArrayOfChar2, char[] paramArrayOfChar3);
    void doCheckServerReachable();
    void doConnectHwDevice(String paramString);
    void doDeactivate(String paramString);
    void doDetectHwDevices();
    void doDisconnectHwDevice();
    void doGetProperty(AstDeviceType paramAstDeviceType, String paramString, AstPropertyOwner paramAstPropertyOwner);
    void doGetPropertyRequest(AstDeviceType paramAstDeviceType);
    void doLogin(AstDeviceType paramAstDeviceType, String paramString1, String paramString2);
    void doLogin(AstDeviceType paramAstDeviceType, char[] paramArrayOfChar, String paramString);
    void doPinChange(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, String paramString1, String paramString2);
    void doPinChange(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, char[] paramArrayOfChar1, char[] paramArrayOfChar2);
    void doPinChangeRequest(AstDeviceType paramAstDeviceType);
    void doPinRequired(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, String paramString);
    void doPinRequired(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, char[] paramArrayOfChar);
    void doPinUnblock(String paramString1, String paramString2);
    void doPinUnblock(char[] paramArrayOfChar1, char[] paramArrayOfChar2);
    void doReactivation(String paramString1, String paramString2, String paramString3);
    void doReactivation(char[] paramArrayOfChar1, String paramString, char[] paramArrayOfChar2);
    AstMessaging doRegisterMessaging(AstMessagingListener paramAstMessagingListener);
    AstOfflineFunctions doRegisterOfflineFunctions(AstOfflineFunctionsListener paramAstOfflineFunctionsListener);
    void doSetProperty(AstDeviceType paramAstDeviceType, String paramString, byte[] paramArrayOfByte, AstPropertyType paramAstPropertyType, AstPropertyOwner paramAstPropertyOwner, int paramInt1, int paramInt2);
    void doSetPropertyRequest(AstDeviceType paramAstDeviceType);
    void doSetUserId(String paramString);
    void doTransaction(AstDeviceType paramAstDeviceType, AstConfirmation paramAstConfirmation, String paramString);
    void doTransportPin(String paramString1, String paramString2);
    void doTransportPin(char[] paramArrayOfChar1, char[] paramArrayOfChar2);
    void enableAtcResynchronizationDuringNextLogin();
    void enableCookieSharing(boolean paramBoolean);
    void exit(int paramInt);
    /**
     * Same as exit(int) but with an explicit cookie-cleaning choice; init has the same pair of
     * overloads.
     */
    void exit(int paramInt, AstCookieCleaning paramAstCookieCleaning);
    byte[] getAppConfigParameterData();
    AstChannel getAstChannel();
    InputStream getHardenedDownload(URL paramURL);
    AstInformation getInformation();
    AstMacroSdk getMacroSdk();
    /**
     * Returns its AstStatus directly rather than through a callback, as resume does.
     */
    AstStatus init(String paramString1, byte[] paramArrayOfByte, String paramString2);
    AstStatus init(String paramString1, byte[] paramArrayOfByte, String paramString2, AstCookieCleaning paramAstCookieCleaning);
    /**
     * Returns the created WebView; closeWebView and closeWebViews are the close calls of matching
     * names.
     */
    WebView openWebView(Activity paramActivity, String paramString);
    WebView openWebView(Activity paramActivity, String paramString, AstWebViewListener paramAstWebViewListener);
    void registerAppLogging(AstLogListener paramAstLogListener);
    AstKeystorage registerKeystorage(AstKeystorageListener paramAstKeystorageListener);
    /**
     * Takes the value as raw bytes; ACTIVATION_CODE is the only AstAttribute key.
     */
    void setAttribute(AstAttribute attribute, byte[] value);
    AstUpdate registerUpdate(AstUpdateListener paramAstUpdateListener);
    /**
     * resume returns a status, while suspend returns nothing.
     */
    AstStatus resume();
    void suspend();
    @Deprecated
    void deactivate();
}
