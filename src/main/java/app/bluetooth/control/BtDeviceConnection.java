/*
 * Manages one Bluetooth link to a paired hardware device for the SDK. On first use it creates a
 * channel, an adapter controller and two broadcast receivers. It then runs discovery to collect
 * paired devices whose names carry a fixed prefix, connects to one by name, reads a 16-byte
 * challenge to build the session cipher, and exchanges framed messages. Public operations
 * serialise on a fair operationLock, and the receivers wake waiting threads through the discovery
 * and adapter on/off conditions. ConnectionState moves from UNINITIALIZED through UNCONNECTED and
 * CONNECTING to CONNECTED, or to FINAL_STATE on an alerted error, and disconnect returns it to
 * UNINITIALIZED.
 */
package app.bluetooth.control;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ConnectionState;
import app.ast.sdkbridge.ErrorCode2;
import app.ast.sdkbridge.HidMessageType;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.ReceiverRegistry;
import app.config3.HostDeviceChecker;
import app.sdk.util.ByteUtils;
import app.sdk.util.DeviceType;

/**
 * The bluetooth version of the device itself, communicating between SDK and BTChannel
 */
public class BtDeviceConnection {
    public static final String TAG = Logger.tagOf(BtDeviceConnection.class);
    /**
     * Default wait for reads and acks; readResponse multiplies it by the subtype of a WTE frame,
     * so a subtype of 3 gives 30000 ms.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    /**
     * In this class only checkBattery uses this shorter wait.
     */
    public static final int SHORT_TIMEOUT_MS = 3000;
    public static final int MAX_ATTEMPTS = 15;
    public static final boolean DEBUG = false;

    /**
     * Return codes of connect and setDeviceName; setDeviceName also returns a literal -1, which
     * has the same value as RESULT_ERROR.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_ERROR = -1;


    /**
     * Static, so it is shared by every instance; initDevice assigns it, and both getAdapter and
     * the device receiver read it from here.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * These static conditions are signalled by adapterReceiver when the adapter reports STATE_ON
     * or STATE_OFF, waking one thread waiting for that transition.
     */
    public static ReentrantLock btOnLock = new ReentrantLock();
    public static Condition btOnCondition = btOnLock.newCondition();
    public static ReentrantLock btOffLock = new ReentrantLock();
    public static Condition btOffCondition = btOffLock.newCondition();

    /**
     * Assigned only through setState; isConnected, transferData and the operation methods branch
     * on it.
     */
    public ConnectionState state;
    public BtChannel socketChannel;
    /**
     * Session cipher built from the challenge read in connect; transferData runs every outgoing
     * message and every response through it, so connect must have set it first.
     */
    public IvCipher challenge;
    public BlockingQueue<byte[]> responseQueue = new LinkedBlockingQueue<>();

    /**
     * Names of paired matching devices seen in the current discovery: cleared when discovery
     * starts, filled by deviceReceiver on the broadcast thread and read by detectHwDevices on the
     * caller's thread, hence the synchronized wrapper. Being a set, a name reported twice is
     * counted once.
     */
    public Set<String> detectedDevices = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Signalled when the adapter reports that discovery started, and by disconnect.
     */
    public final ReentrantLock discoveryStartLock = new ReentrantLock();
    public final Condition discoveryStartCondition = discoveryStartLock.newCondition();

    /**
     * Awaited by detectHwDevices for up to 60 s and by cancelActiveDiscovery for up to 5 s;
     * ACTION_DISCOVERY_FINISHED and disconnect signal it so those waits can end early.
     */
    public final ReentrantLock discoveryFinishLock = new ReentrantLock();
    public final Condition discoveryFinishCondition = discoveryFinishLock.newCondition();

    /**
     * Fair lock, so waiting threads acquire it in arrival order. It serialises detection, connect,
     * disconnect and the send/read part of transferData, and connect checks its queue to give way
     * to any waiting caller.
     */
    public final ReentrantLock operationLock = new ReentrantLock(true);

    public BtAdapterController adapterController;

    public SdkInterface sdk = new SdkInterface();

    public HostDeviceChecker hostContext;

    /**
     * Only stores the host context; no channel, controller, adapter or receiver exists until the
     * first detectHwDevices or connect call runs initDevice.
     */
    public BtDeviceConnection(HostDeviceChecker context) {
        hostContext = context;
        setState(ConnectionState.UNINITIALIZED);
    }

    /**
     * Synchronized so transitions coming from API callers and from broadcast receivers are applied
     * one at a time, each logged with its old and new value.
     */
    private synchronized void setState(ConnectionState newState) {
        Logger.LOG.tag(TAG).append("setState() ").appendObject(state).append(" -> ").appendObject(newState).print();
        state = newState;
    }

