package com.selrira.midapp.ast.api.macro;

import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationConfig;
import com.selrira.midapp.ast.api.macro.anonymousactivation.AnonymousActivationResult;

/**
 * Macro functions of the SDK (anonymous activation).
 */
public interface AstMacroSdk {

    /**
     * Fetches a new user from the config's server, activates it and logs it in, on a thread of its
     * own; the listener receives the result.
     */
    void doAnonymousActivation(AnonymousActivationConfig config, OnResultListener<AnonymousActivationResult> listener);

    interface OnResultListener<T> {
        void isFinished(T result);
    }
}
