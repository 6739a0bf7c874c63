/*
 * Offline operations that take raw byte arrays and return void, so every result has to arrive
 * through a listener.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstConfirmation;

/**
 * Offline functions that doRegisterOfflineFunctions returns.
 */
public interface AstOfflineFunctions {
    void doGenerateOtp(byte[] challenge);
    void doGenerateSecureSequence(byte[] sequence);
    void doGetReSynchronizationData();
    void doProvidePin(AstConfirmation confirmation, byte[] pin);
}