    /**
     * Quite a few operations need the device type, but this code only works for hardware devices,
     * so it is hardcoded here to avoid carrying that state around.
     *
     * @return Always HARDWARE_DEVICE for bt code.
     */
    public DeviceType getDeviceType() {
        return DeviceType.HARDWARE_DEVICE;
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    /**
     * Wakes any thread waiting for discovery to start or finish before taking operationLock.
     * detectHwDevices holds operationLock for up to 60 s while it waits, so signalling first lets
     * it return and release the lock. The channel is then closed and the adapter switched off
     * under the lock. The state goes back to UNINITIALIZED so the next call re-runs initDevice,
     * and both receivers are unregistered. When already UNINITIALIZED it only logs.
     */
    public void disconnect() {

        if (state != ConnectionState.UNINITIALIZED) {
            try {
                discoveryStartLock.lock();
                discoveryStartCondition.signal();
            } finally {
                discoveryStartLock.unlock();
            }
            try {
                discoveryFinishLock.lock();
                discoveryFinishCondition.signal();
            } finally {
                discoveryFinishLock.unlock();
            }
            try {
                operationLock.lock();
                socketChannel.disconnect();
                adapterController.disableBluetoothAdapter2();
            } finally {
                operationLock.unlock();
            }

            setState(ConnectionState.UNINITIALIZED);
            unregisterReceivers();
        } else {
            LogWriter.write(Logger.LOG, TAG, "BtDevice was already disconnected and shutdown!");
        }
    }

    /*
    ######  #hardware device detection #########
    */

    /**
     * Look for bluetooth devices that advertise as midentity
     *
     * @return the names of the paired mIDentity devices found, or null on error
     */
    public Object[] detectHwDevices() {
        // Runs under operationLock: initialise on first use, switch the adapter on, arm the
        // disable timer, stop any running discovery, start a new one, then wait up to 60 s for the
        // finish signal. A failed init or enable raises an alert and returns null; a timeout or
        // interrupt still returns whatever names were collected so far.
        Logger.LOG.tag(TAG).append("startDetectHwDevices() ->").appendObject(state).print();
        try {
            operationLock.lock();

            if (state == ConnectionState.UNINITIALIZED) {
                try {
                    initDevice();
                } catch (CodeException e) {
                    Logger.LOG.tag(TAG).append("error while doInitializeDevice(): ").appendInt(e.major).append("-").appendInt(e.minor).print();
                    sdk.setBtDeviceAlert(e.minor);
                    return null;
                }
            }

            try {
                adapterController.enableBluetoothAdapter2();
            } catch (CodeException e) {
                Logger.LOG.tag(TAG).append("error while enableBluetoothAdapter(): ").appendInt(e.major).append("-").appendInt(e.minor).print();
                sdk.setBtDeviceAlert(e.minor);
                return null;
            }
            // Detection arms the controller's disable timer, whereas connect cancels it before
            // using the adapter.
            adapterController.scheduleDisableTimer();
            // Stopping a running discovery first means the new one fires its own
            // ACTION_DISCOVERY_STARTED, which clears detectedDevices for this run.
            cancelActiveDiscovery();
            bluetoothAdapter.startDiscovery(); // triggers the device receiver, which collects the paired mIDentity devices found.
            try {
                discoveryFinishLock.lock();
                // The wait ends early when deviceReceiver cancels discovery after seeing every
                // matching paired device, or when disconnect signals; otherwise it returns after
                // 60 s.
                discoveryFinishCondition.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.LOG.tag(TAG).append("mAdapter.startDiscovery() interrupt exception ").appendThrowable(e).print();
            } finally {
                discoveryFinishLock.unlock();
            }
        } finally {
            operationLock.unlock();
        }
        Logger.LOG.tag(TAG).append("startDetectHwDevices() finished, mIDentity devices detected: ").appendInt(detectedDevices.size()).print();
        return detectedDevices.toArray();
    }

    /**
     * Acts only while discovery is running: it asks the adapter to cancel and waits up to 5 s for
     * the finish broadcast. After a timeout or an interrupt the caller carries on anyway.
     */
    private void cancelActiveDiscovery() {
        if (bluetoothAdapter.isDiscovering()) {
            LogWriter.write(Logger.LOG, TAG, "cancel active DeviceDiscovery");
            bluetoothAdapter.cancelDiscovery(); // the adapter receiver signals when discovery has finished.
            try {
                discoveryFinishLock.lock();
                discoveryFinishCondition.await(5, TimeUnit.SECONDS);
                Logger.LOG.tag(TAG).append("DeviceDiscovery cancelled").print();
            } catch (InterruptedException e) {
                Logger.LOG.tag(TAG).append("mAdapter.cancelDiscovery() interrupt exception ").appendThrowable(e).print();
            } finally {
                discoveryFinishLock.unlock();
            }
        }
    }

    // =========================  INTERNAL FUNCTIONS  ===========================================
    public static BluetoothAdapter getAdapter() {
        return bluetoothAdapter;
    }

    /**
     * Order matters: channel, controller and adapter must exist before the receivers are
     * registered, and the state becomes UNCONNECTED only at the end. If any step throws, the state
     * stays UNINITIALIZED and the next detect or connect retries the whole setup.
     */
    private void initDevice() throws CodeException {
        socketChannel = new BtChannel(getDeviceType(), this);
        adapterController = BtAdapterController.configure(hostContext, getDeviceType());
        bluetoothAdapter = adapterController.obtainAdapter();
        registerReceivers();
        setState(ConnectionState.UNCONNECTED);
    }

    /**
     * Sends the challenge request as one vendor-request frame, then expects two reads: first the
     * counter block, then a status word whose header must pass isValidHeader. Only the first 16
     * bytes of the counter block seed the cipher, and Arrays.copyOf pads a shorter block with
     * zeros. An invalid status word throws BT_GETCHALLENGE_COMMAND_FAILED, which connect turns
     * into FINAL_STATE.
     */
    private IvCipher readChallenge() throws CodeException {
        HidPacketizer packetizer = new HidPacketizer(getDeviceType());
        packetizer.buildFrame(HidMessageType.HID_MESSAGE_TYPE_VENDOR_REQUEST, IvCipher.getChallenge());
        sendPackage(packetizer);
        byte[] counterPlus = socketChannel.read(BtDeviceConnection.DEFAULT_TIMEOUT_MS);
        Logger.LOG.tag(TAG).append("counter is ").appendValue(ByteUtils.formatBytes(counterPlus, 16)).print();
        // read out the read status word.
        byte[] csw = socketChannel.read(BtDeviceConnection.DEFAULT_TIMEOUT_MS);
        if (!HidPacketizer.isValidHeader(csw)) {
            throw new CodeException(getDeviceType(), ErrorCode2.BT_GETCHALLENGE_COMMAND_FAILED.errorCode);
        } else {
            Logger.LOG.tag(TAG).append("read: csw OK").print();
            return new IvCipher(getDeviceType(), Arrays.copyOf(counterPlus, 16));
        }
    }

    /**
     * Writes the frame one packet at a time and waits for the device's ack after each, so a packet
     * is sent only after the previous one was acknowledged. A null from pollPacket ends the loop,
     * so an empty frame sends nothing; a missing ack surfaces as the CodeException from
     * waitForAck.
     */
    private void sendPackage(HidPacketizer packetizer) throws CodeException {
        byte[] temp = packetizer.pollPacket();
        while (temp != null) {
            socketChannel.write(temp);
            socketChannel.waitForAck(DEFAULT_TIMEOUT_MS);
            temp = packetizer.pollPacket();
        }
    }

    /**
     * Reads chunks into a fresh packetizer until it reports a complete frame. A frame with WTE
     * present is not the answer: it is discarded and the next frame is read with a timeout of
     * DEFAULT_TIMEOUT_MS times its subtype, so subtype 2 gives 20000 ms. The first complete frame
     * without WTE is assembled and returned.
     */
    private byte[] readResponse() throws CodeException {
        int timeout = DEFAULT_TIMEOUT_MS;
        HidPacketizer packetizer;
        do {
            packetizer = new HidPacketizer(getDeviceType());
            int totalRead = 0;
            while (packetizer.needsMoreData()) {
                byte[] temp = socketChannel.read(timeout);
                packetizer.onBytesReceived(temp);
                totalRead += temp.length;
                Logger.LOG.tag(TAG).append("read ").appendInt(temp.length).append(" / ").appendInt(totalRead).print();
            }

            Logger.LOG.tag(TAG).append("package complete: isWTE==").appendBoolean(packetizer.isWtePresent()).print();

            if (packetizer.isWtePresent()) {
                Logger.LOG.tag(TAG).append("set timeout to ").appendInt(packetizer.getSubtype()).append(" seconds").print();
                timeout = DEFAULT_TIMEOUT_MS * packetizer.getSubtype();
            }

        } while (packetizer.isWtePresent());

        return packetizer.buildPacket();
    }

    /**
     * Compares the requested name exactly with each bonded device's name and returns the first
     * match, or null when none matches; bonded devices whose name is null never match.
     */
    private BluetoothDevice findBondedDevice(String deviceName) {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice bd : pairedDevices) {
            if (deviceName.equals(bd.getName())) {
                return bd;
            }
        }
        return null;
    }

