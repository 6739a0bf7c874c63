/*
 * Returns the character at an index of a string, boxed.
 */
package app.ast.sdkbridge;

public final class CharAccess {

    public static Character charAt(final Integer index, final String s) {
        return s.charAt(index);
    }

}
