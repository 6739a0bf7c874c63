/*
 * Outcome of an anonymous activation: success flag, status, error and user name, plus a call that
 * reverts the activation.
 */
package com.selrira.midapp.ast.api.macro.anonymousactivation;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.macro.AstMacroError;

public interface AnonymousActivationResult {
    AstMacroError getError();
    AnonymousActivationStatus getStatus();
    String getUserName();
    boolean isSuccess();
    AstStatus revertActivation();
}
