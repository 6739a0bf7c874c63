/*
 * Stepwise media signing: init, update with clear data, complete returning the signature.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.result.AstMediaSignResult;

public interface AstMediaSign {
    AstStatus init();
    AstStatus update(byte[] clearData);
    AstMediaSignResult complete();
}
