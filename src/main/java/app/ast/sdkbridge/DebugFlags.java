/*
 * Constant boolean switches; only FLAG_THIRD is true.
 */
package app.ast.sdkbridge;

public class DebugFlags
{
    public static final boolean FLAG_FIRST = false;

    public static final boolean FLAG_SECOND = false;

    public static final boolean FLAG_THIRD = true;
}
