/*
 * Relays events from a native SDK layer to a Java listener. Each nested class has a static entry
 * point that turns the raw int codes it receives into the Ast enum types through their find
 * methods and passes them to the shared static LoggingSdkListener. Every entry point catches
 * Throwable, so a failing listener is logged through Logger and android Log, and in most cases
 * also reported as an alert event with a code specific to that callback. Some callbacks also
 * update the shared ClientInformationHolder client information or notify UpdateCallbacks when a
 * status signals an update. getCallbackClasses gathers a NativeLoader description of every
 * callback class.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import android.util.Log;

import com.selrira.midapp.ast.api.AstLogListener;
import com.selrira.midapp.ast.api.enums.AstCheckPinReason;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstConfirmationType;
import com.selrira.midapp.ast.api.enums.AstConnectionState;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstLogStatus;
import com.selrira.midapp.ast.api.enums.AstMessageType;
import com.selrira.midapp.ast.api.enums.AstPinReason;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertySynchronizationDirection;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUrlBlockedReason;

import app.ast.sdkbridge.ClientInformationHolder;
import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.DeviceInformation;
import app.ast.sdkbridge.LoggingSdkListener;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.NativeLoader;
import app.config3.ConfigReader;
import app.sdk.util.DeviceType;
import app.update.UpdateCallbacks;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * All state here is static, so every instance and every nested callback share one listener, one
 * log listener and one SdkInterface. Constructing a second dispatcher replaces the listener that
 * all callbacks use.
 */
public class SdkCallbackDispatcher {

    /**
     * Built once from this class. It is used by logUncaughtException and, through getTag, by the
     * invalid-parameter log line in AppConfigParameterHandler.
     */
    public static final String TAG = Logger.createTag(SdkCallbackDispatcher.class);
    /**
     * Target of every callback except ReceiveLogMessageCallback, and also handed to each
     * ConfigReader built in AppConfigParameterHandler. No callback checks it for null. A missing
     * listener therefore makes each call throw NullPointerException, which that callback's catch
     * logs and, for most callbacks, reports as an alert.
     */
    public static LoggingSdkListener listener;
    /**
     * Read only by ReceiveLogMessageCallback, which skips the message when this is null, so
     * forwarding log messages is optional.
     */
    public static AstLogListener logListener;

    /**
     * Writes the static field through the instance, which overwrites any listener set earlier by
     * another instance or by setListener.
     */
    public SdkCallbackDispatcher(LoggingSdkListener listener) {
        this.listener = listener;
    } // SdkCallbackDispatcher

    public static int counter = 0;

    public static String getTag() {
        return TAG;
    } // getTag

    /**
     * Called from the catch block of each callback except CertificateDataAvailableCallback, each
     * time with that callback's own UncheckedExceptionEvent code. It only delegates to sendAlert.
     */
    public static void reportAlert(int eventCode) {
        sendAlert(eventCode);
    } // reportAlert

    /**
     * Paired with reportAlert in the catch blocks. callbackName is the listener method's name and
     * appears in both log outputs.
     */
    public static void logException(String callbackName, Throwable e) {
        logUncaughtException(callbackName, e);
    } // logException

    /**
     * Used by initCallbacks for its guard and its argument array. sendAlert builds its own
     * SdkInterface for each alert instead of using this instance.
     */
    public static SdkInterface sdkInterface = new SdkInterface();


