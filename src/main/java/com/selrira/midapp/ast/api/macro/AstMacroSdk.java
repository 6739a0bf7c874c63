package com.selrira.midapp.ast.api.macro;

/**
 * Macro functions of the SDK (anonymous activation).
 */
public interface AstMacroSdk {

    interface OnResultListener<T> {
        void isFinished(T result);
    }
}
