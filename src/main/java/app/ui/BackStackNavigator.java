/*
 * Pops fragments off a back stack with a one-second debounce. popBackStackByFragmentType chooses a
 * pop count from the fragment in the host container and hands it to popBackStackDebounced. That
 * method cancels the shared seconds timer and pops only if more than a second has passed since the
 * last accepted pop, which is tracked in the static lastPopTime.
 */
package app.ui;

import com.selrira.consors.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.flow.model.screen.ScreenModel;
import app.otp.timer.SecondsTimer;
import app.ui.activation.SplashFragment;
import app.ui.activation.UserSettingsFragment;
import app.ui.activation.OtpFragment4;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

public final class BackStackNavigator {
    public static ScreenModel backStackListener;

    /**
     * Starts at 0, so the first call always passes the check.
     */
    public static long lastPopTime;

    public static final void popBackStackDebounced(FragmentManager fragmentManager, int count) {

        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        // The timer is cancelled on every call, even when the debounce then skips the pops.
        SecondsTimer.instance.cancel();
        long currentTimeMillis = System.currentTimeMillis();
        // requests within one second of the previous pop are ignored
        if (currentTimeMillis - lastPopTime > 1000) {
            lastPopTime = currentTimeMillis;
            for (int i = 0; i < count; i++) {
                fragmentManager.popBackStack();
            }
        }
    }

    public static final void popBackStackByFragmentType(FragmentManager fragmentManager) {
        Fragment fragment;
        int popCount;
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Timber.i(Intrinsics.stringPlus("Backstack count ", fragmentManager.getBackStackEntryCount()));
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragment = fragmentManager.findFragmentById(R.id.fragment_host);
            // Splash or user settings pops 2, OtpFragment4 pops 3, and anything else, including a
            // null host fragment, pops 1.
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
