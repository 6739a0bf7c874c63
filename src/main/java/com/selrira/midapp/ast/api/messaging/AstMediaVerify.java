/*
 * Stepwise media verification: init takes the signature, update feeds data, complete returns the
 * signer certificate.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaVerifyResult;

public interface AstMediaVerify {
    AstStatus init(byte[] signature);
    AstStatus update(byte[] signatureData);
    AstMediaVerifyResult complete();
}
