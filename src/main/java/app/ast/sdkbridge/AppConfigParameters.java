/*
 * Keeps the bytes of the configuration asset in one shared instance; data stays null until load
 * reads it.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;

import java.io.IOException;

import app.sdk.util.ByteUtils;
import app.sdk.util.DeviceType;

/**
 * The app's configuration data: the asset named by the CONFIG_BUNDLE parameter.
 */
public enum AppConfigParameters {
    INSTANCE;

    public byte[] data;

    public void load(String configBundle) throws IOException, CodeException {
        // A null or empty name fails with the read-app-config code under the ROUTER major code
        // before any asset is opened.
        if (configBundle == null || configBundle.isEmpty()) {
            throw new CodeException(DeviceType.ROUTER, SdkErrorCode.READ_APP_CONFIG_FAILED.code);
        }
        // readFile reads the asset to its end and closes it; if opening fails, the IOException
        // leaves any earlier data in place.
        data = ByteUtils.readFile(ContextHolder.INSTANCE.getContext().getAssets().open(configBundle));
    }

    public byte[] getData() {
        return data;
    }
}
