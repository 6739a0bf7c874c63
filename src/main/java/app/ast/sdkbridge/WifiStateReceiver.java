/*
 * Broadcast receiver that looks up the active network and logs whether it is Wi-Fi, mobile data or
 * not connected. It only writes log lines and changes no state. With a null context, or without
 * CHANGE_WIFI_STATE in the app's declared permissions, it returns before querying connectivity.
 */
package app.ast.sdkbridge;

import static app.ast.sdkbridge.Logger.LOG;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.List;

public class WifiStateReceiver extends BroadcastReceiver
{
	public static final String TAG = Logger.tagOf(WifiStateReceiver.class);

	/**
	 * Looks at the permissions the package declares, not whether they were granted. A package name
	 * PackageManager cannot find gives false.
	 */
	public boolean hasChangeWifiPermission(final Context context) {
		final String CHANGE_WIFI_STATE = "android.permission.CHANGE_WIFI_STATE";
		try {
			LOG.tag(TAG).appendDetail("Check if CHANGE_WIFI_STATE permission is declared").print();
			final PackageManager packageManager = context.getPackageManager();
			final String packageName = context.getPackageName();
			final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

			final List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);

			if (requestedPermissions.contains(CHANGE_WIFI_STATE)) {
				LOG.tag(TAG).appendDetail("CHANGE_WIFI_STATE permission is declared").print();
			} else {
				return false;
			}

			return true;
		} catch (PackageManager.NameNotFoundException e) {
			LOG.tag(TAG).appendDetail(e.getMessage()).print();
		}

		return false;
	}

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		LOG.tag(TAG).appendDetail("onReceive").print();

		if (context == null)
		{
			LOG.tag(TAG).appendDetail("Context is null").print();
			return;
		}

		if (!hasChangeWifiPermission(context)) {
			return;
		}

		try
		{
			// Any failure during the lookup is caught below and logged, so onReceive does not
			// throw from this point.
			final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm != null)
			{
				final NetworkInfo netInfo = cm.getActiveNetworkInfo();

				// No active network means no connection, so nothing further is checked.
				if (netInfo == null)
				{
					LOG.tag(TAG).appendDetail("Connection is not available").print();
				}
				else
				{
					LOG.tag(TAG).appendDetail("Connection is available").print();
					final int netType = netInfo.getType();
					// Only a network that is both available and connected is classified; types
					// other than Wi-Fi and mobile log nothing here.
					if (netInfo.isAvailable() && netInfo.isConnected())
					{
						switch (netType)
						{
							case ConnectivityManager.TYPE_WIFI:
								LOG.tag(TAG).appendDetail("Using wifi connection").print();
								break;
							case ConnectivityManager.TYPE_MOBILE:
								LOG.tag(TAG).appendDetail("Mobile data connection").print();
								break;
						}
					}
					else
					{
						LOG.tag(TAG).appendDetail("Network connection change happened").print();
					}
				}
			}
		}
		catch (Exception e)
		{
			LOG.tag(TAG).appendDetail(new StringBuilder("checkNetworkConnection").append(e.toString()).toString()).print();
		}
	}
}