    /**
     * The first two arguments are fixed, the VIRTUALDEVICE key and the JNI_SDK_LISTENER code, so
     * alerts from this class differ only in eventCode. For example, a throwing onBusyEnd leads to
     * doAlert(VIRTUALDEVICE key, JNI_SDK_LISTENER code, UNCHECKED_EXCEPTION_ON_BUSY_END code).
     */
    public static void sendAlert(int eventCode) {
        new SdkInterface().doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), DeviceType.JNI_SDK_LISTENER.getCode(), eventCode);
    } // sendAlert

    /**
     * Logs the same failure twice. It goes once through the app Logger with the callback name as
     * method and the exception attached, and once through android Log.e under the fixed tag
     * "AstSdk" with the stack trace.
     */
    public static void logUncaughtException(String callbackName, Throwable exception) {
        Logger.LOG.tag(TAG).method(callbackName).append(" throws exception (").exception(exception).append(")").log();
        Log.e("AstSdk", "Uncaught exception in " + callbackName, exception);
    }

    /**
     * Invokes every callback entry point once, in a fixed order, with arguments taken from one
     * Object array. The casts to int, String, byte[] or List are evaluated in this method before
     * each invoke is entered. A cast or index failure in an argument therefore is not caught by
     * the callback's own catch, and it ends this method.
     */
    public static void initCallbacks() {
        // Any result of nb_15 other than -1 returns before nb_12 is called, so no callback runs.
        if(sdkInterface.nb_15() != -1) {
            return;
        }
        // The same array feeds every call below. Each call starts reading again at index 0 rather
        // than at a running position.
        Object[] wrappers = sdkInterface.nb_12(0L);
        ActivationBeginCallback.invoke((int) wrappers[0]);
        ActivationEndCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        LoginBeginCallback.invoke((int) wrappers[0], (List<String>) wrappers[1]);
        LoginEndCallback.invoke((int) wrappers[0], (int) wrappers[1], (String) wrappers[2], (String) wrappers[3], (int) wrappers[4], (int) wrappers[5]);
        ReActivationEndCallback.invoke((int) wrappers[0]);
        PinChangeBeginCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        PinChangeEndCallback.invoke((int) wrappers[0], (int) wrappers[1], (int) wrappers[2]);
        ServerConnectionCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        DeviceConnectionCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        TransactionBlockBeginCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        TransactionBlockEndCallback.invoke((int) wrappers[0]);
        TransactionBeginCallback.invoke((int) wrappers[0], (String) wrappers[1], (int) wrappers[2]);
        TransactionEndCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        DisplayMessageCallback.invoke((int) wrappers[0], (String) wrappers[1], (int) wrappers[2]);
        // These four hardware-info entry points and the later no-argument ones take nothing from
        // the array.
        InfoHardwareDisplayMessageBeginCallback.invoke();
        InfoHardwareDisplayMessageEndCallback.invoke();
        InfoHardwareTransactionBeginCallback.invoke();
        InfoHardwareTransactionEndCallback.invoke();
        PinRequiredBeginCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        PinRequiredEndCallback.invoke((int) wrappers[0], (int) wrappers[1], (int) wrappers[2]);
        AlertCallback.invoke((int) wrappers[0], (int) wrappers[1], (int) wrappers[2]);
        // Unlike the other lines, this calls the config handler. It looks up the parameter whose
        // id is the array's first element.
        AppConfigParameterHandler.getAppConfigParameter2((int) wrappers[0]);
        CertificateDataAvailableCallback.invoke((int) wrappers[0], (byte[]) wrappers[1]);
        TransportPinBeginCallback.invoke((int) wrappers[0]);
        TransportPinEndCallback.invoke((int) wrappers[0]);
        PinUnblockBeginCallback.invoke();
        PinUnblockEndCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        SetPropertyBeginCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        SetPropertyEndCallback.invoke((int) wrappers[0], (int) wrappers[1], (int) wrappers[2], (int) wrappers[3]);
        GetPropertyBeginCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        GetPropertyEndCallback.invoke((int) wrappers[0], (int) wrappers[1], (byte[]) wrappers[2], (int) wrappers[3], (int) wrappers[4], (int) wrappers[5]);
        // Elements 2 to 4 are passed uncast as Object, because InformationAvailableCallback casts
        // them itself, depending on the information key.
        InformationAvailableCallback.invoke((int) wrappers[0], (int) wrappers[1], wrappers[2], wrappers[3], wrappers[4]);
        ReportCallback.invoke((int) wrappers[0], (int) wrappers[1]);
        DeactivateEndCallback.invoke((int) wrappers[0], (List<String>) wrappers[1]);
        DetectHwDevicesEndCallback.invoke((int) wrappers[0], (List<String>) wrappers[1]);
        ConnectHwDeviceEndCallback.invoke((int) wrappers[0]);
        DisconnectHwDeviceEndCallback.invoke((int) wrappers[0]);
        RegisterOfflineFunctionsEndCallback.invoke((int) wrappers[0]);
        PropertySynchronizationCallback.invoke((String) wrappers[0], (int) wrappers[1], (int) wrappers[2],(int) wrappers[3] );
        BusyBeginCallback.invoke();
        BusyEndCallback.invoke();
        SetUserIdEndCallback.invoke((int) wrappers[0]);
        UrlBlockedCallback.invoke((String) wrappers[0], (int) wrappers[1]);
        ReceiveLogMessageCallback.invoke((String) wrappers[0], (int) wrappers[1]);
        RegisterMessagingEndCallback.invoke((int) wrappers[0]);
    }

    /**
     * Writes the static field, so it affects every instance. Passing null turns off log forwarding
     * without any error, because ReceiveLogMessageCallback checks for null.
     */
    public void setLogListener(AstLogListener logListener) {
        this.logListener = logListener;
    }

    /**
     * Replaces the target of every callback at once, because the field is static. A ConfigReader
     * built after this call wraps the new listener.
     */
    public void setListener(LoggingSdkListener listener) {
        this.listener = listener;
    } // setListener

    /**
     * Produces one NativeLoader.describeMethod result for each of the 45 nested classes, each
     * listed exactly once. The outer array follows the order of the add calls below. A new nested
     * callback class gets no description unless a line is added here.
     */
    public Object[][] getCallbackClasses() {
        List<Object[]> callbackClasses = new ArrayList<>();
        callbackClasses.add(NativeLoader.describeMethod(AppConfigParameterHandler.class));
        callbackClasses.add(NativeLoader.describeMethod(ActivationBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(ActivationEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(AlertCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(CertificateDataAvailableCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(ConnectHwDeviceEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(DeactivateEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(DetectHwDevicesEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(DeviceConnectionCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(DisconnectHwDeviceEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(DisplayMessageCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(GetPropertyBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(GetPropertyEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(InfoHardwareDisplayMessageBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(InfoHardwareDisplayMessageEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(InfoHardwareTransactionBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(InfoHardwareTransactionEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(InformationAvailableCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(LoginBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(LoginEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PinChangeBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PinChangeEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PinRequiredBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PinRequiredEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PinUnblockBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PinUnblockEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(ReActivationEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(ReportCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(ServerConnectionCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(SetPropertyBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(SetPropertyEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(TransactionBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(TransactionBlockBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(TransactionBlockEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(TransactionEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(TransportPinBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(TransportPinEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(RegisterOfflineFunctionsEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(PropertySynchronizationCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(BusyBeginCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(BusyEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(SetUserIdEndCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(UrlBlockedCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(ReceiveLogMessageCallback.class));
        callbackClasses.add(NativeLoader.describeMethod(RegisterMessagingEndCallback.class));

        // The array is sized to the list, so toArray fills this array in place instead of
        // allocating another. The returned outer array has one row per add call.
        Object[][] methodDescriptions = new Object[callbackClasses.size()][];
        callbackClasses.toArray(methodDescriptions);
        return methodDescriptions;
    } // getCallbackClasses

    /**
     * The pattern shared by the entry points: the native int device code is mapped with
     * AstDeviceType.find and the listener is called. Any Throwable is logged under the listener
     * method's name and raised as an alert with this callback's own code.
     */
    public static class ActivationBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType) {
            try {
                listener.onActivationBegin(AstDeviceType.find(deviceType));
            } catch (Throwable throwable) {
                logException("onActivationBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_ACTIVATION_BEGIN.getCode());
            }
        }
    } // ActivationBeginCallback

    /**
     * Notifies the listener first and then checks for an update status. If onActivationEnd throws,
     * the update check below is skipped and only the log and the alert happen.
     */
    public static class ActivationEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int status) {
            try {
                listener.onActivationEnd(AstDeviceType.find(deviceType), AstStatus.find(status));
                // Only UPDATE_AVAILABLE and UPDATE_NECESSARY reach UpdateCallbacks, with the same
                // device type the listener received. For example, status UPDATE_NECESSARY on a
                // hardware device code triggers updateStatusReceived for that device type.
                if (AstStatus.find(status).equals(AstStatus.UPDATE_AVAILABLE) || AstStatus.find(status).equals(AstStatus.UPDATE_NECESSARY)) {
                    UpdateCallbacks.updateStatusReceived(AstDeviceType.find(deviceType));
                }
            } catch (Throwable throwable) {
                logException("onActivationEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_ACTIVATION_END.getCode());
            }
        }
    } // ActivationEndCallback

    /**
     * pinInformation is passed to the listener unchanged, as the same List object.
     */
    public static class LoginBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, List<String> pinInformation) {
            try {
                listener.onLoginBegin(AstDeviceType.find(deviceType), pinInformation);
            } catch (Throwable throwable) {
                logException("onLoginBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_LOGIN_BEGIN.getCode());
            }
        }
    } // LoginBeginCallback

    /**
     * Runs three steps in order: listener, clearing of stored client data, then update
     * notification. A throw from onLoginEnd skips both later steps.
     */
    public static class LoginEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int status, String pin, String puk, int pinType, int retryCounter) {
            try {
                // pin, puk, pinType and retryCounter are passed unchanged. Only the device type
                // and the status are mapped to enums.
                listener.onLoginEnd(AstDeviceType.find(deviceType), AstStatus.find(status), pin, puk, pinType, retryCounter);

                // any status other than OK or UPDATE_AVAILABLE clears the stored certificate and tenant id
                if (!AstStatus.find(status).equals(AstStatus.UPDATE_AVAILABLE) && !AstStatus.find(status).equals(AstStatus.OK)) {
                    // The cleared certificate and tenant stay null until
                    // CertificateDataAvailableCallback or a TENANT_ID information event sets them
                    // again.
                    ClientInformationHolder.INSTANCE.getClientInformation().setCertificate(null);
                    ClientInformationHolder.INSTANCE.getClientInformation().setTenant(null);
                }

                //check if there was an update status returned
                if (AstStatus.find(status).equals(AstStatus.UPDATE_AVAILABLE) || AstStatus.find(status).equals(AstStatus.UPDATE_NECESSARY)) {
                    // Example traces: OK keeps the stored data and sends no update notice.
                    // UPDATE_AVAILABLE keeps the data and notifies UpdateCallbacks.
                    // UPDATE_NECESSARY clears certificate and tenant, because it is neither OK nor
                    // UPDATE_AVAILABLE, and also notifies UpdateCallbacks.
                    UpdateCallbacks.updateStatusReceived(AstDeviceType.find(deviceType));
                }

            } catch (Throwable throwable) {
                logException("onLoginEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_LOGIN_END.getCode());
            }
        }
    } // LoginEndCallback

    /**
     * Receives no device type, so any update notification below always names VIRTUALDEVICE.
     */
    public static class ReActivationEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onReActivationEnd(AstStatus.find(status));
                if (AstStatus.find(status).equals(AstStatus.UPDATE_AVAILABLE) || AstStatus.find(status).equals(AstStatus.UPDATE_NECESSARY)) {
                    UpdateCallbacks.updateStatusReceived(AstDeviceType.VIRTUALDEVICE);
                }
            } catch (Throwable throwable) {
                logException("onReActivationEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_RE_ACTIVATION_END.getCode());
            }
        }
    } // ReActivationEndCallback

    public static class PinChangeBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int pinType) {
            try {
                listener.onPinChangeBegin(AstDeviceType.find(deviceType), AstStatus.find(pinType));
            } catch (Throwable throwable) {
                logException("onPinChangeBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PIN_CHANGE_BEGIN.getCode());
            }
        }
    } // PinChangeBeginCallback

    public static class PinChangeEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int status, int retryCounter) {
            try {
                // retryCounter goes to the listener as the raw int, without mapping.
                listener.onPinChangeEnd(AstDeviceType.find(deviceType), AstStatus.find(status), retryCounter);
            } catch (Throwable throwable) {
                logException("onPinChangeEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PIN_CHANGE_END.getCode());
            }
        }
    } // PinChangeEndCallback

    /**
     * Maps the connection state with AstConnectionState.find. DeviceConnectionCallback below does
     * the same for the device link.
     */
    public static class ServerConnectionCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int connectionState) {
            try {
                listener.onServerConnection(AstDeviceType.find(deviceType), AstConnectionState.find(connectionState));
            } catch (Throwable throwable) {
                logException("onServerConnection()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_SERVER_CONNECTION.getCode());
            }
        }
    } // ServerConnectionCallback

    public static class DeviceConnectionCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int connectionState) {
            try {
                listener.onDeviceConnection(AstDeviceType.find(deviceType), AstConnectionState.find(connectionState));
            } catch (Throwable throwable) {
                logException("onDeviceConnection()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_DEVICE_CONNECTION.getCode());
            }
        }
    } // DeviceConnectionCallback

    /**
     * transactionCounter is passed through as an int, without mapping.
     */
    public static class TransactionBlockBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int transactionCounter) {
            try {
                listener.onTransactionBlockBegin(AstDeviceType.find(deviceType), transactionCounter);
            } catch (Throwable throwable) {
                logException("onTransactionBlockBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_TRANSACTION_BLOCK_BEGIN.getCode());
            }
        }
    } // TransactionBlockBeginCallback

    public static class TransactionBlockEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType) {
            try {
                listener.onTransactionBlockEnd(AstDeviceType.find(deviceType));
            } catch (Throwable throwable) {
                logException("onTransactionBlockEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_TRANSACTION_BLOCK_END.getCode());
            }
        }
    } // TransactionBlockEndCallback

    /**
     * displayMessage is passed as given, and only the confirmation type is mapped, with
     * AstConfirmationType.find.
     */
    public static class TransactionBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, String displayMessage, int confirmationType) {
            try {
                listener.onTransactionBegin(AstDeviceType.find(deviceType), displayMessage, AstConfirmationType.find(confirmationType));
            } catch (Throwable throwable) {
                logException("onTransactionBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_TRANSACTION_BEGIN.getCode());
            }
        }
    } // TransactionBeginCallback

    public static class TransactionEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int status) {
            try {
                listener.onTransactionEnd(AstDeviceType.find(deviceType), AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onTransactionEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_TRANSACTION_END.getCode());
            }
        }
    } // TransactionEndCallback

    /**
     * The message text is passed as given, and the message type is mapped with
     * AstMessageType.find.
     */
    public static class DisplayMessageCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, String message, int messageType) {
            try {
                listener.onDisplayMessage(AstDeviceType.find(deviceType), message, AstMessageType.find(messageType));
            } catch (Throwable throwable) {
                logException("onDisplayMessage()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_DISPLAY_MESSAGE.getCode());
            }
        }
    } // DisplayMessageCallback

    /**
     * This entry point and the next three take no arguments from native code and only relay the
     * event. Each one has its own alert code.
     */
    public static class InfoHardwareDisplayMessageBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onInfoHardwareDisplayMessageBegin();
            } catch (Throwable throwable) {
                logException("onInfoHardwareDisplayMessageBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_DISPLAY_MESSAGE_BEGIN.getCode());
            }
        }
    } // InfoHardwareDisplayMessageBeginCallback

    public static class InfoHardwareDisplayMessageEndCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onInfoHardwareDisplayMessageEnd();
            } catch (Throwable throwable) {
                logException("onInfoHardwareDisplayMessageEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_DISPLAY_MESSAGE_END.getCode());
            }
        }
    } // InfoHardwareDisplayMessageEndCallback

    public static class InfoHardwareTransactionBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onInfoHardwareTransactionBegin();
            } catch (Throwable throwable) {
                logException("onInfoHardwareTransactionBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_TRANSACTION_BEGIN.getCode());
            }
        }
    } // InfoHardwareTransactionBeginCallback

    public static class InfoHardwareTransactionEndCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onInfoHardwareTransactionEnd();
            } catch (Throwable throwable) {
                logException("onInfoHardwareTransactionEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_INFO_HARDWARE_TRANSACTION_END.getCode());
            }
        }
    } // InfoHardwareTransactionEndCallback

    /**
     * The begin event maps pinReason to AstPinReason. The matching end event below passes
     * pinReason to the listener as a raw int.
     */
    public static class PinRequiredBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int pinReason) {
            try {
                listener.onPinRequiredBegin(AstDeviceType.find(deviceType), AstPinReason.find(pinReason));
            } catch (Throwable throwable) {
                logException("onPinRequiredBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PIN_REQUIRED_BEGIN.getCode());
            }
        }
    } // PinRequiredBeginCallback

    public static class PinRequiredEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int status, int pinReason) {
            try {
                listener.onPinRequiredEnd(AstDeviceType.find(deviceType), AstStatus.find(status), pinReason);
            } catch (Throwable throwable) {
                logException("onPinRequiredEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PIN_REQUIRED_END.getCode());
            }
        }
    } // PinRequiredEndCallback

    /**
     * alertType and eventCode reach the listener as raw ints. If onAlert throws, the catch sends
     * another alert through sendAlert, with the UNCHECKED_EXCEPTION_ON_ALERT code.
     */
    public static class AlertCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int alertType, int eventCode) {
            try {
                listener.onAlert(AstDeviceType.find(deviceType), alertType, eventCode);
            } catch (Throwable throwable) {
                logException("onAlert()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_ALERT.getCode());
            }
        }
    } // AlertCallback

    /**
     * Parses the bytes as an X.509 certificate and stores it in the client information before it
     * notifies the listener. Failures are handled by calling the listener again with a one-byte
     * array holding 0 instead of the data, and no alert is raised. That second call sits outside
     * the try, so anything it throws leaves this method.
     */
    public static class CertificateDataAvailableCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, byte[] certificateData) {
            try {

                BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(certificateData));
                // A new X.509 CertificateFactory is obtained on every call.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // generateCertificate reads a certificate from the stream. Null or unparsable
                // bytes throw before the store and before the first listener call. In that case
                // the listener sees only the one-byte error array.
                ClientInformationHolder.INSTANCE.getClientInformation().setCertificate((X509Certificate) cf.generateCertificate(bis));
                // If this call throws after a successful parse, the certificate remains stored.
                // The listener is then called a second time, with the error array.
                listener.onCertificateDataAvailable(AstDeviceType.find(deviceType), certificateData);

            } catch (Throwable throwable) {
                logException("onCertificateDataAvailable()", throwable);

                // The error signal is a single zero byte, an array of length 1, which the listener
                // receives in place of the certificate bytes.
                byte[] errorBytes = new byte[1];
                errorBytes[0] = 0;
                listener.onCertificateDataAvailable(AstDeviceType.find(deviceType), errorBytes);
            }
        }
    } // CertificateDataAvailableCallback

    /**
     * The pin reason is mapped with AstCheckPinReason, not with the AstPinReason used by
     * PinRequiredBeginCallback.
     */
    public static class TransportPinBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int pinReason) {
            try {
                listener.onTransportPinBegin(AstCheckPinReason.find(pinReason));
            } catch (Throwable throwable) {
                logException("onTransportPinBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_TRANSPORT_PIN_BEGIN.getCode());
            }
        }
    } // TransportPinBeginCallback

    public static class TransportPinEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onTransportPinEnd(AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onTransportPinEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_TRANSPORT_PIN_END.getCode());
            }
        }
    } // TransportPinEndCallback

    public static class PinUnblockBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onPinUnblockBegin();
            } catch (Throwable throwable) {
                logException("onPinUnblockBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PIN_UNBLOCK_BEGIN.getCode());
            }
        }
    } // PinUnblockBeginCallback

    /**
     * retryCount is passed as a raw int, and only the status is mapped.
     */
    public static class PinUnblockEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status, int retryCount) {
            try {
                listener.onPinUnblockEnd(AstStatus.find(status), retryCount);
            } catch (Throwable throwable) {
                logException("onPinUnblockEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PIN_UNBLOCK_END.getCode());
            }
        }
    } // PinUnblockEndCallback

    public static class SetPropertyBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int propertyType) {
            try {
                listener.onSetPropertyBegin(AstDeviceType.find(deviceType), AstStatus.find(propertyType));
            } catch (Throwable throwable) {
                logException("onSetPropertyBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_SET_PROPERTY_BEGIN.getCode());
            }
        }
    } // SetPropertyBeginCallback

    /**
     * Only the device type and the status are mapped. propertyType and propertyId reach the
     * listener as raw ints.
     */
    public static class SetPropertyEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int astPropertyStatus, int propertyType, int propertyId) {
            try {
                listener.onSetPropertyEnd(AstDeviceType.find(deviceType), AstStatus.find(astPropertyStatus), propertyType, propertyId);
            } catch (Throwable throwable) {
                logException("onSetPropertyEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_SET_PROPERTY_END.getCode());
            }
        }
    } // SetPropertyEndCallback

    /**
     * The property type is mapped with AstPropertyType.findPropertyType. The value bytes, data
     * type and length are passed unchanged.
     */
    public static class GetPropertyEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int propertyStatus, byte[] propertyValue, int propertyType, int propertyDataType, int propertyLength) {
            try {
                listener.onGetPropertyEnd(AstDeviceType.find(deviceType), AstStatus.find(propertyStatus), propertyValue,
                        AstPropertyType.findPropertyType(propertyType), propertyDataType, propertyLength);
            } catch (Throwable throwable) {
                logException("onGetPropertyEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_GET_PROPERTY_END.getCode());
            }
        }
    } // GetPropertyEndCallback

    /**
     * Converts the untyped information value according to the key, stores some values in the
     * client information, and then forwards the key and the converted value. Keys not listed in
     * the switch return without calling the listener and without logging.
     */
    public static class InformationAvailableCallback {
        @SuppressWarnings("unused")
        public static void invoke(int contextType, int informationKey, Object informationValue, Object additionalInformationValue, Object certificateData) {
            try {
                switch (AstInformationKey.find(informationKey)) {
                    case SDK_VERSION:
                        // byte[].class.cast throws ClassCastException when the value is not a byte
                        // array. The outer catch then logs, raises an alert and skips the
                        // listener.
                        informationValue = byte[].class.cast(informationValue);
                        // new String(byte[]) decodes with the platform default charset. The stored
                        // SDK version string is therefore the decoded bytes, not their hex form.
                        ClientInformationHolder.INSTANCE.getClientInformation().setSdkVersionString(new String((byte[]) informationValue));
                        break;
                    case UNSUPPORTED_HOST_DEVICE:
                    case OFFLINE_KEYSTORE_PASSWORD_RESET_NECESSARY:
                    case MASS_ACTIVATION_NECESSARY:
                        // For these three keys the listener gets a null value, so only the key
                        // carries the information.
                        informationValue = null;
                        break;
                    case TENANT_ID:
                        informationValue = byte[].class.cast(informationValue);
                        // The tenant id set here is the value that LoginEndCallback clears on a
                        // status other than OK or UPDATE_AVAILABLE.
                        ClientInformationHolder.INSTANCE.getClientInformation().setTenant(new String((byte[]) informationValue));
                        break;
                    case DEVICE_INFORMATION:
                        // The three native arguments go into one DeviceInformation: the integer
                        // id, the issuer name string and the serial-number bytes.
                        try {
                            DeviceInformation deviceInformation = new DeviceInformation();
                            int id = Integer.class.cast(informationValue);
                            String issuerName = String.class.cast(additionalInformationValue);
                            byte[] serialNumber = byte[].class.cast(certificateData);
                            deviceInformation.setDeviceId(id);
                            deviceInformation.setIssuer(issuerName);
                            deviceInformation.setSerialNumber(serialNumber);
                            informationValue = deviceInformation;
                        } catch (Exception e) {
                            // A failed cast is handled only here: it is logged under
                            // "OnInformationAvailableClass()", no alert is raised, and the break
                            // still leads to the listener call. informationValue then keeps the
                            // raw object it arrived with, not a DeviceInformation.
                            logException("OnInformationAvailableClass()", e);
                        }
                        break;

                    case DEVICE_ID:
                        // The value is cast to Integer, stored as the device id, and forwarded as
                        // that Integer.
                        informationValue = Integer.class.cast(informationValue);
                        ClientInformationHolder.INSTANCE.getClientInformation().setDeviceId((Integer) informationValue);
                        break;
                    case DEVICE_SERIAL_NUMBER:
                    case LOCAL_KS_DEVICE_NAME:
                    case DEVICE_HARDWARE_VERSION:
                        // These three keys are only checked as byte arrays and forwarded. Nothing
                        // is stored in the client information.
                        informationValue = byte[].class.cast(informationValue);
                        break;
                    default:
                        return;
                }
                // informationKey is looked up a second time here, so the listener receives the
                // same enum constant the switch used.
                listener.onInformationAvailable(AstContextType.find(contextType), AstInformationKey.find(informationKey), informationValue);
            } catch (Throwable throwable) {
                logException("onInformationAvailable()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_INFORMATION_AVAILABLE.getCode());
            }
        }
    } // InformationAvailableCallback

    /**
     * reportId is passed as a raw int.
     */
    public static class ReportCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int reportId) {
            try {
                listener.onReport(AstDeviceType.find(deviceType), reportId);
            } catch (Throwable throwable) {
                logException("onReport()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_REPORT.getCode());
            }
        }
    } // ReportCallback

    /**
     * The serial-number list is passed to the listener as given. DeactivateEndCallback below
     * forwards its list the same way.
     */
    public static class DetectHwDevicesEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status, List<String> serialNumbers) {
            try {
                listener.onDetectHwDevicesEnd(AstStatus.find(status), serialNumbers);
            } catch (Throwable throwable) {
                logException("onDetectHwDevicesEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_DETECT_HW_DEVICES_END.getCode());
            }
        }
    } // DetectHwDevicesEndCallback

    public static class DeactivateEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status, List<String> serialNumbers) {
            try {
                listener.onDeactivateEnd(AstStatus.find(status), serialNumbers);
            } catch (Throwable throwable) {
                logException("onDeactivateEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_DEACTIVATE_END.getCode());
            }
        }
    } // DeactivateEndCallback

    /**
     * This entry point and the next two pass only a mapped status.
     */
    public static class ConnectHwDeviceEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onConnectHwDeviceEnd(AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onConnectHwDeviceEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_CONNECT_HW_DEVICE_END.getCode());
            }
        }
    } // ConnectHwDeviceEndCallback

    public static class DisconnectHwDeviceEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onDisconnectHwDeviceEnd(AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onDisconnectHwDeviceEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_DISCONNECT_HW_DEVICE_END.getCode());
            }
        }
    } // DisconnectHwDeviceEndCallback

    public static class RegisterOfflineFunctionsEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onRegisterOfflineFunctionsEnd(AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onRegisterOfflineFunctionsEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_REGISTER_OFFLINE_FUNCTIONS_END.getCode());
            }
        }
    }// RegisterOfflineFunctionsEndCallback

    /**
     * The int named deviceType is mapped with AstPropertyOwner.findPropertyOwner, not with
     * AstDeviceType. The direction is mapped with AstPropertySynchronizationDirection.find, and
     * applicationId is passed as given.
     */
    public static class PropertySynchronizationCallback {
        @SuppressWarnings("unused")
        public static void invoke(String applicationId, int deviceType, int direction, int status) {
            try {
                listener.onPropertySynchronization(applicationId, AstPropertyOwner.findPropertyOwner(deviceType),
                        AstPropertySynchronizationDirection.find(direction), AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onPropertySynchronization()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_PROPERTY_SYNCHRONIZATION.getCode());
            }
        }
    }// Property Synchronization Callback

    /**
     * A begin/end pair with no arguments. Each half has its own alert code.
     */
    public static class BusyBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onBusyBegin();
            } catch (Throwable throwable) {
                logException("onBusyBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_BUSY_BEGIN.getCode());
            }
        }
    }//Busy Begin Callback

    public static class BusyEndCallback {
        @SuppressWarnings("unused")
        public static void invoke() {
            try {
                listener.onBusyEnd();
            } catch (Throwable throwable) {
                logException("onBusyEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_BUSY_END.getCode());
            }
        }
    }//Busy End Callback

    public static class SetUserIdEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onSetUserIdEnd(AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onSetUserIdEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_SET_USER_ID_END.getCode());
            }
        }
    }//SetUserIdEndCallback

    /**
     * The url string is passed as given, and the block reason is mapped with
     * AstUrlBlockedReason.find.
     */
    public static class UrlBlockedCallback {
        @SuppressWarnings("unused")
        public static void invoke(String url, int reason) {
            try {
                listener.onUrlBlocked(url, AstUrlBlockedReason.find(reason));
            } catch (Throwable throwable) {
                logException("onUrlBlocked()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_URL_BLOCKED.getCode());
            }
        }
    }//Url Blocked Callback

    /**
     * The only entry point that uses logListener instead of listener. With no log listener set,
     * the message is dropped and nothing is logged or alerted.
     */
    public static class ReceiveLogMessageCallback {
        @SuppressWarnings("unused")
        public static void invoke(String logMessage, int status) {
            try {
                if (logListener != null) {
                    logListener.onReceiveLogMessage(logMessage, AstLogStatus.find(status));
                }
            } catch (Throwable throwable) {
                logException("onReceiveLogMessage()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_RECEIVE_LOG_MESSAGE.getCode());
            }
        }
    }//Receive Log Message Callback

    public static class RegisterMessagingEndCallback {
        @SuppressWarnings("unused")
        public static void invoke(int status) {
            try {
                listener.onRegisterMessagingEnd(AstStatus.find(status));
            } catch (Throwable throwable) {
                logException("onRegisterMessagingEnd()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_REGISTER_MESSAGING_END_MESSAGE.getCode());
            }
        }
    }//Register Messaging End Callback

    /**
     * The second int is mapped with AstStatus.find before it reaches onGetPropertyBegin.
     */
    public static class GetPropertyBeginCallback {
        @SuppressWarnings("unused")
        public static void invoke(int deviceType, int propertyStatus) {
            try {
                listener.onGetPropertyBegin(AstDeviceType.find(deviceType), AstStatus.find(propertyStatus));
            } catch (Throwable throwable) {
                logException("onGetPropertyBegin()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_ON_GET_PROPERTY_BEGIN.getCode());
            }
        }
    }

    /**
     * Answers configuration queries from native code, using a ConfigReader built around the
     * current static listener. Each supported parameter is read with its own type and turned into
     * string form.
     */
    public static class AppConfigParameterHandler {
        // Returns the value(s) of the config parameter with the given id as strings,
        // an empty array for unsupported parameters and null on unexpected errors.
        @SuppressWarnings("unused")
        public static String[] getAppConfigParameter2(int parameterId) {
            try {

                // A new reader is created for every request. A listener replaced through
                // setListener is therefore used from the next request on.
                ConfigReader reader = new ConfigReader(listener);

                // If findById yields null, the switch below throws NullPointerException. The outer
                // catch turns that into a logged alert and a null result.
                AstConfigParameter parameter = AstConfigParameter.findById(parameterId);
                // This default, one empty string, is returned for parameter constants that fall to
                // the default branch. It differs from the empty array returned on a CodeException.
                // For example, an id mapped to an unlisted constant yields {""}.
                String[] parameterValue = {""};
                try {
                    switch (parameter) {
                        case WHITELIST:
                            List<String> whitelist = reader.getParameterList(parameter);
                            // The whitelist is copied into a new array of exactly its length, so
                            // an empty list gives an empty array.
                            parameterValue = whitelist.toArray(new String[0]);
                            break;
                        case CERTIFICATE_POLICY:
                            parameterValue = new String[]{reader.getParameter(String.class, parameter)};
                            break;
                        case SERVER_BUSY_TIMEOUT:
                            // The timeout is stored in the client information before it is
                            // converted. Integer.toString unboxes it, so a null value throws
                            // NullPointerException after the store, and the outer catch returns
                            // null with an alert. A value of 30 yields {"30"}.
                            Integer serverTimeout = reader.getParameter(Integer.class, parameter);
                            ClientInformationHolder.INSTANCE.getClientInformation().setServerBusyTimeout(serverTimeout);
                            parameterValue = new String[]{Integer.toString(serverTimeout)};
                            break;
                        case LANGUAGE:
                        case BROWSER_ERROR_CODES:
                        case WEB_VIEW_BASIC_AUTH:
                        case USER_CREDENTIALS_PATH:
                        case BLUETOOTH_DISABLE_TIMEOUT:
                            // These five parameters are rejected on purpose. The thrown
                            // CodeException is caught just below, so the result is an empty array
                            // rather than null and no alert is sent.
                            throw new CodeException(DeviceType.ROUTER, SdkErrorCode.UNKNOWN_PARAMETER_ERROR.getCode());
                        case CONFIG_BUNDLE:
                        case ALLOWED_HOST_DEVICES:
                        case WEB_VIEW_ERROR_PAGE:
                            // These three string parameters are wrapped in a one-element array,
                            // like CERTIFICATE_POLICY.
                            parameterValue = new String[]{reader.getParameter(String.class, parameter)};
                            break;
                        case USE_DEVICE_NAME_HARDWARE:
                        case USE_DEVICE_NAME_SOFTWARE:
                        case ALLOW_OFFLINE_PIN_VERIFICATION:
                            Boolean parameterBoolean = reader.getParameter(Boolean.class, parameter);
                            // Boolean.toString unboxes the value, so true yields {"true"}. A null
                            // from the reader throws and leads to the null result with an alert.
                            parameterValue = new String[]{Boolean.toString(parameterBoolean)};
                            break;
                        case CONNECTION_RETRY_COUNTER:
                        case CONNECTION_RETRY_INTERVAL:
                            // Assigning to an int unboxes the reader's Integer, so a null value
                            // throws NullPointerException here. For example, a retry counter of 3
                            // yields {"3"}.
                            int parameterInt = reader.getParameter(Integer.class, parameter);
                            parameterValue = new String[]{Integer.toString(parameterInt)};
                            break;
                        default:
                            break;
                    }
                } catch (CodeException e) {
                    // Any CodeException raised inside the switch is logged together with the
                    // parameter constant and the exception.
                    Logger.LOG.tag(getTag()).append("Invalid parameter ").value(parameter).exception(e).log();
                    // An empty array, of length 0, marks a rejected parameter. The Throwable path
                    // below returns null instead.
                    parameterValue = new String[]{};
                }
                return parameterValue;
            } catch (Throwable throwable) {
                // Every other failure, including unboxing of null values and ConfigReader errors
                // other than CodeException, is logged and alerted. The method then falls through
                // to return null.
                logException("getAppConfigParameter()", throwable);
                reportAlert(UncheckedExceptionEvent.UNCHECKED_EXCEPTION_GET_APP_CONFIG_PARAMETER.getCode());
            }
            return null;
        } // getAppConfigParameter2
    }
}
