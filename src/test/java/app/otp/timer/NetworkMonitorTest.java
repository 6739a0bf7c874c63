/*
 * Runs NetworkMonitor's getInstance() result under Robolectric. With the default connectivity it
 * reports connected. After the shadow ConnectivityManager's active network info is set to null, it
 * reports not connected, disconnected once and switched. The first assertion checks that the app's
 * own strings resolve through R.
 */
package app.otp.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selrira.consors.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tool chain: a first-commit class runs on Robolectric's Android, and the app's resources resolve through R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // without the app's Koin start: the code under test needs none
public class NetworkMonitorTest {

    @Test
    public void reportsTheConnectionAndRemembersADisconnect() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Consors Secure Plus", context.getString(R.string.app_name));

        // Robolectric's shadow connectivity starts with a connected active network, so this check
        // reads online.
        NetworkMonitor.NetworkStatus online = NetworkMonitor.Companion.getInstance().checkNetworkStatus(context);
        assertTrue(online.isConnected());

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is what the platform returns when there is no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        NetworkMonitor.NetworkStatus offline = NetworkMonitor.Companion.getInstance().checkNetworkStatus(context);
        assertFalse(offline.isConnected());
        assertTrue(offline.isDisconnectedOnce());
        assertTrue(offline.isSwitched());
    }
}
