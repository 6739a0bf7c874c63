package app.config;

import com.selrira.androidloader.StageOne;

import io.sentry.Sentry;

public final class SentryOptionsConfig implements Sentry.OptionsConfiguration {
    public final StageOne stageOne;
    public final String dsn;
    public final Float sampleRate;
    public final String release;
    public final Float tracesSampleRate;

    /**
     * Stores every argument as given. The Float fields are boxed, so a null sampleRate or
     * tracesSampleRate stays null for readers.
     */
    public SentryOptionsConfig(StageOne stageOne, String dsn, Float sampleRate, String release, Float tracesSampleRate) {

        this.stageOne = stageOne;
        this.dsn = dsn;
        this.sampleRate = sampleRate;
        this.release = release;
        this.tracesSampleRate = tracesSampleRate;
    }
}
