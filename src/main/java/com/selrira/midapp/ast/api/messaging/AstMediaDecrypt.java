/*
 * Stepwise media decryption: init takes the encrypted key, update decrypts data chunks, complete
 * finishes.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaDecryptResult;

public interface AstMediaDecrypt {
    AstStatus init(byte[] encryptedKey);
    AstMediaDecryptResult update(byte[] encryptedData);
    AstStatus complete();
}
