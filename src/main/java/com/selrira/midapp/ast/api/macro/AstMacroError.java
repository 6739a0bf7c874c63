/*
 * An error from a macro function, as a message and a numeric code.
 */
package com.selrira.midapp.ast.api.macro;

public interface AstMacroError {
    String getMessage();
    int getNumericalError();
}
