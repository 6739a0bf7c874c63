package app.sdk.property;

/**
 * Bits of a property's flags (AstPropertyFlags); 0 is no flag.
 */
public enum SdkPropertyFlag {
    SYNCHRONIZE_FROM_SDK(1),
    SYNCHRONIZE_FROM_SSMS(2),
    SDK_CACHE_ONLY(4),
    VALUE_ENCRYPTED(8),
    CONFIDENTIAL(16),
    UNIQUE_TO_USER(32),
    READ_ONLY(64);

    public final int value;

    SdkPropertyFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
