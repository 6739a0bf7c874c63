package com.selrira.midapp.ast.api;

/**
 * Listener handed to openWebView; no member is used yet.
 */
public interface AstWebViewListener {
}
