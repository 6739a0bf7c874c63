/*
 * Guards the four keystorage operations against an uninitialized SDK. Each method reads the state
 * from the shared AstSdkImpl. When the state is UNINITIALIZED, the call never reaches
 * SdkInterface: the listener gets an INVALID_STATE result at once, and the SDK listener gets an
 * UNEXPECTED_COMMAND_STATE_UNINITIALIZED report. Otherwise the bytes are forwarded to
 * SdkInterface. On both paths the caller's password arrays are zero-filled before the method
 * returns, so callers must not reuse them afterwards.
 */
package keystore.callbacks;

import com.selrira.midapp.ast.api.AstKeystorage;
import com.selrira.midapp.ast.api.AstKeystorageListener;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.SdkState;

import java.util.Arrays;

/**
 * State-Guard class for keystorage functions.
 * <p>
 * When corresponding method is called this class checks during it, is Ast SDK in valid state to proceed operation.
 */
public class KeystorageStateGuard implements AstKeystorage {

    /**
     * Tagged with AstSdkImpl rather than this class, so these log lines carry the SDK
     * implementation's tag.
     */
    public static final String TAG = Logger.tagOf(AstSdkImpl.class);

    public final AstSdkImpl state;

    public final SdkInterface sdk;

    public AstKeystorageListener listener;

    public AstSdkListener sdkListener;

    /**
     * Overwrites every byte with zero in place and ignores a null array.
     * OfflineFunctionsStateGuard also uses it for PINs.
     */
    public static void clearBytes(byte[] array) {
        if (array != null)
            Arrays.fill(array, (byte) 0);
    }

    public KeystorageStateGuard(final AstSdkImpl state, final AstKeystorageListener listener, final AstSdkListener sdkListener) {
        // One SdkInterface per guard, reused by every forwarded call.
        this.sdk = new SdkInterface();
        this.state = state;
        this.listener = listener;
        this.sdkListener = sdkListener;
    }

    @Override
    public void doChangePassword(final byte[] oldPassword, final byte[] newPassword) {
        // The state is read from the shared AstSdkImpl on every call rather than captured at
        // construction.
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doChangePassword(...)");
            // Both arrays are zeroed before the listener is told, so no listener code runs while
            // the rejected passwords are still in memory.
            clearBytes(oldPassword);
            // clear new password
            clearBytes(newPassword);
            // -1 and 0 are the pinCounter and maximumNumberTries reported for a rejected call. The
            // same pair is used in doOpenKeystorage and in the offline PIN guard.
            listener.onChangePasswordEnd(AstStatus.INVALID_STATE, -1, 0);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onChangePasswordEnd(AstStatus.INVALID_STATE, -1, 0)").flush();
        } else {
            // The arrays are cleared only after this call returns, so SdkInterface must be done
            // reading them by then.
            sdk.doChangePassword(oldPassword, newPassword);
            // clear old password
            clearBytes(oldPassword);
            // clear new password
            clearBytes(newPassword);
        }
    }

    @Override
    public void doOpenKeystorage(final byte[] password) {
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doOpenKeystorage(...)");
            // clear password
            clearBytes(password);
            // Same rejection path as doChangePassword, but with a single password array.
            listener.onOpenKeystorageEnd(AstStatus.INVALID_STATE, -1, 0);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onOpenKeystorageEnd(AstStatus.INVALID_STATE, -1, 0)").flush();
        } else {
            sdk.doOpenKeystorage(password);
            // clear password
            clearBytes(password);
        }
    }

    @Override
    public void doResetPassword(final byte[] password) {
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doResetPassword(...)");
            // clear password
            clearBytes(password);
            // Reset and set rejections report only a status, with no counters.
            listener.onResetPasswordEnd(AstStatus.INVALID_STATE);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onResetPasswordEnd(AstStatus.INVALID_STATE)").flush();
        } else {
            sdk.doResetPassword(password);
            // clear password
            clearBytes(password);
        }
    }

    @Override
    public void doSetPassword(byte[] password) {
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doSetPassword(...)");
            // clear password
            clearBytes(password);
            listener.onSetPasswordEnd(AstStatus.INVALID_STATE);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onSetPasswordEnd(AstStatus.INVALID_STATE)").flush();
        } else {
            // Forwarded first and cleared afterwards, in the same order as the other operations.
            sdk.doSetPassword(password);
            // clear password
            clearBytes(password);
        }
    }

}
