/*
 * Keystorage operations that take every password as a byte array and return nothing directly.
 */
package com.selrira.midapp.ast.api;

/**
 * Keystorage functions that registerKeystorage returns.
 */
public interface AstKeystorage {
    void doChangePassword(byte[] oldPassword, byte[] newPassword);
    void doOpenKeystorage(byte[] password);
    void doResetPassword(byte[] password);
    void doSetPassword(byte[] password);
}
