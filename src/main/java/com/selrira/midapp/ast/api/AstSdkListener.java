/*
 * Lists every callback the SDK can make into the app, one method per event. Many come in begin and
 * end pairs, such as onLoginBegin and onLoginEnd. Every method returns void except
 * getAppConfigParameter, the one place where the SDK asks the app for a value.
 * AbstractActivationTask implements this interface by forwarding each call.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstCheckPinReason;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmationType;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstMessageType;
import com.selrira.midapp.ast.api.enums.AstPinReason;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;
import java.util.List;

/**
 * Callbacks from the SDK to the app; LoggingSdkListener logs each and forwards it.
 */
public interface AstSdkListener {
    void appExit(int exitCode);
    /**
     * The only callback with a result: it returns the app's value for the given key as an Object
     * that the caller must cast.
     */
    Object getAppConfigParameter(AstConfigParameter key);
    void onActivationBegin(AstDeviceType deviceType);
    void onActivationEnd(AstDeviceType deviceType, AstStatus status);
    /**
     * alertType and progress are plain ints with no enum behind them here.
     */
    void onAlert(AstDeviceType deviceType, int alertType, int progress);
    void onBusyBegin();
    void onBusyEnd();
    void onCertificateDataAvailable(AstDeviceType deviceType, byte[] certificateData);
    void onConnectHwDeviceEnd(AstStatus status);
    void onDeactivateEnd(AstStatus status, List<String> usernames);
    void onDetectHwDevicesEnd(AstStatus status, List<String> hwDeviceIds);
    void onDeviceConnection(AstDeviceType deviceType, AstConnectionState state);
    void onDisconnectHwDeviceEnd(AstStatus status);
    void onDisplayMessage(AstDeviceType deviceType, String htmlMessage, AstMessageType messageType);
    void onGetPropertyBegin(AstDeviceType deviceType, AstStatus status);
    void onGetPropertyEnd(AstDeviceType deviceType, AstStatus status, byte[] propertyData, AstPropertyType propertyType, int totalLength, int bytesLeft);
    void onInfoHardwareDisplayMessageBegin();
    void onInfoHardwareDisplayMessageEnd();
    void onInfoHardwareTransactionBegin();
    void onInfoHardwareTransactionEnd();
    void onInformationAvailable(AstContextType contextType, AstInformationKey key, Object data);
    void onLoginBegin(AstDeviceType deviceType, List<String> usernames);
    /**
     * Carries statusText, username and two int states, pinState and ocraState, next to the status.
     */
    void onLoginEnd(AstDeviceType deviceType, AstStatus status, String statusText, String username, int pinState, int ocraState);
    void onPinChangeBegin(AstDeviceType deviceType, AstStatus status);
    void onPinChangeEnd(AstDeviceType deviceType, AstStatus status, int eventId);
    void onPinRequiredBegin(AstDeviceType deviceType, AstPinReason pinReason);
    void onPinRequiredEnd(AstDeviceType deviceType, AstStatus status, int eventId);
    void onPinUnblockBegin();
    void onPinUnblockEnd(AstStatus status, int eventId);
    void onPropertySynchronization(String name, AstPropertyOwner owner, AstPropertySynchronizationDirection direction, AstStatus status);
    void onReActivationEnd(AstStatus status);
    void onRegisterMessagingEnd(AstStatus status);
    void onRegisterOfflineFunctionsEnd(AstStatus status);
    void onReport(AstDeviceType deviceType, int reportId);
    void onServerConnection(AstDeviceType deviceType, AstConnectionState state);
    void onSetPropertyBegin(AstDeviceType deviceType, AstStatus status);
    /**
     * Unlike onGetPropertyEnd, this carries no property data, only the two length counters.
     */
    void onSetPropertyEnd(AstDeviceType deviceType, AstStatus status, int totalLength, int bytesLeft);
    void onSetUserIdEnd(AstStatus status);
    void onTransactionBegin(AstDeviceType deviceType, String htmlMessage, AstConfirmationType confirmationType);
    void onTransactionBlockBegin(AstDeviceType deviceType, int userAttempts);
    void onTransactionBlockEnd(AstDeviceType deviceType);
    void onTransactionEnd(AstDeviceType deviceType, AstStatus status);
    void onTransportPinBegin(AstCheckPinReason checkPinReason);
    void onTransportPinEnd(AstStatus status);
    /**
     * MidWebView.isAllowed reports each URL its whitelist refuses through a method of this name,
     * with reason WHITE_LIST_ERROR.
     */
    void onUrlBlocked(String url, AstUrlBlockedReason reason);
}
