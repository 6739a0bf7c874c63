/*
 * Returns a new MessagingSecurity wrapper on each call, typed as the AstMessagingSecurity
 * interface.
 */
package com.selrira.midapp.ast.api.messaging;

import ast.messaging.wrapper.MessagingSecurity;

public class AstMessagingSecurityFactory {

    public static AstMessagingSecurity createAstMessagingSecurity(){
        return new MessagingSecurity();
    }
}
