package com.selrira.midapp.ast.api.astchannel;

/**
 * HTTP channel of the SDK, one per thread.
 */
public interface AstChannel {
    AstResponse transfer(AstRequest request);
    AstTransferStatus closeConnection();
}