    /*
    ######  #HARDWARE SOCKET CONTROL ###########
     */

    /**
     * Moves to the final state and raises an alert with the given error code.
     */
    private void enterFinalState(int errorCode) {
        setState(ConnectionState.FINAL_STATE);
        // The alert carries the device key and the hardware type code together with the error
        // code.
        sdk.doAlert(AstDeviceType.MIDENTITY.getKey(), getDeviceType().getCode(), errorCode);
    }

    /**
     * Reads the battery property with the short 3 s timeout and discards the value. Unlike the
     * other property reads, a failure here moves the connection to FINAL_STATE rather than only
     * raising an alert.
     */
    public void checkBattery() {
        try {
            BtVendorRequest btVendorRequest = new BtVendorRequest(getDeviceType(), socketChannel, SHORT_TIMEOUT_MS);
            btVendorRequest.readProperty(BtVendorRequest.DeviceProperty.CheckBattery);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).append("doVendorRequestIN: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            enterFinalState(e.minor);
        }
    }

    /**
     * Returns null without contacting the device unless the controller reports isEnabling. A
     * failed vendor request raises an alert and also returns null, and the raw reply is returned
     * without ByteUtils.normalize, unlike the version and serial getters.
     */
    public byte[] getDeviceName() {
        if (!adapterController.isEnabling()) {
            return null;
        }

        BtVendorRequest btVendorRequest = new BtVendorRequest(getDeviceType(), socketChannel, DEFAULT_TIMEOUT_MS);
        byte[] deviceName;
        try {
            deviceName = btVendorRequest.readProperty(BtVendorRequest.DeviceProperty.DeviceName);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).append("doVendorRequestIN: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            sdk.setBtDeviceAlert(e.minor);
            return null;
        }
        Logger.LOG.tag(TAG).append("read Device Name -> ").appendValue(ByteUtils.toDisplayString(deviceName)).print();
        return deviceName;
    }

