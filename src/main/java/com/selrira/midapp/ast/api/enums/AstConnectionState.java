package com.selrira.midapp.ast.api.enums;

/**
 * Provides all possible states of SDK connection to SMS or devices.
 */
public enum AstConnectionState {
    /** Connection between device and SDK established. */
    CONNECTED(0),

    /** Connection between device and SDK closed. */
    DISCONNECTED(2),

    /** Connection between device and SDK lost. */
    CONNECTION_LOST(4),

    /** Connection between device and SDK re-established. */
    RECONNECTED(5),

    /** Connection between SDK and SMS established. */
    REACHABLE(17),

    /** Connection between SDK and SMS closed. */
    NOT_REACHABLE(18);

    /**
     * Keys are sparse (0, 2, 4, 5, 17, 18) and are not ordinals. Always convert through find or
     * getKey.
     */
    public int key;

    private AstConnectionState(int key) {
        this.key = key;
    }

    /**
     * @param key {@link AstConnectionState#getKey()}
     */
    static public AstConnectionState find(int key) {

        // Returns null for the gaps, for example 1 or 3.
        for (AstConnectionState value : values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        return null;
    }

    public int getKey() {
        return key;
    }

}
