/*
 * Returns a new builder holding the text followed by one character.
 */
package app.ast.sdkbridge;

public final class StringBuilders {
    public static StringBuilder builderOf(String text, char suffix) {
        StringBuilder builder = new StringBuilder().append(text);
        return builder.append(suffix);
    }
}