    /**
     * Encodes the name as UTF-8 and writes it as one parameter payload. For "Desk" the 4 bytes
     * give a 7-byte payload: DF 31 04 followed by the four characters. A null name sends the
     * 3-byte payload with length 0. An inactive adapter, a name over 255 encoded bytes, an
     * encoding error or a failed write each return -1, and only the last two raise an alert.
     */
    public int setDeviceName(String deviceName) {
        Logger.LOG.tag(TAG).append("handleDoSetDeviceName deviceName: ").appendValue(deviceName).print();
        if (!adapterController.isEnabling()) {
            return -1;
        }

        byte[] payloadDeviceName;
        byte[] deviceNameBytes = new byte[0];
        int length = 0;
        if (deviceName != null) {
            try {
                deviceNameBytes = deviceName.getBytes("UTF-8");
                // The byte count must fit the single unsigned length byte of the payload; the
                // array size and copy length below both use that value.
                length = deviceNameBytes.length;
                if (length > 0xFF) {
                    Logger.LOG.tag(TAG).append("deviceName too long: ").appendInt(length).print();
                    return -1;
                }
            } catch (UnsupportedEncodingException e) {
                Logger.LOG.tag(TAG).append("cannot convert deviceName to UTF-8").appendThrowable(e).print();
                sdk.setBtDeviceAlert(ErrorCode2.DEVICE_ERROR_SET_DEVICE_ENCODING.getErrorCode());
                return -1;
            }
        }
        // payload: tag 0xDF 0x31, one length byte, then the name bytes
        payloadDeviceName = new byte[length + 3];
        payloadDeviceName[0] = (byte) 0xDF;
        payloadDeviceName[1] = 0x31;
        // The cast keeps the low 8 bits, so a length of 200 is stored as 0xC8, which is -56 as a
        // signed Java byte and 200 when read unsigned.
        payloadDeviceName[2] = (byte) length;
        System.arraycopy(deviceNameBytes, 0, payloadDeviceName, 3, length);
        Logger.LOG.tag(TAG).append("deviceNameBytes: ").appendValue(new String(deviceNameBytes)).append("payloadDeviceName: ").appendValue(new String(payloadDeviceName)).print();
        BtVendorRequest btVendorRequest = new BtVendorRequest(getDeviceType(), socketChannel, DEFAULT_TIMEOUT_MS);
        try {
            btVendorRequest.writeParameter(payloadDeviceName);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).append("doVendorRequestSetParameter: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            sdk.setBtDeviceAlert(e.minor);
            return -1;
        }
        return RESULT_OK;
    }

