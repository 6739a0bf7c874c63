package com.selrira.midapp.ast.api.messaging.result;

import com.selrira.midapp.ast.api.enums.AstStatus;

public interface AstMediaEncryptCompleteResult {
    /** The media key, sealed for the own identity, that AstMediaDecrypt.init takes. */
    byte[] getEncryptedKey();
    AstStatus getStatus();
}
