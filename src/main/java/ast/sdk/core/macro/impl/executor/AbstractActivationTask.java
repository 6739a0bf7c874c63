/*
 * Forwards each AstSdkListener callback unchanged to the wrapped listener and each
 * AstUpdateListener callback to an UpdateListenerProxy. A subclass can therefore hand itself to
 * the SDK and override only the callbacks its step reacts to. Callbacks a subclass does not
 * override always reach listener. Update callbacks reach updateListener only when one was given
 * and are dropped otherwise. No state is kept besides the two targets, so events reach them in the
 * order the SDK calls them.
 */
package ast.sdk.core.macro.impl.executor;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstUpdateListener;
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
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;
import java.util.List;

import app.ast.sdkbridge.UpdateListenerProxy;

/**
 * Base of the anonymous-activation tasks: every SDK callback goes on to listener and every update
 * callback to updateListener (when one was given). A task overrides the callbacks it handles.
 */
public abstract class AbstractActivationTask implements AstSdkListener, AstUpdateListener {

    /**
     * Every forwarding method dereferences this without a null check, so a null listener makes
     * each forwarded callback throw NullPointerException.
     */
    public final AstSdkListener listener;

    /**
     * Null when the task is built through the one-argument constructor; the three update callbacks
     * then do nothing.
     */
    public final UpdateListenerProxy updateListener;

    public AbstractActivationTask(AstSdkListener listener) {
        // Passes a null update target, so a task built this way ignores all update events.
        this(listener, null);
    }

    public AbstractActivationTask(AstSdkListener listener, UpdateListenerProxy updateListener) {
        this.listener = listener;
        this.updateListener = updateListener;
    }

    @Override
    public void appExit(int exitCode) {
        // The exit code is handed on as is; this class does nothing else on exit.
        listener.appExit(exitCode);
    }

    @Override
    public Object getAppConfigParameter(AstConfigParameter key) {
        // This is the only forwarding method with a result: the SDK receives whatever the wrapped
        // listener returns, including null.
        return listener.getAppConfigParameter(key);
    }

    @Override
    public void onActivationBegin(AstDeviceType deviceType) {
        // Begin and end are forwarded separately, so a subclass that overrides only
        // onActivationEnd still lets the listener see the begin.
        listener.onActivationBegin(deviceType);
    }

    @Override
    public void onActivationEnd(AstDeviceType deviceType, AstStatus status) {
        listener.onActivationEnd(deviceType, status);
    }

    @Override
    public void onAlert(AstDeviceType deviceType, int alertType, int progress) {
        // alertType and progress are passed on without being read or range-checked.
        listener.onAlert(deviceType, alertType, progress);
    }

    @Override
    public void onBusyBegin() {
        // No counter tracks begin and end, so pairing nested busy phases is left to the listener.
        listener.onBusyBegin();
    }

    @Override
    public void onBusyEnd() {
        listener.onBusyEnd();
    }

    @Override
    public void onCertificateDataAvailable(AstDeviceType deviceType, byte[] certificateData) {
        // The array is handed on without a copy, so the listener and the SDK share the same bytes.
        listener.onCertificateDataAvailable(deviceType, certificateData);
    }

    @Override
    public void onConnectHwDeviceEnd(AstStatus status) {
        listener.onConnectHwDeviceEnd(status);
    }

    @Override
    public void onDeactivateEnd(AstStatus status, List<String> usernames) {
        // The usernames list reaches the listener as the same object the SDK passed.
        listener.onDeactivateEnd(status, usernames);
    }

    @Override
    public void onDetectHwDevicesEnd(AstStatus status, List<String> hwDeviceIds) {
        listener.onDetectHwDevicesEnd(status, hwDeviceIds);
    }

    @Override
    public void onDeviceConnection(AstDeviceType deviceType, AstConnectionState state) {
        listener.onDeviceConnection(deviceType, state);
    }

    @Override
    public void onDisconnectHwDeviceEnd(AstStatus status) {
        listener.onDisconnectHwDeviceEnd(status);
    }

    @Override
    public void onDisplayMessage(AstDeviceType deviceType, String htmlMessage, AstMessageType messageType) {
        listener.onDisplayMessage(deviceType, htmlMessage, messageType);
    }

    @Override
    public void onGetPropertyBegin(AstDeviceType deviceType, AstStatus status) {
        listener.onGetPropertyBegin(deviceType, status);
    }

    @Override
    public void onGetPropertyEnd(AstDeviceType deviceType, AstStatus status, byte[] propertyData, AstPropertyType propertyType, int totalLength, int bytesLeft) {
        // The property data and both length counters reach the listener as received; this class
        // keeps none of them between calls.
        listener.onGetPropertyEnd(deviceType, status, propertyData, propertyType, totalLength, bytesLeft);
    }

    @Override
    public void onInfoHardwareDisplayMessageBegin() {
        listener.onInfoHardwareDisplayMessageBegin();
    }

    @Override
    public void onInfoHardwareDisplayMessageEnd() {
        listener.onInfoHardwareDisplayMessageEnd();
    }

    @Override
    public void onInfoHardwareTransactionBegin() {
        listener.onInfoHardwareTransactionBegin();
    }