    /**
     * Same guard and error handling as getDeviceName, but the reply is passed through
     * ByteUtils.normalize before it is returned.
     */
    public byte[] getFirmwareVersion() {
        if (!adapterController.isEnabling()) {
            return null;
        }

        BtVendorRequest btVendorRequest = new BtVendorRequest(getDeviceType(), socketChannel, DEFAULT_TIMEOUT_MS);
        byte[] firmwareVersionBytes;
        try {
            firmwareVersionBytes = btVendorRequest.readProperty(BtVendorRequest.DeviceProperty.FirmwareVersion);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).append("doVendorRequestIN: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            sdk.setBtDeviceAlert(e.minor);
            return null;
        }

        return ByteUtils.normalize(firmwareVersionBytes);
    }

    /**
     * Same pattern as getFirmwareVersion, reading the BluetoothVersion property instead.
     */
    public byte[] getBluetoothVersion() {
        if (!adapterController.isEnabling()) {
            return null;
        }

        BtVendorRequest btVendorRequest = new BtVendorRequest(getDeviceType(), socketChannel, DEFAULT_TIMEOUT_MS);
        byte[] bluetoothVersionBytes;
        try {
            bluetoothVersionBytes = btVendorRequest.readProperty(BtVendorRequest.DeviceProperty.BluetoothVersion);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).append("doVendorRequestIN: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            sdk.setBtDeviceAlert(e.minor);
            return null;
        }

        return ByteUtils.normalize(bluetoothVersionBytes);
    }

    /**
     * Same pattern as getFirmwareVersion for the serial number, which is also logged in display
     * form before normalizing.
     */
    public byte[] getSerialNumber() {
        if (!adapterController.isEnabling()) {
            return null;
        }

        BtVendorRequest btVendorRequest = new BtVendorRequest(getDeviceType(), socketChannel, DEFAULT_TIMEOUT_MS);
        byte[] serialNumber;
        try {
            serialNumber = btVendorRequest.readProperty(BtVendorRequest.DeviceProperty.SerialNumber);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).append("doVendorRequestIN: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            sdk.setBtDeviceAlert(e.minor);
            return null;
        }
        Logger.LOG.tag(TAG).append("read serial no. -> ").appendValue(ByteUtils.toDisplayString(serialNumber)).print();
        return ByteUtils.normalize(serialNumber);
    }

    /**
     * Connects to the paired device with the given name.
     *
     * @param key name of the paired device
     * @return 0 on success, -1 on failure
     */
    public int connect(String key) {
        // Runs under operationLock: initialise if needed, enable the adapter and cancel its
        // disable timer, then find the bonded device by exact name. Discovery is then stopped, the
        // socket opened and the challenge read before CONNECTED is set. Setup failures raise an
        // alert and return RESULT_ERROR. A CodeException once connecting has begun goes through
        // UNCONNECTED into FINAL_STATE.
        Logger.LOG.tag(TAG).append("startConnectHwDevice() with deviceName ").appendValue(key).print();
        try {
            operationLock.lock();
            if (state == ConnectionState.UNINITIALIZED) {
                try {
                    initDevice();
                } catch (CodeException e) {
                    Logger.LOG.tag(TAG).append("error while doInitializeDevice(): ").appendInt(e.major).append("-").appendInt(e.minor).print();
                    sdk.setBtDeviceAlert(e.minor);
                    return RESULT_ERROR;
                }
            }

            try {
                adapterController.enableBluetoothAdapter2();
            } catch (CodeException e) {
                Logger.LOG.tag(TAG).append("error while enableBluetoothAdapter(): ").appendInt(e.major).append("-").appendInt(e.minor).print();
                sdk.setBtDeviceAlert(e.minor);
                return RESULT_ERROR;
            }
            adapterController.cancelDisableTimer();

            BluetoothDevice dev = findBondedDevice(key);
            if (dev == null) {
                Logger.LOG.tag(TAG).append("BtDevice error: ").appendObject(getDeviceType()).append("-").appendObject(ErrorCode2.ERROR_BT_CONNECT_TO_SOCKET_FAILED).print();
                sdk.setBtDeviceAlert(ErrorCode2.ERROR_BT_CONNECT_TO_SOCKET_FAILED.getErrorCode());
                return RESULT_ERROR;
            } else {
                // If any other thread is already queued for operationLock, connecting is abandoned
                // so that caller is not held behind a socket connect and a challenge read.
                if (operationLock.hasQueuedThreads()) {
                    Logger.LOG.tag(TAG).append("BtDevice shutdown: ").appendObject(getDeviceType()).append("-").appendObject(ErrorCode2.ERROR_BT_CONNECT_TO_SOCKET_FAILED).print();
                    sdk.setBtDeviceAlert(ErrorCode2.ERROR_BT_CONNECT_TO_SOCKET_FAILED.getErrorCode());
                    return RESULT_ERROR;
                }
                setState(ConnectionState.CONNECTING);

                Logger.LOG.tag(TAG).append("mIDentity Air found, connect with device ").appendValue(dev.getName()).print();
                // Discovery is stopped before the socket connect; cancelActiveDiscovery waits up
                // to 5 s for it to finish.
                cancelActiveDiscovery();
                boolean connActive = socketChannel.connect(dev);
                if (connActive) {
                    // The challenge must be read before CONNECTED is set, because transferData
                    // passes every message through this cipher.
                    challenge = readChallenge();
                    setState(ConnectionState.CONNECTED);
                    return RESULT_OK;
                } else {
                    Logger.LOG.tag(TAG).append("BtDevice error during connect: ").appendObject(getDeviceType()).append("-").appendObject(ErrorCode2.ERROR_BT_CONNECT_TO_SOCKET_FAILED).print();
                    sdk.setBtDeviceAlert(ErrorCode2.ERROR_BT_CONNECT_TO_SOCKET_FAILED.getErrorCode());
                    return RESULT_ERROR;
                }
            }

        } catch (CodeException e) {
            // The state first drops to UNCONNECTED, then enterFinalState moves it to FINAL_STATE
            // and raises the alert with e.minor.
            setState(ConnectionState.UNCONNECTED);
            Logger.LOG.tag(TAG).append("BtDevice error during connect: ").appendInt(e.major).append("-").appendInt(e.minor).print();
            enterFinalState(e.minor);

            return RESULT_ERROR;
        } finally {
            operationLock.unlock();
        }
    }

