/*
 * Guards the messaging identity calls before they reach an SdkInterface owned by this proxy. Each
 * call first checks the SDK state: when it is UNINITIALIZED, the messaging listener gets
 * INVALID_STATE with null results, the SDK listener gets a report for the virtual device, and
 * nothing is forwarded. Export and import also validate the key mode and then the secret,
 * reporting the validator's status and detail code on failure. They then pass the secret on as
 * bytes from a PinBuffer that is cleared afterwards. On success, this class makes no listener
 * callback.
 */
package app.ast.sdkbridge;

import static app.ast.sdkbridge.Logger.LOG;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstKeyMode;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMessaging;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;
import app.sdk.util.PinBuffer;
import app.validation.Validator;

/**
 * {@link AstMessaging} implementation that forwards the identity calls to
 * {@link SdkInterface} and answers with {@link AstStatus#INVALID_STATE} while
 * the SDK is uninitialized.
 */
public class MessagingProxy implements AstMessaging {
    /**
     * The tag is built from AstSdkImpl, not from this class, so log lines written here carry that
     * class's tag.
     */
    public static final String TAG = Logger.tagOf(AstSdkImpl.class);

    public final AstMessagingListener messagingListener;

    /**
     * Created once per proxy; every call that passes the checks goes to this instance.
     */
    public final SdkInterface sdkInterface = new SdkInterface();

    public final AstSdkImpl sdk;
    public final AstSdkListener sdkListener;

    public MessagingProxy(
            AstSdkImpl sdk,
            AstMessagingListener messagingListener,
            AstSdkListener sdkListener) {

        this.sdk = sdk;
        this.messagingListener = messagingListener;
        this.sdkListener = sdkListener ;
    }

    @Override
    public void doCreateIdentity() {
        // Only UNINITIALIZED blocks the call; any other state is forwarded.
        if (sdk.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(LOG, TAG, "-> doCreateIdentity()");
            // Null identity results accompany the INVALID_STATE status.
            messagingListener.onCreateIdentityEnd(AstStatus.INVALID_STATE, null, null);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            LOG.tag(TAG).message("<- doCreateIdentity()").log();
            return ;
        }
        sdkInterface.doCreateIdentity();
    }

    @Override
    public void doDeleteIdentity() {
        if (sdk.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(LOG, TAG, "-> doDeleteIdentity()");
            messagingListener.onDeleteIdentityEnd(AstStatus.INVALID_STATE);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            LOG.tag(TAG).message("<- doDeleteIdentity()").log();
            return ;
        }
        sdkInterface.doDeleteIdentity();
    }

    @Override
    public void doExportIdentity(
            AstKeyMode astKeyMode, char[] sk) {

        if (sdk.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(LOG, TAG, "-> doExportIdentity()");
            messagingListener.onExportIdentityEnd(AstStatus.INVALID_STATE, null);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            LOG.tag(TAG).message("<- doExportIdentity()").log();
            return ;
        }
        try {
            // The key mode is checked before the secret, so an invalid mode is the one reported
            // when both are invalid.
            Validator.checkKeyMode(astKeyMode);
        } catch (SdkStatusException ex) {
            LogWriter.log(LOG, TAG, "-> doExportIdentity()");
            messagingListener.onExportIdentityEnd(ex.getStatus(), null);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, ex.getDetail().getCode());
            LogWriter.log(LOG, TAG, "<- doExportIdentity()");
            return ;
        }
        try {
            // Rejects secret characters the validator does not accept, sending its status to the
            // messaging listener and its detail code to the SDK listener.
            Validator.checkPrintable(sk);
        } catch (SdkStatusException ex) {
            LogWriter.log(LOG, TAG, "-> doExportIdentity()");
            messagingListener.onExportIdentityEnd(ex.getStatus(), null);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, ex.getDetail().getCode());
            LogWriter.log(LOG, TAG, "<- doExportIdentity()");
            return ;
        }
        // Wraps the characters so they can be turned into bytes here and cleared in the finally
        // block.
        PinBuffer secureChars = new PinBuffer(sk);
        try {
            LOG.tag(TAG).message("-> doExportIdentity()").log();
            // A CodeException from converting or forwarding is reported as INVALID_PARAMETER
            // together with the unsupported secure-string encoding code.
            this.sdkInterface.doExportIdentity(astKeyMode.getKey(), secureChars.toBytes());
            LOG.tag(TAG).message("<- doExportIdentity()").log();
        } catch (CodeException ex) {
            messagingListener   .onExportIdentityEnd(AstStatus.INVALID_PARAMETER, null);
            sdkListener                             .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNSUPPORTED_SECURE_STRING_ENCODING.getCode());
        } finally {
            // Runs on every exit path once the buffer exists, including after a CodeException is
            // caught.
            PinBuffer.clear(secureChars);
        }
    }

    @Override
    public void doGetCertificates() {
        if (sdk.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(LOG, TAG, "-> doGetCertificates()");
            messagingListener.onGetCertificatesEnd(AstStatus.INVALID_STATE, null, null, null);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            LOG.tag(TAG).message("<- doGetCertificates()").log();
            return ;
        }
        sdkInterface.doGetCertificates();
    }

    @Override
    public void doImport(
            AstKeyMode astKeyMode, byte[] userName, char[] sk) {

        // Same state, key-mode and secret checks as export, in the same order, except that
        // onImportEnd receives only the status.
        if (sdk.getState() == SdkState.UNINITIALIZED) {
            LogWriter.log(LOG, TAG, "-> doImport()");
            messagingListener.onImportEnd(AstStatus.INVALID_STATE);
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getCode());
            LOG.tag(TAG).message("<- doImport()").log();
            return ;
        }
        try {
            Validator.checkKeyMode(astKeyMode);
        } catch (SdkStatusException ex) {
            LogWriter.log(LOG, TAG, "-> doImport()");
            messagingListener.onImportEnd(ex.getStatus());
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, ex.getDetail().getCode());
            LogWriter.log(LOG, TAG, "<- doImport()");
            return ;
        }
        try {
            Validator.checkPrintable(sk);
        } catch (SdkStatusException ex) {
            LogWriter.log(LOG, TAG, "-> doImport()");
            messagingListener.onImportEnd(ex.getStatus());
            sdkListener                         .onReport(AstDeviceType.VIRTUALDEVICE, ex.getDetail().getCode());
            LogWriter.log(LOG, TAG, "<- doImport()");
            return ;
        }
        PinBuffer secureChars = new PinBuffer(sk);
        try {
            LOG.tag(TAG).message("-> doImport()").log();
            // userName is passed through as given; only the key mode and secret are validated
            // above.
            this.sdkInterface.doImport(astKeyMode.getKey(), userName, secureChars.toBytes());
            LOG.tag(TAG).message("<- doImport()").log();
        } catch (CodeException ex) {
            messagingListener   .onImportEnd(AstStatus.INVALID_PARAMETER);
            sdkListener                             .onReport(AstDeviceType.VIRTUALDEVICE, SdkErrorCode.UNSUPPORTED_SECURE_STRING_ENCODING.getCode());
        } finally {
            // Cleared on every path out of the try, as in export.
            PinBuffer.clear(secureChars);
        }
    }
}
