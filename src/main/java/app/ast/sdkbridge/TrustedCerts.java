package app.ast.sdkbridge;

import java.io.IOException;
import java.io.InputStream;

import app.sdk.util.ByteUtils;

/**
 * The trusted certificates (asset trusted_certs.pem) for the SDK's HTTP channel and the WebView
 * proxy.
 */
public enum TrustedCerts {
    INSTANCE;

    public static final String ASSET_NAME = "trusted_certs.pem";

    public InputStream getTrustedCertsPem() throws IOException {
        return ContextHolder.INSTANCE.getContext().getAssets().open(ASSET_NAME);
    }

    public byte[] readPem() throws IOException {
        return ByteUtils.readFile(getTrustedCertsPem());
    }
}