    @Override
    public void onInfoHardwareTransactionEnd() {
        listener.onInfoHardwareTransactionEnd();
    }

    @Override
    public void onInformationAvailable(AstContextType contextType, AstInformationKey key, Object data) {
        listener.onInformationAvailable(contextType, key, data);
    }

    @Override
    public void onLoginBegin(AstDeviceType deviceType, List<String> usernames) {
        listener.onLoginBegin(deviceType, usernames);
    }

    @Override
    public void onLoginEnd(AstDeviceType deviceType, AstStatus status, String statusText, String username, int pinState, int ocraState) {
        // statusText, username, pinState and ocraState are passed on unread.
        listener.onLoginEnd(deviceType, status, statusText, username, pinState, ocraState);
    }

    @Override
    public void onPinChangeBegin(AstDeviceType deviceType, AstStatus status) {
        listener.onPinChangeBegin(deviceType, status);
    }

    @Override
    public void onPinChangeEnd(AstDeviceType deviceType, AstStatus status, int eventId) {
        listener.onPinChangeEnd(deviceType, status, eventId);
    }

    @Override
    public void onPinRequiredBegin(AstDeviceType deviceType, AstPinReason pinReason) {
        listener.onPinRequiredBegin(deviceType, pinReason);
    }

    @Override
    public void onPinRequiredEnd(AstDeviceType deviceType, AstStatus status, int eventId) {
        listener.onPinRequiredEnd(deviceType, status, eventId);
    }

    @Override
    public void onPinUnblockBegin() {
        listener.onPinUnblockBegin();
    }

    @Override
    public void onPinUnblockEnd(AstStatus status, int eventId) {
        listener.onPinUnblockEnd(status, eventId);
    }

    @Override
    public void onPropertySynchronization(String name, AstPropertyOwner owner, AstPropertySynchronizationDirection direction, AstStatus status) {
        listener.onPropertySynchronization(name, owner, direction, status);
    }

    @Override
    public void onReActivationEnd(AstStatus status) {
        listener.onReActivationEnd(status);
    }

    @Override
    public void onRegisterMessagingEnd(AstStatus status) {
        listener.onRegisterMessagingEnd(status);
    }

    @Override
    public void onRegisterOfflineFunctionsEnd(AstStatus status) {
        listener.onRegisterOfflineFunctionsEnd(status);
    }

    @Override
    public void onReport(AstDeviceType deviceType, int reportId) {
        listener.onReport(deviceType, reportId);
    }

    @Override
    public void onServerConnection(AstDeviceType deviceType, AstConnectionState state) {
        listener.onServerConnection(deviceType, state);
    }

    @Override
    public void onSetPropertyBegin(AstDeviceType deviceType, AstStatus status) {
        listener.onSetPropertyBegin(deviceType, status);
    }

    @Override
    public void onSetPropertyEnd(AstDeviceType deviceType, AstStatus status, int totalLength, int bytesLeft) {
        listener.onSetPropertyEnd(deviceType, status, totalLength, bytesLeft);
    }

    @Override
    public void onSetUserIdEnd(AstStatus status) {
        listener.onSetUserIdEnd(status);
    }

    @Override
    public void onTransactionBegin(AstDeviceType deviceType, String htmlMessage, AstConfirmationType confirmationType) {
        // htmlMessage is forwarded without any change or escaping.
        listener.onTransactionBegin(deviceType, htmlMessage, confirmationType);
    }

    @Override
    public void onTransactionBlockBegin(AstDeviceType deviceType, int userAttempts) {
        listener.onTransactionBlockBegin(deviceType, userAttempts);
    }

    @Override
    public void onTransactionBlockEnd(AstDeviceType deviceType) {
        listener.onTransactionBlockEnd(deviceType);
    }

    @Override
    public void onTransactionEnd(AstDeviceType deviceType, AstStatus status) {
        listener.onTransactionEnd(deviceType, status);
    }

    @Override
    public void onTransportPinBegin(AstCheckPinReason checkPinReason) {
        listener.onTransportPinBegin(checkPinReason);
    }

    @Override
    public void onTransportPinEnd(AstStatus status) {
        listener.onTransportPinEnd(status);
    }

    @Override
    public void onUrlBlocked(String url, AstUrlBlockedReason reason) {
        // The URL and reason reach the listener unchanged; a subclass that overrides this must
        // forward them itself if the listener should still see them.
        listener.onUrlBlocked(url, reason);
    }

    @Override
    public void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus updateStatus) {
        // Without an update target the call is dropped; it does not fall back to listener, which
        // has no update callbacks.
        if (updateListener != null) {
            updateListener.onOpenInfoUrlEnd(deviceType, updateStatus);
        }
    }

    @Override
    public void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus updateStatus) {
        if (updateListener != null) {
            updateListener.onUpdateBegin(deviceType, updateStatus);
        }
    }

    @Override
    public void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus astStatus, String s, String s1, AstUpdateType updateType, int i) {
        if (updateListener != null) {
            // The two strings and the int are passed on in the order they arrive.
            updateListener.onUpdateInformationAvailable(deviceType, astStatus, s, s1, updateType, i);
        }
    }

}
