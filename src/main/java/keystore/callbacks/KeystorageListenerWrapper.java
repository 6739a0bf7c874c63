/*
 * Relays keystorage callbacks to one AstKeystorageListener held in a static field. Each static
 * nested notifier class wraps one callback: it logs the arguments, converts the int status with
 * AstStatus.find, and calls the listener. On any Throwable, it logs it and sends the matching
 * KeystorageErrorCode through SdkInterface.doAlert. Constructing a wrapper sets the shared
 * listener for every notifier. dispatchPendingEvents feeds one string array to all five notifiers
 * in a fixed order. getNotifierClasses describes the same five classes through NativeLoader.
 */
package keystore.callbacks;

import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.NativeLoader;
import app.sdk.util.DeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards callbacks from the native layer to the registered listener.
 * <p>
 * An exception thrown by the listener is logged and reported to the native side.
 */
public class KeystorageListenerWrapper {

    public static final String tag = Logger.tagOf(KeystorageListenerWrapper.class);

    /**
     * Static because the nested notifier classes are static and have no wrapper instance to read
     * from. It is null until a wrapper is constructed, and while null every notifier call ends in
     * its catch branch.
     */
    public static AstKeystorageListener listener;

    public static String getTag() {
        return tag;
    }

    /**
     * Writes the shared static field rather than instance state, so the most recently constructed
     * wrapper receives all later callbacks.
     */
    public KeystorageListenerWrapper(final AstKeystorageListener listener) {
        this.listener = listener;
    }

    public static class PasswordNotSetNotifier {
        public static void notifyPasswordIsNotSet() {
            LogWriter.log(Logger.LOG, getTag(), "onPasswordIsNotSet()");
            try {
                listener.onPasswordIsNotSet();
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onPasswordIsNotSet() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_PASSWORD_IS_NOT_SET.getCode());
            }
        }
    }

    public static class OpenKeystorageNotifier {
        public static void notifyOpenKeystorageEnd(final int status, final int pinCounter, final int maximumNumberTries) {
            // Logged before the listener runs, so the call appears in the log even when the
            // listener then throws. The status is logged as the looked-up AstStatus, while
            // pinCounter and maximumNumberTries are logged as raw ints.
            Logger.LOG.withTag(getTag()).append("onOpenKeystorageEnd(").appendObject(AstStatus.find(status)).append(", ").appendInt(pinCounter).append(", ")
                    .appendInt(maximumNumberTries).append(")").flush();
            try {
                listener.onOpenKeystorageEnd(AstStatus.find(status), pinCounter, maximumNumberTries);
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onOpenKeystorageEnd() throws exception (").appendThrowable(exception).append(")").flush();
                // Code 2 tells the alert which callback failed. The device type sent alongside it
                // is fixed inside sendAlert.
                reportException(KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_OPEN_KEYSTORAGE_END.getCode());
            }
        }
    }

    public static class SetPasswordNotifier {
        public static void notifySetPasswordEnd(final int status) {
            Logger.LOG.withTag(getTag()).append("onSetPasswordEnd(").appendObject(AstStatus.find(status)).append(")").flush();
            try {
                // Set and reset notifiers carry only a status, with no counters.
                listener.onSetPasswordEnd(AstStatus.find(status));
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onSetPasswordEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_SET_PASSWORD_END.getCode());
            }
        }
    }

    public static class ChangePasswordNotifier {
        public static void notifyChangePasswordEnd(final int status, final int pinCounter, final int maximumNumberTries) {
            Logger.LOG.withTag(getTag()).append("onChangePasswordEnd(").appendObject(AstStatus.find(status)).append(", ").appendInt(pinCounter).append(", ")
                    .appendInt(maximumNumberTries).append(")").flush();
            try {
                listener.onChangePasswordEnd(AstStatus.find(status), pinCounter, maximumNumberTries);
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onChangePasswordEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_CHANGE_PASSWORD_END.getCode());
            }
        }
    }

    public static class ResetPasswordNotifier {
        public static void notifyResetPasswordEnd(final int status) {
            Logger.LOG.withTag(getTag()).append("onResetPasswordEnd(").appendObject(AstStatus.find(status)).append(")").flush();
            try {
                listener.onResetPasswordEnd(AstStatus.find(status));
            } catch (Throwable exception) {
                Logger.LOG.withTag(getTag()).append("onResetPasswordEnd() throws exception (").appendThrowable(exception).append(")").flush();
                reportException(KeystorageErrorCode.UNCHECKED_EXCEPTION_ON_RESET_PASSWORD_END.getCode());
            }
        }
    }

    /**
     * Each notifier's catch block calls this with its own KeystorageErrorCode value. It forwards
     * the code to sendAlert unchanged.
     */
    public static void reportException(final int code) {
        sendAlert(code);
    }

    public static void sendAlert(final int code) {
        // A new SdkInterface is made for each alert. The alert carries VIRTUALDEVICE's key, the
        // JNI_KEYSTORAGE_LISTENER value and the code; for example, 3 after onSetPasswordEnd
        // throws.
        final SdkInterface sdkInterface = new SdkInterface();
        sdkInterface.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), DeviceType.JNI_KEYSTORAGE_LISTENER.getValue(), code);
    }

    /**
     * Invokes every notifier with the values returned by the native layer.
     */
    public static void dispatchPendingEvents() {
        final SdkInterface sdkInterface = new SdkInterface();

        // Proceeds only when nb_15() returns exactly -1. Any other value returns without calling a
        // notifier.
        if (sdkInterface.nb_15() != -1) {
            return;
        }

        // Index 0 is parsed as the status for every notifier, and indexes 1 and 2 as pinCounter
        // and maximumNumberTries for the open and change notifiers. Parsing runs outside the
        // notifiers' try blocks, so a short array or a non-numeric entry throws out of this method
        // after notifyPasswordIsNotSet has already run.
        final String[] descriptor = sdkInterface.nb_12(0);
        // Notifiers run in this fixed order on the same descriptor. A listener exception inside
        // one notifier is caught there and does not stop the next.
        PasswordNotSetNotifier.notifyPasswordIsNotSet();
        OpenKeystorageNotifier.notifyOpenKeystorageEnd(Integer.parseInt(descriptor[0]), Integer.parseInt(descriptor[1]), Integer.parseInt(descriptor[2]));
        SetPasswordNotifier.notifySetPasswordEnd(Integer.parseInt(descriptor[0]));
        ChangePasswordNotifier.notifyChangePasswordEnd(Integer.parseInt(descriptor[0]), Integer.parseInt(descriptor[1]), Integer.parseInt(descriptor[2]));
        ResetPasswordNotifier.notifyResetPasswordEnd(Integer.parseInt(descriptor[0]));
    }

    /**
     * Collects one NativeLoader.describeMethod result per notifier class, in the order
     * dispatchPendingEvents uses. It then copies them into a sized Object[][]. Each result must be
     * an Object[], or toArray throws ArrayStoreException.
     */
    public Object[][] getNotifierClasses() {
        final List<Object> list = new ArrayList<>();
        list.add(NativeLoader.describeMethod(PasswordNotSetNotifier.class));
        list.add(NativeLoader.describeMethod(OpenKeystorageNotifier.class));
        list.add(NativeLoader.describeMethod(SetPasswordNotifier.class));
        list.add(NativeLoader.describeMethod(ChangePasswordNotifier.class));
        list.add(NativeLoader.describeMethod(ResetPasswordNotifier.class));
        final Object[][] classes = new Object[list.size()][];
        list.toArray(classes);
        return classes;
    }
}
