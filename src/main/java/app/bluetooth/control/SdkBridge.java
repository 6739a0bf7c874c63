/*
 * Exposes the Bluetooth device controller as eleven static entry points, each a nested class
 * wrapping one call on the shared static controller. Every wrapper catches any Throwable, logs it,
 * raises an SDK alert with its own error code and returns a fallback (null, INVALID_VALUE or
 * false), so no exception escapes to the caller. getNativeClassTable lists the wrappers for
 * NativeLoader, and initializeSdk invokes them in the same order. The constructor must run before
 * any wrapper, since it stores the controller they all use.
 */
package app.bluetooth.control;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.ArrayList;

import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.NativeLoader;
import app.sdk.util.DeviceType;

import static app.ast.sdkbridge.Logger.LOG;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_DO_BATTERY_MEASUREMENT;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_DO_SET_DEVICE_NAME;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_GET_BT_FW_VERSION;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_GET_DEVICE_NAME;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_GET_FW_VERSION;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_GET_SERIAL_NUMBER;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_IS_BT_DEVICE_CONNECTED;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_SEND_ASM_DATA_TO_DEVICE;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_SHUTDOWN;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_START_CONNECT_HW_DEVICE;
import static app.bluetooth.control.ErrorCode.UNCHECKED_EXCEPTION_START_DETECT_HW_DEVICES;

/*
 * Each nested class wraps one controller call, logs any throwable and raises an SDK alert instead.
 */
public class SdkBridge {

    public static final String TAG = Logger.tagOf(SdkBridge.class);

    /**
     * Static, so each new SdkBridge replaces the controller for every wrapper. While it is still
     * null, every wrapper call throws inside its try and takes the alert path.
     */
    public static BtDeviceConnection controller;

    /**
     * Fallback returned by ConnectHwDevice on failure, and the nb_15 result that lets
     * initializeSdk proceed.
     */
    public static final int INVALID_VALUE = -1;


