/*
 * Entry point for update requests, each checking the SDK state and then the device. A valid
 * request forwards the device key to a SdkInterface this class creates itself. A rejected one
 * answers the update listener with an error status and reports an error code to the SDK listener.
 * In this class the update listener hears only about rejected requests.
 */
package app.ast.sdkbridge;

import static app.ast.sdkbridge.Logger.LOG;

import android.content.Intent;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstUpdate;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

public class UpdateController implements AstUpdate
{
    public static final String TAG = "API";

    public final SdkInterface sdkInterface;

    public final AstUpdateListener updateListener;

    public final AstSdkListener sdkListener;

    public final AstSdkImpl sdkApi;

    public UpdateController(AstSdkImpl sdkApi, AstUpdateListener updateListener, AstSdkListener sdkListener)
    {
        sdkInterface = new SdkInterface();
        this.sdkApi = sdkApi;
        this.updateListener = updateListener;

        this.sdkListener = sdkListener;
    }

    @Override
    public void doStartUpdate(AstDeviceType device)
    {
        LOG.tag(TAG).append("-> doStartUpdate(").appendValue(device).append(")").print();

        // State is checked before the device, so a null device while uninitialised reports
        // INVALID_STATE rather than INVALID_DEVICE.
        if (sdkApi.getState() == SdkState.UNINITIALIZED)
        {
            updateListener.onUpdateBegin(device, AstUpdateStatus.INVALID_STATE);
            sdkListener.onReport(device, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getErrorCode());
            LOG.tag(TAG).append("<- onUpdateBegin(").appendValue(AstUpdateStatus.INVALID_STATE).append(")").print();
        }
        else if (device != null)
        {
            // Once forwarded, any reply to the update listener must come from outside this method.
            sdkInterface.doStartUpdate(device.getKey());
            LOG.tag(TAG).append("<- doStartUpdate()").print();
        }
        else
        {
            updateListener.onUpdateBegin(device, AstUpdateStatus.INVALID_DEVICE);
            // The report carries no device because none was given.
            sdkListener.onReport(null, SdkErrorCode.INVALID_DEVICE_TYPE.getErrorCode());
            LOG.tag(TAG).append("<- doStartUpdate(").appendValue(AstUpdateStatus.INVALID_DEVICE).append(")").print();
        }
    }

    /**
     * Builds a VIEW intent with FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity
     * from outside an activity context. No data URI is set here.
     */
    public static Intent createViewIntent()
    {
        final Intent i = new Intent("android.intent.action.VIEW");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return i;
    }

    @Override
    public void doOpenInfoUrl(AstDeviceType device)
    {
        LogWriter.log(LOG, TAG, "-> doOpenInfoUrl()");

        // Same order of checks as doStartUpdate, but rejections go to onOpenInfoUrlEnd.
        if (sdkApi.getState() == SdkState.UNINITIALIZED)
        {
            updateListener.onOpenInfoUrlEnd(device, AstUpdateStatus.INVALID_STATE);
            sdkListener.onReport(device, SdkErrorCode.UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getErrorCode());
            LOG.tag(TAG).append("<- onOpenInfoUrlEnd(").appendValue(AstUpdateStatus.INVALID_STATE).append(")").print();
        }
        else if (device != null)
        {
            sdkInterface.doOpenInfoUrl(device.getKey());
            LOG.tag(TAG).append("<- doOpenInfoUrl()").print();
        }
        else
        {
            updateListener.onOpenInfoUrlEnd(device, AstUpdateStatus.INVALID_DEVICE);
            sdkListener.onReport(null, SdkErrorCode.INVALID_DEVICE_TYPE.getErrorCode());
            LOG.tag(TAG).append("<- onOpenInfoUrlEnd(").appendValue(AstUpdateStatus.INVALID_DEVICE).append(")").print();
        }
    }
}
