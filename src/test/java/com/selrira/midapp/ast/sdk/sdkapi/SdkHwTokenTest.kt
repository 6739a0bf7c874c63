/*
 * Exercises the SDK's hardware token flow, which covers discovery, connect and disconnect, on
 * Robolectric's Bluetooth shadows while the SDK core runs on its own thread. Two bonded devices
 * are registered. A proxy listener answers the certificate policy and Bluetooth timeout queries
 * and forwards everything else to a recorder that appends each callback to calls. Each step is
 * started on the SDK and then awaited by polling. await runs a lambda that plays the radio's part,
 * idles the main looper and takes the first recorded call of the named kind. The connect step
 * starts a simulated token on the socket the SDK opened, and the test ends by checking that this
 * thread has stopped.
 */
package com.selrira.midapp.ast.sdk.sdkapi

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Looper
import com.selrira.midapp.ast.api.AstSdkListener
import com.selrira.midapp.ast.api.enums.AstConfigParameter
import com.selrira.midapp.ast.api.enums.AstStatus
import hwtoken.HwToken
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import app.sdk.SdkProvider

/** Under a hardware certificate policy the SDK finds the bonded token, connects it (challenge exchange) and disconnects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkHwTokenTest {

    /**
     * Each entry is one recorded callback, with the method name first and its arguments after;
     * await consumes entries by name.
     */
    private val calls = ArrayList<Array<Any?>>()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun tokenIsDetectedConnectedAndDisconnected() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val token = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also { shadowOf(it).setName("mIDentity 4711") }
        val headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66").also { shadowOf(it).setName("Headset") }
        shadowOf(adapter).setBondedDevices(setOf(token, headset))
        val sdk = SdkProvider.getSdk(app, hardwareListener()) as AstSdkImpl
        // init must return OK before any device request is made.
        assertEquals(AstStatus.OK, sdk.init("de", byteArrayOf(1, 6, 0, 0, 0, 8), "TEST"))

        // the radio: a discovery finds both devices in range, and ends once the receiver cancels it
        sdk.doDetectHwDevices()
        // found latches the first time discovery is seen running. This makes the started and found
        // broadcasts go out once, and the finished broadcast only after discovery is no longer
        // running.
        var found = false
        assertEquals(listOf(AstStatus.OK, listOf("mIDentity 4711")), await("onDetectHwDevicesEnd") {
            if (!found && adapter.isDiscovering) {
                found = true
                app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
                // The other device is reported before the token, yet the expected result lists
                // only the token's name.
                for (device in listOf(headset, token)) {
                    app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
                }
            } else if (found && !adapter.isDiscovering) {
                app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
            }
        })

        // A name that matches no bonded device ends with DEVICE_NOT_FOUND.
        sdk.doConnectHwDevice("mIDentity 0815")
        assertEquals(listOf(AstStatus.DEVICE_NOT_FOUND), await("onConnectHwDeviceEnd"))

        // the token answers on the socket that the connect opens
        var link: Thread? = null
        sdk.doConnectHwDevice("mIDentity 4711")
        assertEquals(listOf(AstStatus.OK), await("onConnectHwDeviceEnd") {
            // The socket exists only once the connect has opened it, so the lambda polls until
            // then and starts the token exactly once. The token reads what the SDK writes to the
            // socket and feeds what the SDK reads from it.
            val socket = sdk.btDeviceHandler.socketChannel.socket
            if (link == null && socket != null) {
                link = HwToken().serve(shadowOf(socket).outputStreamSink, shadowOf(socket).inputStreamFeeder)
            }
        })

        sdk.doDisconnectHwDevice()
        assertEquals(listOf(AstStatus.OK), await("onDisconnectHwDeviceEnd"))
        // The join waits at most five seconds, so a token thread that never ends fails the isAlive
        // check instead of hanging the test.
        link!!.join(5000)
        assertFalse(link!!.isAlive)
    }

    /** The recording listener of SdkSurface, with the hardware certificate policy and a Bluetooth timeout. */
    private fun hardwareListener(): AstSdkListener {
        // The recorder appends every call forwarded to it to calls.
        val recorder = SdkSurface.recorder(AstSdkListener::class.java, calls)
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AstSdkListener::class.java)) { _, method, args ->
            when (args?.get(0)) {
                AstConfigParameter.CERTIFICATE_POLICY -> "hardware"
                AstConfigParameter.BLUETOOTH_DISABLE_TIMEOUT -> 30
                else -> method.invoke(recorder, *(args ?: arrayOf()))
            }
        } as AstSdkListener
    }

    /** Waits in real time (the core works on its device thread) for the callback, returning its arguments. */
    private fun await(name: String, radio: () -> Unit = {}): List<Any?> {
        // Deadline of 30 seconds of real time. Each round runs the radio step first, so the
        // simulation reacts to whatever state the SDK thread reached since the previous round.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            radio()
            shadowOf(Looper.getMainLooper()).idle()
            // Only the first matching entry is taken and removed, so the two connect attempts each
            // consume their own onConnectHwDeviceEnd. The name is dropped and the arguments are
            // returned.
            calls.firstOrNull { it[0] == name }?.let {
                calls.remove(it)
                return it.drop(1)
            }
            Thread.sleep(10)
        }
        // fail throws, so the empty list below is never returned; it only gives the function a
        // value on every path.
        fail("no $name in ${SdkSurface.names(calls)}")
        return emptyList()
    }
}
