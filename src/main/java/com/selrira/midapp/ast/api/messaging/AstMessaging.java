/*
 * Declares five identity operations (create, delete, export, certificate fetch and import), all
 * returning nothing; export and import take a key mode and a char-array secret.
 */
package com.selrira.midapp.ast.api.messaging;

import com.selrira.midapp.ast.api.enums.AstKeyMode;

/**
 * Messaging identity functions that doRegisterMessaging returns.
 */
public interface AstMessaging {
    void doCreateIdentity();
    void doDeleteIdentity();
    void doExportIdentity(AstKeyMode astKeyMode, char[] sk);
    void doGetCertificates();
    void doImport(AstKeyMode astKeyMode, byte[] userName, char[] sk);
}
