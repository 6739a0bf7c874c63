/*
 * Holds fixed language settings: a static code array, the language tags "de" and "en", and one
 * mutable enabled flag that starts false.
 */
package app.config2;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class LanguageConfig {
    public static final LanguageConfig instance = null;
    public static final int[] allowedCodes = {1, 6, 8};
    public static final List<String> languages = CollectionsKt.listOf(new String[]{"de", "en"});
    /**
     * The only mutable setting here; it is read and written through getEnabled and setEnabled.
     */
    public static boolean enabled = false;

    public static final boolean getEnabled() {
        return enabled;
    }

    public static final void setEnabled(boolean bl) {
        enabled = bl;
    }
}
