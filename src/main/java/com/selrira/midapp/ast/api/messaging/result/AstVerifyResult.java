/*
 * Result of AstMessagingSecurity.verify: sender certificate, verified data and the status.
 */
package com.selrira.midapp.ast.api.messaging.result;

import com.selrira.midapp.ast.api.enums.AstStatus;

public interface AstVerifyResult {
    byte[] getSenderCertificate();
    AstStatus getStatus();
    byte[] getVerifiedData();
}
