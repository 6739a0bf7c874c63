/*
 * Feeds fixed Sentry settings into SentryOptions. The constructor stores a DSN, a release name and
 * two Float sample rates, and configure, which Sentry calls with its options object, copies each
 * of them onto it.
 */
package app.config;

import com.selrira.androidloader.StageOne;

import io.sentry.Sentry;
import io.sentry.SentryOptions;

public final class SentryOptionsConfig implements Sentry.OptionsConfiguration {
    public final StageOne stageOne;
    public final String dsn;
    public final Float sampleRate;
    public final String release;
    public final Float tracesSampleRate;

    public SentryOptionsConfig(StageOne stageOne, String dsn, Float sampleRate, String release, Float tracesSampleRate) {

        this.stageOne = stageOne;
        this.dsn = dsn;
        this.sampleRate = sampleRate;
        this.release = release;
        this.tracesSampleRate = tracesSampleRate;
    }

    /**
     * Hands the stored values to Sentry; a null rate stays unset.
     */
    @Override
    public void configure(SentryOptions options) {
        options.setDsn(dsn);
        // Widening keeps float precision, so 0.1f arrives as 0.10000000149011612 rather than 0.1.
        options.setSampleRate(sampleRate == null ? null : sampleRate.doubleValue());
        options.setRelease(release);
        options.setTracesSampleRate(tracesSampleRate == null ? null : tracesSampleRate.doubleValue());
    }
}
