package app.ast.sdkbridge;

/**
 * Whether init has run on the SDK.
 */
public enum SdkState {
    UNINITIALIZED,
    INITIALIZED;

    public boolean matches(SdkState other) {
        return this == other;
    }
}