    /**
     * Sends a message to the connected device and returns its response.
     */
    public byte[] transferData(byte[] message) {
        // Rejects the call unless the state is CONNECTING or CONNECTED, and rejects a null
        // message; each case raises its own alert and returns null. The message is framed as an
        // ASM frame outside operationLock. Only the send and the response read run under the lock,
        // so exchanges from several threads cannot interleave on the channel. The outgoing message
        // goes through challenge.decrypt and the reply through challenge.encrypt before being
        // returned.
        if (state == ConnectionState.UNINITIALIZED) {
            Logger.LOG.tag(TAG).appendObject(ErrorCode2.ERROR_UNEXPECTED_COMMAND_STATE_UNINITIALIZED).print();
            sdk.setBtDeviceAlert(ErrorCode2.ERROR_UNEXPECTED_COMMAND_STATE_UNINITIALIZED.getErrorCode());
            return null;
        } else if (state == ConnectionState.UNCONNECTED || state == ConnectionState.FINAL_STATE) {
            Logger.LOG.tag(TAG).appendObject(ErrorCode2.ERROR_UNEXPECTED_COMMAND_STATE_UNCONNECTED).print();
            sdk.setBtDeviceAlert(ErrorCode2.ERROR_UNEXPECTED_COMMAND_STATE_UNCONNECTED.getErrorCode());
            return null;

        }
        if (message == null) {
            Logger.LOG.tag(TAG).appendObject(ErrorCode2.ERROR_BT_TAKE_FROM_MESSAGE_QUEUE_NULL).print();
            sdk.setBtDeviceAlert(ErrorCode2.ERROR_BT_TRANSFER_DATA.getErrorCode());
            return null;
        }

        // the message passes through the session cipher before it is framed
        HidPacketizer packetizer = new HidPacketizer(getDeviceType());


        try {
            packetizer.buildFrame(HidMessageType.HID_MESSAGE_TYPE_ASM, challenge.decrypt(message));
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).appendObject(ErrorCode2.ERROR_BT_TAKE_FROM_MESSAGE_QUEUE_NULL).print();
            sdk.setBtDeviceAlert(ErrorCode2.ERROR_BT_TRANSFER_DATA.getErrorCode());
            return null;
        }

        byte[] response;

