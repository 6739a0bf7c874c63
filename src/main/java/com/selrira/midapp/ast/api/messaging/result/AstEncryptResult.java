/*
 * Result of AstMessagingSecurity.encrypt: the encrypted bytes and the status.
 */
package com.selrira.midapp.ast.api.messaging.result;

import com.selrira.midapp.ast.api.enums.AstStatus;

public interface AstEncryptResult {
    byte[] getEncryptedData();
    AstStatus getStatus();
}
