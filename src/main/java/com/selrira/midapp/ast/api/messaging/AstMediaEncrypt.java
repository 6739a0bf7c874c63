/*
 * Stepwise media encryption: init, then update for each chunk of clear data, then complete, which
 * returns the encrypted key and a status.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaEncryptCompleteResult;
import com.selrira.midapp.ast.api.messaging.result.AstMediaEncryptUpdateResult;

public interface AstMediaEncrypt {
    AstStatus init();
    AstMediaEncryptUpdateResult update(byte[] clearData);
    AstMediaEncryptCompleteResult complete();
}
