/*
 * Result of AstMessagingSecurity.sign: the signed bytes and the status.
 */
package com.selrira.midapp.ast.api.messaging.result;

import com.selrira.midapp.ast.api.enums.AstStatus;

public interface AstSignResult {
    byte[] getSignedData();
    AstStatus getStatus();
}
