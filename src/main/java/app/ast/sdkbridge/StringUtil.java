/*
 * Joins text and one character; a null text gives "null" plus the character.
 */
package app.ast.sdkbridge;

public final class StringUtil {
    public static String concat(String text, char suffix) {
        return text + suffix;
    }
}