        try {
            operationLock.lock();

            sendPackage(packetizer);
            // read response
            response = readResponse();
            // return response.
            return challenge.encrypt(response);
        } catch (CodeException e) {
            Logger.LOG.tag(TAG).appendObject(ErrorCode2.ERROR_BT_TAKE_FROM_MESSAGE_QUEUE_NULL).print();
            sdk.setBtDeviceAlert(e.minor);
            return null;
        } finally {
            operationLock.unlock();
        }
    }


    //#########   DEVICE DISCOVERY #################

    private void registerReceivers() {
        // Called from initDevice; disconnect undoes it through unregisterReceivers.
        registerAdapterReceiver();
        registerDeviceReceiver();
    }

    /**
     * The filter is built from getAdapterActions, the same list the receiver checks each broadcast
     * against, so filter and check stay in step.
     */
    private void registerAdapterReceiver() {
        Logger.LOG.tag(TAG).append("register BluetoothAdapterReceiver").print();
        IntentFilter intentFilter = new IntentFilter();
        for (String s : getAdapterActions()) {
            intentFilter.addAction(s);
        }
        ReceiverRegistry.INSTANCE.register(adapterReceiver, intentFilter);
    }

    /**
     * As with the adapter receiver, the filter comes from getDeviceActions, which deviceReceiver
     * also uses for its own check.
     */
    private void registerDeviceReceiver() {
        Logger.LOG.tag(TAG).append("register BluetoothDeviceReceiver").print();
        IntentFilter intentFilter = new IntentFilter();
        for (String s : getDeviceActions()) {
            intentFilter.addAction(s);
        }
        ReceiverRegistry.INSTANCE.register(deviceReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        unregisterAdapterReceiver();
        unregisterDeviceReceiver();
    }

    private void unregisterAdapterReceiver() {
        LogWriter.write(Logger.LOG, TAG, "unregister BluetoothAdapterReceiver");
        ReceiverRegistry.INSTANCE.unregister(adapterReceiver);
    }

    private void unregisterDeviceReceiver() {
        LogWriter.write(Logger.LOG, TAG, "unregister BluetoothDeviceReceiver");
        ReceiverRegistry.INSTANCE.unregister(deviceReceiver);
    }

    // Receives adapter broadcasts: discovery start/finish and adapter state changes.
    public final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastAction = intent.getAction();
            Logger.LOG.tag(TAG).append("BtAdapterReceiver action: ").appendValue(broadcastAction).print();

            // Unlisted actions are dropped. Of the listed ones, scan-mode, local-name, enable and
            // discoverable broadcasts are ignored; only discovery start, discovery finish and
            // adapter state changes act.
            if (!getAdapterActions().contains(broadcastAction)) return;

            if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(broadcastAction) ||
                    BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED.equals(broadcastAction) ||
                    BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(broadcastAction) ||
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE.equals(broadcastAction)) {
                return;
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(broadcastAction)) {
                // Discovery start wakes a waiter and empties detectedDevices, so each discovery
                // reports only devices found in that run.
                try {
                    discoveryStartLock.lock();
                    discoveryStartCondition.signal();
                    detectedDevices.clear();
                } finally {
                    discoveryStartLock.unlock();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(broadcastAction)) {
                // Wakes whichever of detectHwDevices or cancelActiveDiscovery is waiting; signal
                // wakes a single waiter.
                try {
                    discoveryFinishLock.lock();
                    discoveryFinishCondition.signal();
                } finally {
                    discoveryFinishLock.unlock();
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(broadcastAction)) {
                // A missing extra falls back to BluetoothAdapter.ERROR, which matches no case and
                // is ignored. Only STATE_ON and STATE_OFF wake waiters, and STATE_OFF also calls
                // setWeActivatedBt(false) on the controller.
                int nextState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (nextState) {
                    case BluetoothAdapter.STATE_OFF:
                        LogWriter.write(Logger.LOG, getTag(), "BluetoothAdapterState: Bluetooth off");
                        adapterController.setWeActivatedBt(false);
                        try {
                            btOffLock.lock();
                            btOffCondition.signal();
                        } finally {
                            btOffLock.unlock();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        LogWriter.write(Logger.LOG, getTag(), "BluetoothAdapterState: Turning Bluetooth off...");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        LogWriter.write(Logger.LOG, getTag(), "BluetoothAdapterState: Bluetooth on");
                        try {
                            btOnLock.lock();
                            btOnCondition.signal();
                        } finally {
                            btOnLock.unlock();
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        LogWriter.write(Logger.LOG, getTag(), "BluetoothAdapterState: Turning Bluetooth on...");
                        break;
                }


            }
        }
    };

    // Receives device broadcasts and collects the paired mIDentity devices found during discovery.
    public final BroadcastReceiver deviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWriter.write(Logger.LOG, getTag(), String.format("BtDeviceReceiver action: %s", action));

            // Only listed actions for devices whose name passes isMidentityDevice continue.
            // Address and name are read once up front, and any exception while reading them moves
            // the connection to FINAL_STATE.
            if (!getDeviceActions().contains(action)) return;

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!BtDeviceConnection.isMidentityDevice(device)) return;

            String deviceName;
            String deviceAddress;
            try {
                deviceAddress = device.getAddress();
                deviceName = device.getName();
            } catch (Exception e) {
                reportFinalState(BtDeviceConnection.this, ErrorCode2.DEVICE_ERROR_GENERAL_EXCEPTION.getErrorCode());
                return;
            }

            if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                // nothing to do with this.
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                LogWriter.write(Logger.LOG, getTag(), "ACTION_ACL_CONNECTED received, doing nothing.");
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                LogWriter.write(Logger.LOG, getTag(), "ACTION_ACL_DISCONNECTED received");
                // A link drop for a matching device sets UNCONNECTED, so isConnected turns false
                // and transferData refuses further messages.
                setState(ConnectionState.UNCONNECTED);
            } else {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action) ||
                        BluetoothDevice.ACTION_CLASS_CHANGED.equals(action)) {
                    // we dont do anything with these.
                } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // look through all bonded devices, match by macAddress to find all the high level device names.
                    Set<BluetoothDevice> pairedDevices = getAdapter().getBondedDevices();
                    // A found device is recorded only if its address belongs to a bonded device,
                    // so unpaired devices are never added.
                    for (BluetoothDevice bd : pairedDevices) {
                        if (bd.getAddress().equals(deviceAddress)) {
                            detectedDevices.add(deviceName);
                            Logger.LOG.tag(TAG).append("Paired mIDentity device detected: ").appendValue(deviceName).print();
                        }
                    }
                    // if the number of bonded devices that looks like mIdentity are here, we can cancel discover
                    HashSet<BluetoothDevice> midentityDevices = new HashSet<>();
                    for (BluetoothDevice bd : pairedDevices) {
                        if (BtDeviceConnection.isMidentityDevice(bd)) {
                            midentityDevices.add(bd);
                        }
                    }
                    // With two matching bonded devices, discovery is cancelled once two distinct
                    // names are recorded. That fires ACTION_DISCOVERY_FINISHED and ends the wait
                    // in detectHwDevices early. Because detectedDevices holds names, two bonded
                    // devices sharing one name count once, and discovery then runs until it ends.
                    if (midentityDevices.size() == detectedDevices.size()) {
                        getAdapter().cancelDiscovery();
                    }
                } else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
                    // nothing to do with this.
                }
            }
        }
    };

    /**
     * For a bt adapter to look for specific bluetooth devices and prepare them for communication, it needs to listen a set of receiver actions
     *
     * @return strings representing the broadcasts we are listening for, from the adapter side.
     */
    private Set<String> getAdapterActions() {
        // A new set is built on each call, and adapterReceiver calls this on every broadcast, so
        // the receiver's check matches the registered filter.
        HashSet<String> actions = new HashSet<>();
        actions.add(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        actions.add(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        actions.add(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        actions.add(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        actions.add(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        actions.add(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        actions.add(BluetoothAdapter.ACTION_STATE_CHANGED);
        return actions;
    }

    /**
     * For a bt adapter to look for specific bluetooth devices and prepare them for communication, it needs to listen a set of receiver actions,
     * those that relate to the other device.
     *
     * @return strings representing the broadcasts we are listening for, from the device side.
     */
    private Set<String> getDeviceActions() {
        // Rebuilt per call like getAdapterActions; deviceReceiver and registerDeviceReceiver both
        // use it.
        HashSet<String> actions = new HashSet<>();
        actions.add(BluetoothDevice.ACTION_ACL_CONNECTED);
        actions.add(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        actions.add(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        actions.add(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        actions.add(BluetoothDevice.ACTION_CLASS_CHANGED);
        actions.add(BluetoothDevice.ACTION_FOUND);
        actions.add(BluetoothDevice.ACTION_NAME_CHANGED);
        return actions;
    }

    /**
     * Matches by a case-sensitive name prefix alone; a device whose name is not yet known, so
     * getName returns null, never matches.
     */
    public static boolean isMidentityDevice(BluetoothDevice device) {
        String name = device.getName();
        if (name == null) {
            return false;
        }
        return name.startsWith("mIDentity");
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors expose private members to other code: the action lists, state
     * changes, the detected-name set and the controller.
     */
    public static Set deviceActionsOf(BtDeviceConnection btDeviceConnection) {
        return btDeviceConnection.getDeviceActions();
    }

    /**
     * Used by deviceReceiver to move the connection to FINAL_STATE with an alert when reading a
     * device's address or name fails.
     */
    public static void reportFinalState(BtDeviceConnection btDeviceConnection, int errorCode) {
        btDeviceConnection.enterFinalState(errorCode);
    }

    public static void applyState(BtDeviceConnection btDeviceConnection, ConnectionState newState) {
        btDeviceConnection.setState(newState);
    }

    public static Set adapterActionsOf(BtDeviceConnection btDeviceConnection) {
        return btDeviceConnection.getAdapterActions();
    }

    /**
     * Returns the live synchronized set itself, not a copy, so callers see later additions and the
     * clear at each discovery start.
     */
    public static Set getDetectedDevices(BtDeviceConnection btDeviceConnection) {
        return btDeviceConnection.detectedDevices;
    }


    public static BtAdapterController getAdapterController(BtDeviceConnection btDeviceConnection) {
        return btDeviceConnection.adapterController;
    }
}
