package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstLogStatus;

/**
 * Receives the SDK's log messages once registered through registerAppLogging.
 */
public interface AstLogListener {
    void onReceiveLogMessage(String logMessage, AstLogStatus status);
}
