/*
 * Guards the four offline operations against an uninitialized SDK. When the shared AstSdkImpl
 * reports UNINITIALIZED, each method answers the listener at once with INVALID_STATE, reports
 * UNEXPECTED_COMMAND_STATE_UNINITIALIZED to the SDK listener, and skips SdkInterface. Otherwise it
 * forwards the arguments to its own SdkInterface. doProvidePin also validates the confirmation
 * before forwarding. It zeroes the PIN with KeystorageStateGuard.clearBytes both when rejecting
 * for state and after forwarding.
 */
package keystore.callbacks;

import com.selrira.midapp.ast.api.AstOfflineFunctions;
import com.selrira.midapp.ast.api.AstOfflineFunctionsListener;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.SdkState;
import app.ast.sdkbridge.SdkStatusException;
import app.validation.Validator;

/**
 * State-Guard class for offline functions.
 * <p>
 * When corresponding method is called this class checks during it, is Ast SDK in valid state to proceed operation.
 */
public class OfflineFunctionsStateGuard implements AstOfflineFunctions {

    /**
     * Uses AstSdkImpl's tag, matching KeystorageStateGuard, so both guards log under one tag.
     */
    public static final String TAG = Logger.tagOf(AstSdkImpl.class);

    public final AstSdkImpl state;

    public final SdkInterface sdk;

    public final AstOfflineFunctionsListener listener;

    public final AstSdkListener sdkListener;

    public OfflineFunctionsStateGuard(final AstSdkImpl state, final AstOfflineFunctionsListener listener, final AstSdkListener sdkListener) {
        this.sdk = new SdkInterface();
        this.state = state;
        this.listener = listener;
        this.sdkListener = sdkListener;
    }

    @Override
    public void doGenerateOtp(byte[] challenge) {
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doGenerateOtp(...)");
            // The OTP argument is null on this path, so listeners must accept a null value
            // alongside INVALID_STATE.
            listener.onGenerateOtpEnd(AstStatus.INVALID_STATE, null);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onGenerateOtpEnd(AstStatus.INVALID_STATE, null)").flush();
        } else {
            // The challenge array is passed to SdkInterface as is; this method does not modify it.
            sdk.doGenerateOtp(challenge);
        }
    }

    @Override
    public void doGenerateSecureSequence(byte[] sequence) {
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doGenerateSecureSequence(...)");
            // Listeners receive a null sequence together with INVALID_STATE.
            listener.onGenerateSecureSequenceEnd(AstStatus.INVALID_STATE, null);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onGenerateSecureSequenceEnd(AstStatus.INVALID_STATE, null)").flush();
        } else {
            sdk.doGenerateSecureSequence(sequence);
        }
    }

    @Override
    public void doGetReSynchronizationData() {
        if (state.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(Logger.LOG, TAG, "-> doGetReSynchronizationData()");
            // A null value with -1 in the maximumNumberTries slot, whereas the PIN paths report a
            // -1 counter with 0 tries.
            listener.onGetReSynchronizationDataEnd(AstStatus.INVALID_STATE, null, -1);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onGetReSynchronizationDataEnd(AstStatus.INVALID_STATE, null, -1)").flush();
        } else {
            sdk.doGetReSynchronizationData();
        }
    }

    @Override
    public void doProvidePin(AstConfirmation confirmation, byte[] pin) {
        if (state.getState() == SdkState.UNINITIALIZED) {
            // The confirmation is logged, but the PIN is shown only as an ellipsis.
            Logger.LOG.withTag(TAG).append("-> doProvidePin(").appendObject(confirmation).append(", ...)").flush();
            // Zeroed before the listener is told, as in the keystorage guard.
            KeystorageStateGuard.clearBytes(pin);
            listener.onProvidePinEnd(AstStatus.INVALID_STATE, -1, 0);
            sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            Logger.LOG.withTag(TAG).append("<- onProvidePinEnd(AstStatus.INVALID_STATE, -1, 0)").flush();
        } else {
            try {
                // Validation runs only after the state check passes. An SdkStatusException carries
                // both the AstStatus given to the listener and the detail code reported to the SDK
                // listener.
                Validator.checkConfirmation(confirmation);
            } catch (SdkStatusException exception) {
                Logger.LOG.withTag(TAG).append("-> doProvidePin(").appendObject(confirmation).append(", ...)").flush();
                // The listener sees the exception's own status rather than a fixed INVALID_STATE,
                // with the same -1 and 0 counters.
                listener.onProvidePinEnd(exception.getStatus(), -1, 0);
                sdkListener.onReport(AstDeviceType.VIRTUALDEVICE, exception.getDetail().getCode());
                LogWriter.log(Logger.LOG, TAG, "<- onProvidePinEnd(AstStatus.INVALID_STATE, -1, 0)");
                // Returning here keeps a rejected confirmation from reaching SdkInterface.
                return;
            }

            // Passes the confirmation's key rather than the enum. The PIN is zeroed only after
            // this call returns.
            sdk.doProvidePin(confirmation.getKey(), pin);
            KeystorageStateGuard.clearBytes(pin);
        }
    }
}
