package com.selrira.midapp.ast.api.astchannel;

/**
 * Outcome of a transfer on an AstChannel.
 */
public enum AstTransferStatus {
    OK,
    SSL_ERROR,
    CONN_TIMEOUT,
    CONN_FAILED,
    CONN_ABORTED,
    CONN_CLOSED,
    HTTP_STATUS,
    INTERNAL_ERROR,
    WRONG_THREAD,
    INVALID_PARAMETER,
    NOT_AVAILABLE
}
