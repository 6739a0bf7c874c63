/*
 * One end callback per identity operation, each with an AstStatus; create also delivers two public
 * keys, export the identity bytes, and the certificate fetch three certificates.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstStatus;

/**
 * Callbacks of the messaging identity functions.
 */
public interface AstMessagingListener {
    void onCreateIdentityEnd(AstStatus status, byte[] publicSign, byte[] publicEnc);
    void onExportIdentityEnd(AstStatus status, byte[] identity);
    void onGetCertificatesEnd(AstStatus status, byte[] firstCertificate, byte[] secondCertificate, byte[] thirdCertificate);
    void onImportEnd(AstStatus status);
    void onDeleteIdentityEnd(AstStatus status);
}
