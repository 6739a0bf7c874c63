package com.selrira.midapp.ast.api.enums;

/**
 * Attributes the app sets on the SDK through setAttribute.
 */
public enum AstAttribute {
    ACTIVATION_CODE
}
