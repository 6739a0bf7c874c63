/*
 * Results of the keystorage operations: open and change report the attempt counter next to the
 * maximum number of tries, while set and reset report only a status.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstStatus;

/**
 * Callbacks of the keystorage functions.
 */
public interface AstKeystorageListener {
    void onPasswordIsNotSet();
    void onOpenKeystorageEnd(AstStatus status, int pinCounter, int maximumNumberTries);
    void onSetPasswordEnd(AstStatus status);
    void onChangePasswordEnd(AstStatus status, int pinCounter, int maximumNumberTries);
    void onResetPasswordEnd(AstStatus status);
}
