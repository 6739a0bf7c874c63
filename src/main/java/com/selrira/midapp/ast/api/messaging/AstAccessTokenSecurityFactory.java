/*
 * Hands out the access-token security interface, backed by a new wrapper per call.
 */
package com.selrira.midapp.ast.api.messaging;

import ast.messaging.wrapper.AccessTokenSecurity;

public class AstAccessTokenSecurityFactory {

    public static AstAccessTokenSecurity createAstMessagingSecurity() {
        return new AccessTokenSecurity();
    }
}
