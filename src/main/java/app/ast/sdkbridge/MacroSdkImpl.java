package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.macro.AstMacroSdk;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;
import com.selrira.midapp.ast.sdk.sdkapi.AstSdkImpl;

import anonymous.activation.AnonymousActivationExecutor;

/**
 * The macro part of the SDK (anonymous activation). It holds the SDK, its listener and the update
 * listener that the activation tasks are given.
 */
public class MacroSdkImpl implements AstMacroSdk {

    public final AstSdkImpl sdk;

    public LoggingSdkListener sdkListener;

    public UpdateListenerProxy updateListener;

    public MacroSdkImpl(AstSdkImpl sdk, LoggingSdkListener sdkListener) {
        this.sdk = sdk;
        this.sdkListener = sdkListener;
    }

    public void setSdkListener(LoggingSdkListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    public void registerUpdate(UpdateListenerProxy updateListener) {
        this.updateListener = updateListener;
    }

    /** The executor takes over the SDK's callbacks until the activation and its login have ended. */
    @Override
    public void doAnonymousActivation(AnonymousActivationConfig config, OnResultListener<AnonymousActivationResult> listener) {
        new Thread(new AnonymousActivationExecutor(listener, config, sdk, sdkListener, updateListener)).start();
    }
}
