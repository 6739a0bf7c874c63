/*
 * Result of generateAccessToken: the token bytes and the status.
 */
package com.selrira.midapp.ast.api.messaging.result;

import com.selrira.midapp.ast.api.enums.AstStatus;

public interface AstAccessTokenGenerateResult {
    byte[] getAccessToken();
    AstStatus getStatus();
}
