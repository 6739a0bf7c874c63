/*
 * Message-level crypto: decrypt and verify take encoded input, sign takes clear text, and encrypt
 * takes clear text plus a list of certificates; each returns a result object that carries an
 * AstStatus.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.messaging.result.AstDecryptResult;
import com.selrira.midapp.ast.api.messaging.result.AstEncryptResult;
import com.selrira.midapp.ast.api.messaging.result.AstSignResult;
import com.selrira.midapp.ast.api.messaging.result.AstVerifyResult;
import java.util.List;

public interface AstMessagingSecurity {
    AstDecryptResult decrypt(byte[] encMessage);
    AstEncryptResult encrypt(byte[] clearMessage, List<byte[]> certificates);
    AstSignResult sign(byte[] clearMessage);
    AstVerifyResult verify(byte[] signature);
}
