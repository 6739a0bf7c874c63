package com.selrira.midapp.ast.api.enums;

/**
 * State of the SDK client as ClientInfo reports it.
 */
public enum AstMacroState {
    UNINITIALIZED
}
