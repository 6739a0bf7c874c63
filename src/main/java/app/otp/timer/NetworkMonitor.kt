/*
 * Classifies the active network as Wi-Fi, mobile or none, and remembers across calls whether the
 * connection ever changed or dropped. checkNetworkStatus reads the connectivity service and passes
 * the type to updateConnection. updateConnection updates state held in the companion object, which
 * the whole process shares, and returns a snapshot.
 */
package app.otp.timer

import android.content.Context
import android.net.ConnectivityManager

class NetworkMonitor private constructor() {

    enum class ConnectionType {
        MOBILE_DATA,
        WIFI_DATA,
        NOT_CONNECTED
    }

    companion object {
        @JvmField val instance = NetworkMonitor()
        /**
         * Never cleared, so a single NOT_CONNECTED reading stays reported in every later status.
         */
        private var wasDisconnected = false
        private var hasSwitched = false
        /**
         * Starting as NOT_CONNECTED means a first Wi-Fi or mobile reading already counts as a
         * switch.
         */
        private var currentConnection = ConnectionType.NOT_CONNECTED

        fun getInstance(): NetworkMonitor = instance
    }

    data class NetworkStatus(
        val currentConnection: ConnectionType,
        val isSwitched: Boolean,
        val isDisconnectedOnce: Boolean
    ) {
        val isConnected: Boolean
            get() = currentConnection != ConnectionType.NOT_CONNECTED
    }

    fun checkNetworkStatus(context: Context): NetworkStatus {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetworkInfo
        // Other network types, and networks that are neither connected nor connecting, map to
        // NOT_CONNECTED.
        val actualConnection =
            activeNetwork?.takeIf { it.isConnectedOrConnecting }?.let {

                when (it.type) {
                    ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI_DATA
                    ConnectivityManager.TYPE_MOBILE -> ConnectionType.MOBILE_DATA
                    else -> ConnectionType.NOT_CONNECTED
                }

            } ?: ConnectionType.NOT_CONNECTED

        return updateConnection(actualConnection)
    }

    fun updateConnection(newConnection: ConnectionType): NetworkStatus {
        if (newConnection == ConnectionType.NOT_CONNECTED) wasDisconnected = true

        // Example: WIFI then NOT_CONNECTED gives isSwitched true on both calls, and
        // isDisconnectedOnce true from the second call on.
        if (currentConnection != newConnection) {
            hasSwitched = true
            currentConnection = newConnection
        }

        return NetworkStatus(
            currentConnection = newConnection,
            isSwitched = hasSwitched,
            isDisconnectedOnce = wasDisconnected
        )
    }
}
