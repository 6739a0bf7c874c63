/*
 * Six states; ordinal() follows this declaration order, so reordering them changes every later
 * ordinal.
 */
package app.ast.sdkbridge;

public enum ConnectionState {
    UNINITIALIZED,

    UNCONNECTED,

    PAIRING,

    CONNECTING,

    CONNECTED,

    FINAL_STATE;
};