    public SdkBridge(BtDeviceConnection controllerIn) {
        controller = controllerIn;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Builds a fresh SdkInterface per alert and passes fixed device-type keys, so alerts from
     * different wrappers differ only in errorCode.
     */
    public static void doAlert2(int errorCode) {
        SdkInterface sdkInterface = new SdkInterface();
        sdkInterface.doAlert(AstDeviceType.MIDENTITY.getKey(), DeviceType.JNI_BT_DEVICE.getCode(), errorCode);
    }

    /*
     * Runs the whole device call sequence only when nb_15() returns INVALID_VALUE.
     */
    public static void initializeSdk() {
        SdkInterface sdkInterface = new SdkInterface();
        boolean activated = sdkInterface.nb_15() != INVALID_VALUE;
        if (activated) return;

        sdkInterface.nb_12(0L);
        // Null when detection threw, after an alert has been raised; an empty slot then stands in.
        Object[] results = DetectHwDevices.detectHwDevices();
        if (results == null) results = new Object[1];
        // The cast needs the first detection result to be a String or null; with the fallback
        // array it is null. Each later assignment overwrites results[0], so only the latest call's
        // value is kept.
        results[0] = ConnectHwDevice.connectHwDevice((String) results[0]);
        results[0] = DeviceName.getDeviceName2();
        results[0] = FwVersion.getFwVersion2();
        results[0] = BtFwVersion.getBtFwVersion2();
        // The serial number bytes, or null after a failure, become the payload for AsmDataSender.
        byte[] serialNumber = SerialNumber.getSerialNumber2();
        results[0] = serialNumber;
        results[0] = AsmDataSender.sendAsmData(serialNumber);
        ShutDown.shutDown2();
        results[0] = ConnectedCheck.isConnected();
        BatteryMeasurement.measureBattery();
        // At this point results[0] holds the Boolean from ConnectedCheck, so the instanceof test
        // fails and setDeviceName receives null.
        SetDeviceName.setDeviceName(results[0] instanceof String ? (String) results[0] : null);
    }

    public static class SetDeviceName {
        public static void setDeviceName(String deviceNameIn) {
            try {
                controller.setDeviceName(deviceNameIn);
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("doSetDeviceName() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_DO_SET_DEVICE_NAME.getValue());
            }
        }
    }

    public static class BatteryMeasurement {
        public static void measureBattery() {
            try {
                controller.checkBattery();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("doBatteryMeasurement() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_DO_BATTERY_MEASUREMENT.getValue());
            }
        }
    }

    public static class AsmDataSender {
        public static byte[] sendAsmData(byte[] dataIn) {
            try {
                // The controller's reply is returned as is; null is also what the catch path
                // returns.
                return controller.transferData(dataIn);
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("sendAsmDataToDevice() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_SEND_ASM_DATA_TO_DEVICE.getValue());
            }
            return null;
        }
    }

    public static class DeviceName {
        public static byte[] getDeviceName2() {
            try {
                return controller.getDeviceName();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("getDeviceName() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_GET_DEVICE_NAME.getValue());
            }
            return null;
        }
    }

    public static class FwVersion {
        public static byte[] getFwVersion2() {
            try {
                return controller.getFirmwareVersion();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("getFwVersion() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_GET_FW_VERSION.getValue());
            }
            return null;
        }
    }

    public static class BtFwVersion {
        public static byte[] getBtFwVersion2() {
            try {
                return controller.getBluetoothVersion();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("getBtFwVersion() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_GET_BT_FW_VERSION.getValue());
            }
            return null;
        }
    }

    public static class SerialNumber {
        public static byte[] getSerialNumber2() {
            try {
                return controller.getSerialNumber();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("getSerialNumber() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_GET_SERIAL_NUMBER.getValue());
            }
            return null;
        }
    }

    public static class ShutDown {
        public static void shutDown2() {
            try {
                controller.disconnect();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("shutDown() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_SHUTDOWN.getValue());
            }
        }
    }

    public static class ConnectedCheck {
        public static boolean isConnected() {
            try {
                // false covers both a disconnected device and a failed check; only the alert tells
                // them apart.
                return controller.isConnected();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("isBtDeviceConnected() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_IS_BT_DEVICE_CONNECTED.getValue());
            }
            return false;
        }
    }

    public static class ConnectHwDevice {
        public static int connectHwDevice(String hwDeviceNameIn) {
            try {
                // Returns INVALID_VALUE (-1) after a failure, the same value a controller result
                // of -1 would give.
                return controller.connect(hwDeviceNameIn);
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("startConnectHwDevice() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_START_CONNECT_HW_DEVICE.getValue());
            }
            return INVALID_VALUE;
        }
    }

    public static class DetectHwDevices {
        public static Object[] detectHwDevices() {
            try {
                // Returning null here, rather than an empty array, is what initializeSdk tests
                // for.
                return controller.detectHwDevices();
            } catch (Throwable ex) {
                LOG.tag(getTag()).text("startDetectHwDevices() throws exception: ").exception(ex).log();
                doAlert2(UNCHECKED_EXCEPTION_START_DETECT_HW_DEVICES.getValue());
            }
            return null;
        }

    }

    /**
     * The order here matches the call order in initializeSdk. The raw ArrayList holds one
     * describeMethod result per wrapper. toArray fills the exactly sized Object[][] in place, so
     * each entry must be an Object[], or an ArrayStoreException is thrown.
     */
    public Object[][] getNativeClassTable() {
        ArrayList list = new ArrayList();
        list.add(NativeLoader.describeMethod(DetectHwDevices.class));
        list.add(NativeLoader.describeMethod(ConnectHwDevice.class));
        list.add(NativeLoader.describeMethod(DeviceName.class));
        list.add(NativeLoader.describeMethod(FwVersion.class));
        list.add(NativeLoader.describeMethod(BtFwVersion.class));
        list.add(NativeLoader.describeMethod(SerialNumber.class));
        list.add(NativeLoader.describeMethod(AsmDataSender.class));
        list.add(NativeLoader.describeMethod(ShutDown.class));
        list.add(NativeLoader.describeMethod(ConnectedCheck.class));
        list.add(NativeLoader.describeMethod(BatteryMeasurement.class));
        list.add(NativeLoader.describeMethod(SetDeviceName.class));
        Object[][] tables = new Object[list.size()][];
        list.toArray(tables);
        return tables;
    }

}
