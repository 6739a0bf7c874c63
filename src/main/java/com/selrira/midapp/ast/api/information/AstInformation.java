package com.selrira.midapp.ast.api.information;

/**
 * Information about the SDK client that getInformation returns.
 */
public interface AstInformation {
    AstClientInformation getClientInformation();
}
