package com.selrira.consors.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.otp.timer.NetworkMonitor;

/**
 * Receives the connectivity broadcasts and tells the registered callback whether the device is
 * connected now.
 */
public final class NetworkBroadCastReceiver extends BroadcastReceiver {
    public static NetworkCallBack networkCallBack;

    public interface NetworkCallBack {
        void onNetworkChanged(boolean isConnected);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkCallBack callBack = networkCallBack;
        if (callBack != null) {
            callBack.onNetworkChanged(NetworkMonitor.instance.checkNetworkStatus(context).isConnected());
        }
    }
}
