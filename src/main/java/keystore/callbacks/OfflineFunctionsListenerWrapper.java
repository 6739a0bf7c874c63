/*
 * Relays offline-function callbacks for PIN entry, OTP, secure sequence and re-synchronization
 * data to one AstOfflineFunctionsListener held in a static field. Each static nested notifier logs
 * the call, converts the int status with AstStatus.find, and invokes the listener. Any Throwable
 * becomes a log entry plus an alert carrying the matching OfflineErrorCode. Constructing a wrapper
 * sets that field for all notifiers. dispatchPendingEvents feeds one string array to the five
 * notifiers in a fixed order, and getNotifierClasses describes them through NativeLoader in the
 * same order.
 */
package keystore.callbacks;

import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.NativeLoader;
import app.sdk.util.DeviceType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Forwards callbacks from the native layer to the registered listener.
 * <p>
 * An exception thrown by the listener is logged and reported to the native side.
 */
public class OfflineFunctionsListenerWrapper {

    public static final String tag = Logger.tagOf(OfflineFunctionsListenerWrapper.class);

    /**
     * Shared by every static notifier class. Each new wrapper overwrites it, and while it is null
     * every notifier call ends in its catch branch.
     */
    public static AstOfflineFunctionsListener listener;

    public static String getTag() {
        return tag;
    }

    public OfflineFunctionsListenerWrapper(final AstOfflineFunctionsListener listener) {
        this.listener = listener;
    }

    public static class ProvidePinBeginNotifier {
        public static void notifyProvidePinBegin() {
            LogWriter.log(Logger.LOG, getTag(), "onProvidePinBegin()");
            try {
                listener.onProvidePinBegin();
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onProvidePinBegin() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(OfflineErrorCode.UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_BEGIN.getCode());
            }

        }
    }

    public static class ProvidePinNotifier {
        public static void notifyProvidePinEnd(final int status, final int pinCounter, final int maximumNumberTries) {
            Logger.LOG.withTag(getTag()).append("onProvidePinEnd(").appendObject(AstStatus.find(status)).append(", ").appendInt(pinCounter).append(", ")
                    .appendInt(maximumNumberTries).append(")").flush();
            try {
                listener.onProvidePinEnd(AstStatus.find(status), pinCounter, maximumNumberTries);
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onProvidePinEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(OfflineErrorCode.UNCHECKED_EXCEPTION_ON_PROVIDE_PIN_END.getCode());
            }
        }
    }

    public static class OtpNotifier {
        public static void notifyGenerateOtpEnd(final int status, final String otpValue) {
            // Only the status is logged; the OTP value itself never reaches the log.
            Logger.LOG.withTag(getTag()).append("onGenerateOtpEnd(").appendObject(AstStatus.find(status)).append(")").flush();
            try {
                listener.onGenerateOtpEnd(AstStatus.find(status), otpValue);
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onGenerateOtpEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(OfflineErrorCode.UNCHECKED_EXCEPTION_ON_GENERATE_OTP_END.getCode());
            }
        }
    }

    public static class SecureSequenceNotifier {
        public static void notifyGenerateSecureSequenceEnd(final int status, final byte[] secureSequence) {
            // The secure sequence bytes are handed to the listener as given and left out of the
            // log.
            Logger.LOG.withTag(getTag()).append("onGenerateSecureSequenceEnd(").appendObject(AstStatus.find(status)).append(")").flush();
            try {
                listener.onGenerateSecureSequenceEnd(AstStatus.find(status), secureSequence);
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onGenerateSecureSequenceEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(OfflineErrorCode.UNCHECKED_EXCEPTION_ON_GENERATE_SECURE_SEQUENCE_END.getCode());
            }
        }
    }

    public static class ReSynchronizationDataNotifier {
        public static void notifyGetReSynchronizationDataEnd(final int status, final String otpValue, final int maximumNumberTries) {
            // Logs only the status, leaving otpValue and maximumNumberTries out.
            Logger.LOG.withTag(getTag()).append("onGetReSynchronizationDataEnd(").appendObject(AstStatus.find(status)).append(")").flush();
            try {
                listener.onGetReSynchronizationDataEnd(AstStatus.find(status), otpValue, maximumNumberTries);
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onGetReSynchronizationDataEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(OfflineErrorCode.UNCHECKED_EXCEPTION_ON_GET_RE_SYNCHRONIZATION_DATA_END.getCode());
            }
        }
    }

    public static void reportException(final int code) {
        // Each notifier's catch block calls this with its own OfflineErrorCode value, and it is
        // forwarded unchanged.
        sendAlert(code);
    }

    public static void sendAlert(final int code) {
        final SdkInterface sdkInterface = new SdkInterface();
        // The alert carries VIRTUALDEVICE's key, the JNI_OFFLINE_FUNCTIONS_LISTENER value and the
        // code; for example, 3 after onGenerateOtpEnd throws.
        sdkInterface.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), DeviceType.JNI_OFFLINE_FUNCTIONS_LISTENER.getValue(), code);
    }

    /**
     * Invokes every notifier with the values returned by the native layer.
     */
    public static void dispatchPendingEvents() {
        final SdkInterface sdkInterface = new SdkInterface();

        // Proceeds only when nb_15() returns exactly -1; otherwise no notifier is called.
        if (sdkInterface.nb_15() != -1) {
            return;
        }

        // Index 0 is the status for every notifier. Index 1 is read differently per callback: if
        // it holds "3", onProvidePinEnd gets the int 3, while onGenerateOtpEnd and
        // onGetReSynchronizationDataEnd get the string "3". Index 2 is parsed as the try count.
        // Parsing runs before each notifier's try block, so a missing index or non-numeric entry
        // escapes this method and skips the remaining notifiers.
        final String[] descriptor = sdkInterface.nb_12(0);
        ProvidePinBeginNotifier.notifyProvidePinBegin();
        ProvidePinNotifier.notifyProvidePinEnd(Integer.parseInt(descriptor[0]), Integer.parseInt(descriptor[1]), Integer.parseInt(descriptor[2]));
        OtpNotifier.notifyGenerateOtpEnd(Integer.parseInt(descriptor[0]), descriptor[1]);
        // The sequence is the UTF-8 encoding of index 1; for example, "AB" becomes the two bytes
        // 0x41 0x42.
        SecureSequenceNotifier.notifyGenerateSecureSequenceEnd(Integer.parseInt(descriptor[0]), descriptor[1].getBytes(StandardCharsets.UTF_8));
        ReSynchronizationDataNotifier.notifyGetReSynchronizationDataEnd(Integer.parseInt(descriptor[0]), descriptor[1], Integer.parseInt(descriptor[2]));
    }

    /**
     * Builds one describeMethod result per notifier in dispatch order. Each must be an Object[],
     * or the toArray copy throws ArrayStoreException.
     */
    public Object[][] getNotifierClasses() {
        final List<Object> list = new ArrayList<>();
        list.add(NativeLoader.describeMethod(ProvidePinBeginNotifier.class));
        list.add(NativeLoader.describeMethod(ProvidePinNotifier.class));
        list.add(NativeLoader.describeMethod(OtpNotifier.class));
        list.add(NativeLoader.describeMethod(SecureSequenceNotifier.class));
        list.add(NativeLoader.describeMethod(ReSynchronizationDataNotifier.class));
        final Object[][] classes = new Object[list.size()][];
        list.toArray(classes);
        return classes;
    }
}
