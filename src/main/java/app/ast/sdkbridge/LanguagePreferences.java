package app.ast.sdkbridge;

/**
 * Settings of the running SDK that its parts share (the current config bundle).
 */
public enum LanguagePreferences {
    INSTANCE;

    public String configBundle;

    public LanguagePreferences getPreferences() {
        return this;
    }

    public void setConfigBundle(String configBundle) {
        this.configBundle = configBundle;
    }
}
