/*
 * Generates an access token for a byte span and checks a token against a span.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstAccessTokenGenerateResult;

public interface AstAccessTokenSecurity {
    AstAccessTokenGenerateResult generateAccessToken(byte[] span);
    AstStatus verifyAccessToken(byte[] span, byte[] accTok);
}
