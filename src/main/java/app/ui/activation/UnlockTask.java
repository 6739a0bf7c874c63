/*
 * Timer task that sets LanguageConfig.enabled to true when its delay elapses.
 */
package app.ui.activation;

import app.config2.LanguageConfig;

import java.util.TimerTask;

public final class UnlockTask extends TimerTask {
    public UnlockTask() {
    }

    @Override
    public void run() {
        LanguageConfig.enabled = true;
    }
}
