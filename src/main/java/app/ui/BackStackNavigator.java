package app.ui;

import com.selrira.consors.R;

import d.n.d.h0;
import d.n.d.w;

import app.flow.model.screen.ScreenModel;
import app.otp.timer.SecondsTimer;
import app.ui.activation.SplashFragment;
import app.ui.activation.UserSettingsFragment;
import app.ui.activation.OtpFragment4;

import h.t.b.g_2;

import o.a.a;

public final class BackStackNavigator {
    public static ScreenModel backStackListener;

    public static long lastPopTime;

    public static final void popBackStackDebounced(h0 fragmentManager, int count) {

        g_2.f(fragmentManager, "fragmentManager");
        // Runs before the debounce check, so even an ignored request cancels the timer.
        SecondsTimer.instance.cancel();
        long currentTimeMillis = System.currentTimeMillis();
        // requests within one second of the previous pop are ignored
        if (currentTimeMillis - lastPopTime > 1000) {
            lastPopTime = currentTimeMillis;
            // A count of zero or less pops nothing but still records the time, which blocks pops
            // for a second.
            for (int i = 0; i < count; i++) {
                fragmentManager.Z();
            }
        }
    }

    public static final void popBackStackByFragmentType(h0 fragmentManager) {
        w fragment;
        int popCount;
        g_2.f(fragmentManager, "fragmentManager");
        a.b(g_2.l("Backstack count ", fragmentManager.H()));
        // With one entry or none, nothing is popped, so the last screen stays.
        if (fragmentManager.H() > 1) {
            fragment = fragmentManager.E(R.id.fragment_host);
            if ((fragment instanceof UserSettingsFragment) || (fragment instanceof SplashFragment)) {
                popCount = 2;
            } else if (!(fragment instanceof OtpFragment4)) {
                popCount = 1;
            } else {
                popCount = 3;
            }
            popBackStackDebounced(fragmentManager, popCount);
        }
    }
}
