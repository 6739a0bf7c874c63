/*
 * Wraps an AstSdkListener so each SDK callback is first written to the log under this class's tag
 * and then forwarded unchanged to the current delegate. The delegate starts as the listener given
 * to the constructor, which is kept as the default; setListener swaps in another one, and passing
 * null restores the default. Entries show the callback name and its simple arguments, while bulky
 * ones such as byte arrays, HTML text, property data and device ID lists are elided or reduced to
 * a byte count. Logging happens before forwarding, on the calling thread.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.AstSdkListener;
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

public class LoggingSdkListener implements AstSdkListener {

    /**
     * Computed once when the class loads and shared by every entry this listener writes, so all
     * its log lines carry the same tag.
     */
    public static final String logTag = Logger.tagOf(LoggingSdkListener.class);

    /**
     * The listener passed to the constructor; being final, it stays the fallback that
     * setListener(null) returns to for the life of this object.
     */
    public final AstSdkListener defaultListener;

    /**
     * Receives every forwarded callback; setListener reassigns it, so a swap takes effect from the
     * next callback that reads it.
     */
    public AstSdkListener listener;

    /**
     * Starts with the current delegate equal to the default. A null argument is stored as is, so
     * each later callback would log and then throw NullPointerException when forwarding, and
     * setListener(null) would restore that same null.
     */
    public LoggingSdkListener(final AstSdkListener listener) {
        this.defaultListener = listener;
        this.listener = this.defaultListener;
    }

    /**
     * Returns the constructor's listener, not the one in use, which can differ after setListener.
     */
    public AstSdkListener getDefaultListener() {
        return this.defaultListener;
    }

    @Override
    public void appExit(int exitCode) {
        // Logs as appExit(<code>), e.g. appExit(0), before forwarding, so the entry is written
        // even if the delegate never returns.
        Logger.LOG.newEntry(logTag).append("appExit(").appendInt(exitCode).append(")").flush();
        this.listener.appExit(exitCode);
    }

    /**
     * A null argument falls back to the default rather than clearing the delegate, so listener is
     * non-null after this call whenever the default is non-null.
     */
    public void setListener(final AstSdkListener l) {
        if (l == null) {
            this.listener = this.defaultListener;
        } else {
            this.listener = l;
        }
    }

    @Override
    public Object getAppConfigParameter(final AstConfigParameter key) {
        // The key is written with appendValue; the delegate's return value is handed back
        // unchanged and is not logged.
        Logger.LOG.newEntry(logTag).append("getAppConfigParameter(").appendValue(key).append(")").flush();
        return this.listener.getAppConfigParameter(key);
    }

    @Override
    public void onActivationBegin(final AstDeviceType deviceType) {
        Logger.LOG.newEntry(logTag).append("onActivationBegin(").appendValue(deviceType).append(")").flush();
        this.listener.onActivationBegin(deviceType);
    }

    @Override
    public void onActivationEnd(final AstDeviceType deviceType, final AstStatus status) {
        // The chain returned by LogChain.withDevice, given the tag, the opening text, the device
        // type and the separator, is continued here with the status and flushed; the other device
        // callbacks below follow the same pattern.
        LogChain.withDevice(Logger.LOG, logTag, "onActivationEnd(", deviceType, ", ").appendValue(status).append(")").flush();
        this.listener.onActivationEnd(deviceType, status);
    }

    @Override
    public void onAlert(final AstDeviceType deviceType, int alertType, int progress) {
        // Both ints are logged raw, e.g. alert 3 at progress 50 ends the entry with ", 3, 50)";
        // their meaning is left to the delegate.
        LogChain.withDevice(Logger.LOG, logTag, "onAlert(", deviceType, ", ").appendInt(alertType).append(", ").appendInt(progress).append(")").flush();
        this.listener.onAlert(deviceType, alertType, progress);
    }

    @Override
    public void onBusyBegin() {
        // LogWriter.log writes one fixed message for callbacks without arguments; this one and
        // onBusyEnd log the bare name without parentheses.
        LogWriter.log(Logger.LOG, logTag, "onBusyBegin");
        this.listener.onBusyBegin();
    }

    @Override
    public void onBusyEnd() {
        LogWriter.log(Logger.LOG, logTag, "onBusyEnd");
        this.listener.onBusyEnd();
    }

    @Override
    public void onCertificateDataAvailable(final AstDeviceType deviceType, final byte[] certificateData) {
        // The certificate bytes are not written; ", ...)" marks the omitted argument, and the
        // array reaches the delegate untouched.
        Logger.LOG.newEntry(logTag).append("onCertificateDataAvailable(").appendValue(deviceType).append(", ...)").flush();
        this.listener.onCertificateDataAvailable(deviceType, certificateData);
    }

    @Override
    public void onConnectHwDeviceEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onConnectHwDeviceEnd(").appendValue(status).append(")").flush();
        this.listener.onConnectHwDeviceEnd(status);
    }

    @Override
    public void onDeactivateEnd(final AstStatus status, final List<String> usernames) {
        // Builds ", name" per username, e.g. [u1, u2] gives ", u1, u2", so the entry reads
        // onDeactivateEnd(<status>, u1, u2); an empty list leaves the text empty. A null list
        // throws NullPointerException here, before anything is logged or forwarded.
        StringBuilder sb = new StringBuilder();
        for (final String username : usernames) {
            sb.append(", ");
            sb.append(username);
        }
        // The joined names are added with append, whereas onLoginBegin adds the same kind of text
        // with appendText.
        Logger.LOG.newEntry(logTag).append("onDeactivateEnd(").appendValue(status).append(sb.toString()).append(")").flush();
        this.listener.onDeactivateEnd(status, usernames);
    }

    @Override
    public void onDetectHwDevicesEnd(final AstStatus status, final List<String> hwDeviceIds) {
        // Only the status is logged; the detected device IDs are elided.
        Logger.LOG.newEntry(logTag).append("onDetectHwDevicesEnd(").appendValue(status).append(", ...)").flush();
        this.listener.onDetectHwDevicesEnd(status, hwDeviceIds);
    }

    @Override
    public void onDeviceConnection(final AstDeviceType deviceType, final AstConnectionState state) {
        LogChain.withDevice(Logger.LOG, logTag, "onDeviceConnection(", deviceType, ", ").appendValue(state).append(")").flush();
        this.listener.onDeviceConnection(deviceType, state);
    }

    @Override
    public void onDisconnectHwDeviceEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onDisconnectHwDeviceEnd(").appendValue(status).append(")").flush();
        this.listener.onDisconnectHwDeviceEnd(status);
    }

    @Override
    public void onDisplayMessage(final AstDeviceType deviceType, final String htmlMessage, final AstMessageType messageType) {
        // Counts the message's bytes in the platform default charset, UTF-8 on Android, so "Grüße"
        // gives 1+1+2+2+1 = 7 bytes. A null message logs as 0 bytes, and the text itself is never
        // logged.
        int byteCount = 0;
        if ((htmlMessage != null) && (htmlMessage.getBytes() != null)) {
            byteCount = htmlMessage.getBytes().length;
        }
        // Only the size is written, e.g. "<7 bytes>)"; the message type is not logged at all.
        LogChain.withDevice(Logger.LOG, logTag, "onDisplayMessage(", deviceType, ", <").appendInt(byteCount).append(" bytes>)").flush();
        this.listener.onDisplayMessage(deviceType, htmlMessage, messageType);
    }

    @Override
    public void onGetPropertyBegin(final AstDeviceType deviceType, final AstStatus status) {
        LogChain.withDevice(Logger.LOG, logTag, "onGetPropertyBegin(", deviceType, ", ").appendValue(status).append(")").flush();
        this.listener.onGetPropertyBegin(deviceType, status);
    }

    @Override
    public void onGetPropertyEnd(final AstDeviceType deviceType, final AstStatus status, final byte[] propertyData, final AstPropertyType propertyType, final int totalLength, final int bytesLeft) {
        // Property data, type, total length and bytes left are all elided, unlike
        // onSetPropertyEnd, which logs both lengths.
        LogChain.withDevice(Logger.LOG, logTag, "onGetPropertyEnd(", deviceType, ", ").appendValue(status).append(", ...)").flush();
        this.listener.onGetPropertyEnd(deviceType, status, propertyData, propertyType, totalLength, bytesLeft);
    }

    @Override
    public void onInfoHardwareDisplayMessageBegin() {
        // The four info-hardware callbacks log their name followed by "()".
        LogWriter.log(Logger.LOG, logTag, "onInfoHardwareDisplayMessageBegin()");
        this.listener.onInfoHardwareDisplayMessageBegin();
    }

    @Override
    public void onInfoHardwareDisplayMessageEnd() {
        LogWriter.log(Logger.LOG, logTag, "onInfoHardwareDisplayMessageEnd()");
        this.listener.onInfoHardwareDisplayMessageEnd();
    }

    @Override
    public void onInfoHardwareTransactionBegin() {
        LogWriter.log(Logger.LOG, logTag, "onInfoHardwareTransactionBegin()");
        this.listener.onInfoHardwareTransactionBegin();
    }

    @Override
    public void onInfoHardwareTransactionEnd() {
        LogWriter.log(Logger.LOG, logTag, "onInfoHardwareTransactionEnd()");
        this.listener.onInfoHardwareTransactionEnd();
    }

    @Override
    public void onInformationAvailable(final AstContextType contextType, final AstInformationKey key, final Object data) {
        // The context type and key are logged; the data object is elided, so nothing here formats
        // it.
        Logger.LOG.newEntry(logTag).append("onInformationAvailable(").appendValue(contextType).append(", ").appendValue(key).append(", ...)").flush();
        this.listener.onInformationAvailable(contextType, key, data);
    }

    @Override
    public void onLoginBegin(final AstDeviceType deviceType, final List<String> usernames) {
        StringBuilder sb = new StringBuilder();
        for (final String username: usernames) {
            sb.append(", ");
            sb.append(username);
        }
        // The usernames are joined as in onDeactivateEnd, with the same NullPointerException on a
        // null list, and added via appendText.
        Logger.LOG.newEntry(logTag).append("onLoginBegin(").appendValue(deviceType).appendText(sb.toString()).append(")").flush();
        this.listener.onLoginBegin(deviceType, usernames);
    }

    @Override
    public void onLoginEnd(final AstDeviceType deviceType, final AstStatus status, final String statusText, final String username, final int pinState, final int ocraState) {
        // Only the status follows the device; statusText, username, pinState and ocraState are
        // elided.
        LogChain.withDevice(Logger.LOG, logTag, "onLoginEnd(", deviceType, ", ").appendValue(status).append(", ...)").flush();
        this.listener.onLoginEnd(deviceType, status, statusText, username, pinState, ocraState);
    }

    @Override
    public void onPinChangeBegin(final AstDeviceType deviceType, final AstStatus status) {
        LogChain.withDevice(Logger.LOG, logTag, "onPinChangeBegin(", deviceType, ", ").appendValue(status).append(")").flush();
        this.listener.onPinChangeBegin(deviceType, status);
    }

    @Override
    public void onPinChangeEnd(final AstDeviceType deviceType, final AstStatus status, final int eventId) {
        // The event ID follows the status as a plain int, e.g. ", 12)".
        LogChain.withDevice(Logger.LOG, logTag, "onPinChangeEnd(", deviceType, ", ").appendValue(status).append(", ").appendInt(eventId).append(")").flush();
        this.listener.onPinChangeEnd(deviceType, status, eventId);
    }

    @Override
    public void onPinRequiredBegin(final AstDeviceType deviceType, final AstPinReason pinReason) {
        LogChain.withDevice(Logger.LOG, logTag, "onPinRequiredBegin(", deviceType, ", ").appendValue(pinReason).append(")").flush();
        this.listener.onPinRequiredBegin(deviceType, pinReason);
    }

    @Override
    public void onPinRequiredEnd(final AstDeviceType deviceType, final AstStatus status, final int eventId) {
        LogChain.withDevice(Logger.LOG, logTag, "onPinRequiredEnd(", deviceType, ", ").appendValue(status).append(", ").appendInt(eventId).append(")").flush();
        this.listener.onPinRequiredEnd(deviceType, status, eventId);
    }

    @Override
    public void onPinUnblockBegin() {
        LogWriter.log(Logger.LOG, logTag, "onPinUnblockBegin()");
        this.listener.onPinUnblockBegin();
    }

    @Override
    public void onPinUnblockEnd(final AstStatus status, final int eventId) {
        // No device type here, so the entry is built directly with newEntry instead of
        // LogChain.withDevice.
        Logger.LOG.newEntry(logTag).append("onPinUnblockEnd(").appendValue(status).append(", ").appendInt(eventId).append(")").flush();
        this.listener.onPinUnblockEnd(status, eventId);
    }

    @Override
    public void onPropertySynchronization(final String name, final AstPropertyOwner owner, final AstPropertySynchronizationDirection direction, final AstStatus status) {
        // The property name goes through appendText and the three enum arguments through
        // appendValue, in parameter order.
        Logger.LOG.newEntry(logTag).append("onPropertySynchronization(").appendText(name).append(", ").appendValue(owner).append(", ").appendValue(direction).append(", ").appendValue(status).append(")").flush();
        this.listener.onPropertySynchronization(name, owner, direction, status);
    }

    @Override
    public void onReActivationEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onReActivationEnd(").appendValue(status).append(")").flush();
        this.listener.onReActivationEnd(status);
    }

    @Override
    public void onRegisterMessagingEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onRegisterMessagingEnd(").appendValue(status).append(")").flush();
        this.listener.onRegisterMessagingEnd(status);
    }

    @Override
    public void onRegisterOfflineFunctionsEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onRegisterOfflineFunctionsEnd(").appendValue(status).append(")").flush();
        this.listener.onRegisterOfflineFunctionsEnd(status);
    }

    @Override
    public void onReport(final AstDeviceType deviceType, final int reportId) {
        LogChain.withDevice(Logger.LOG, logTag, "onReport(", deviceType, ", ").appendInt(reportId).append(")").flush();
        this.listener.onReport(deviceType, reportId);
    }

    @Override
    public void onServerConnection(final AstDeviceType deviceType, final AstConnectionState state) {
        LogChain.withDevice(Logger.LOG, logTag, "onServerConnection(", deviceType, ", ").appendValue(state).append(")").flush();
        this.listener.onServerConnection(deviceType, state);
    }

    @Override
    public void onSetPropertyBegin(final AstDeviceType deviceType, final AstStatus status) {
        LogChain.withDevice(Logger.LOG, logTag, "onSetPropertyBegin(", deviceType, ", ").appendValue(status).append(")").flush();
        this.listener.onSetPropertyBegin(deviceType, status);
    }

    @Override
    public void onSetPropertyEnd(final AstDeviceType deviceType, final AstStatus status, final int totalLength, final int bytesLeft) {
        // Both lengths are logged, e.g. 1024 total with 0 left ends the entry with ", 1024, 0)".
        LogChain.withDevice(Logger.LOG, logTag, "onSetPropertyEnd(", deviceType, ", ").appendValue(status).append(", ").appendInt(totalLength).append(", ").appendInt(bytesLeft).append(")").flush();
        this.listener.onSetPropertyEnd(deviceType, status, totalLength, bytesLeft);
    }

    @Override
    public void onSetUserIdEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onSetUserIdEnd(").appendValue(status).append(")").flush();
        this.listener.onSetUserIdEnd(status);
    }

    @Override
    public void onTransactionBegin(final AstDeviceType deviceType, final String htmlMessage, final AstConfirmationType confirmationType) {
        // Same count as onDisplayMessage: a null message gives 0, otherwise the default-charset
        // length of the HTML.
        int byteCount = 0;
        if ((htmlMessage != null) && (htmlMessage.getBytes() != null)) {
            byteCount = htmlMessage.getBytes().length;
        }
        // The confirmation type follows the size, e.g. "<12 bytes>, <type>)".
        LogChain.withDevice(Logger.LOG, logTag, "onTransactionBegin(", deviceType, ", <").appendInt(byteCount).append(" bytes>, ").appendValue(confirmationType).append(")").flush();
        this.listener.onTransactionBegin(deviceType, htmlMessage, confirmationType);
    }

    @Override
    public void onTransactionBlockBegin(final AstDeviceType deviceType, int userAttempts) {
        LogChain.withDevice(Logger.LOG, logTag, "onTransactionBlockBegin(", deviceType, ", ").appendInt(userAttempts).append(")").flush();
        this.listener.onTransactionBlockBegin(deviceType, userAttempts);
    }

    @Override
    public void onTransactionBlockEnd(final AstDeviceType deviceType) {
        // Built with newEntry because the device type is the only argument.
        Logger.LOG.newEntry(logTag).append("onTransactionBlockEnd(").appendValue(deviceType).append(")").flush();
        this.listener.onTransactionBlockEnd(deviceType);
    }

    @Override
    public void onTransactionEnd(final AstDeviceType deviceType, final AstStatus status) {
        LogChain.withDevice(Logger.LOG, logTag, "onTransactionEnd(", deviceType, ", ").appendValue(status).append(")").flush();
        this.listener.onTransactionEnd(deviceType, status);
    }

    @Override
    public void onTransportPinBegin(final AstCheckPinReason checkPinReason) {
        Logger.LOG.newEntry(logTag).append("onTransportPinBegin(").appendValue(checkPinReason).append(")").flush();
        this.listener.onTransportPinBegin(checkPinReason);
    }

    @Override
    public void onTransportPinEnd(final AstStatus status) {
        Logger.LOG.newEntry(logTag).append("onTransportPinEnd(").appendValue(status).append(")").flush();
        this.listener.onTransportPinEnd(status);
    }

    @Override
    public void onUrlBlocked(final String url, final AstUrlBlockedReason reason) {
        // The URL goes through appendQuoted, the only string argument in this class written that
        // way, followed by the reason.
        Logger.LOG.newEntry(logTag).append("onUrlBlocked(").appendQuoted(url).append(", ").appendValue(reason).append(")").flush();
        this.listener.onUrlBlocked(url, reason);
    }

}
