/*
 * Switches the device's default Bluetooth adapter on and off through one shared instance whose
 * methods serialize on a common monitor. obtainAdapter must run first to store the adapter.
 * enableBluetoothAdapter2 then turns the adapter on, retrying once, and blocks until
 * BtDeviceConnection signals the on event; it records whether this code was the one that switched
 * it on. disableBluetoothAdapter2 switches the adapter off only in that case and waits for the off
 * event. scheduleDisableTimer delays that disable by a configurable number of seconds, and any
 * enable call cancels a pending one.
 */
package app.bluetooth.control;

import android.bluetooth.BluetoothAdapter;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.ast.sdkbridge.CodeException;
import app.sdk.util.DeviceType;
import app.config3.HostDeviceChecker;

import static app.ast.sdkbridge.ErrorCode2.BT_DEVICE_PERMISSIONS;
import static app.ast.sdkbridge.ErrorCode2.BT_ENABLE_ADAPTER_FAILED;
import static app.ast.sdkbridge.ErrorCode2.ERROR_BT_NO_BLUETOOTH_ADAPTER_DETECTED;
import static app.ast.sdkbridge.Logger.LOG;

public class BtAdapterController {

    /**
     * Delay in seconds before a scheduled disable runs. It is static, so configure changes it for
     * every instance, and scheduleDisableTimer converts it to milliseconds.
     */
    public static int btDisableTimeout = 30;

    public static BtAdapterController instance = new BtAdapterController();
    public BluetoothAdapter adapter;

    public final String tag = "BtAdapterController";
    /**
     * Monitor guarding the enable/disable sequence and disableTimer. Synchronized blocks are
     * reentrant, so cancelDisableTimer may be called while this monitor is already held.
     */
    public final Object lock = new Object();
    /**
     * True only after enableBluetoothAdapter2 found the adapter off and saw it on afterwards.
     * Disable does nothing while it is false, so an adapter that was already on before enabling is
     * left on.
     */
    public boolean weActivatedBt = false;
    /**
     * Set true at the start of every enable and false at the start of every disable; isEnabling
     * reads it without taking lock.
     */
    public boolean enabling = false;
    // Configuration following
    public int retryDelayMillis = 5000;
    /**
     * Seconds passed to btOnCondition.await after the adapter is asked to turn on.
     */
    public int enableWaitSeconds = 20;
    public int disableWaitSeconds = 10;
    public static DeviceType deviceType = DeviceType.HARDWARE_DEVICE;
    public Timer disableTimer;

    public BtAdapterController() {
    }

    /**
     * Stores the host's disable timeout and the device type used in every CodeException into
     * static fields, then returns the shared instance without touching its adapter.
     */
    public static BtAdapterController configure(HostDeviceChecker hostDevice, DeviceType deviceType) throws CodeException {
        btDisableTimeout = hostDevice.getBluetoothDisableTimeout();
        BtAdapterController.deviceType = deviceType;
        return instance;
    }

    /**
     * Cancelling the Timer discards its pending task and ends its thread. Nulling the field lets
     * scheduleDisableTimer and the task see that no timer is pending. Does nothing when none is
     * scheduled.
     */
    public void cancelDisableTimer() {
        synchronized (lock) {
            if (disableTimer != null) {
                LOG.text("BtDisableTimer cancelled").log();
                disableTimer.cancel();
                disableTimer.purge();
                disableTimer = null;
            }
        }
    }

    public void setWeActivatedBt(boolean weHaveActivatedBluetooth) {
        LOG.tag(tag).text("set mWeHaveActivatedBT to " + weHaveActivatedBluetooth).log();
        this.weActivatedBt = weHaveActivatedBluetooth;
    }

    /**
     * Holds lock for the whole off-and-wait, so an enable from another thread blocks until the off
     * event arrives or disableWaitSeconds pass. weActivatedBt is cleared only when the disable is
     * confirmed, so a failed attempt can be repeated later.
     */
    public void disableBluetoothAdapter2() {
        synchronized (lock) {
            enabling = false;
            LOG.text("-> disableBluetoothAdapter()").log();
            String ret = "<- disableBluetoothAdapter() mAdapter = null or we have not activated BT";
            if (weActivatedBt) {
                LOG.text("we have activated bluetooth, disable ... ").log();
                if (disableAdapterAndWait()) {
                    setWeActivatedBt(false);
                    ret = "<- disableBluetoothAdapter() successfully disabled bluetooth";
                } else {
                    ret = "<- disableBluetoothAdapter() not successful!";
                }
            }
            LOG.text(ret).log();
        }
    }

    public void enableBluetoothAdapter2() throws CodeException {
        synchronized (lock) {
            enabling = true;
            // Enabling supersedes any pending delayed disable; otherwise the timer could switch
            // the adapter off right after this call succeeds.
            cancelDisableTimer();
            LOG.tag(tag).text("-> enableBluetoothAdapter()").log();
            // Requires obtainAdapter to have stored a non-null adapter first.
            if (!adapter.isEnabled()) {
                try {
                    LOG.tag(tag).text("now enabling bluetooth").log();
                    if (!adapter.enable()) {
                        try {
                            LOG.tag(tag).text("enable Bluetooth adapter failed, trying again after timeout").log();
                            // With the default 5000 ms delay and 20 s wait, a failing first
                            // attempt can keep lock held for about 25 seconds in total.
                            Thread.sleep(retryDelayMillis);
                        } catch (InterruptedException ex) {
                            // the second attempt below runs anyway
                        } finally {
                            // A second false result ends the call with BT_ENABLE_ADAPTER_FAILED
                            // before any wait for the on event.
                            if (!adapter.enable()) {
                                LOG.tag(tag).text("<- enableBluetoothAdapter() enable bluetooth failed").log();
                                LOG.tag(tag).error(BT_ENABLE_ADAPTER_FAILED.toString()).log();
                                throw new CodeException(getDeviceType(), BT_ENABLE_ADAPTER_FAILED.errorCode);
                            }
                        }
                    }
                    try {
                        BtDeviceConnection.btOnLock.lock();
                        LOG.tag(tag).text("enableBluetoothAdapter await on bluetooth on event for 10 seconds").log();
                        // await releases btOnLock while waiting and returns false on timeout. A
                        // timeout, like an interrupt, is only logged, because the isEnabled check
                        // below decides success.
                        if (!BtDeviceConnection.btOnCondition.await(enableWaitSeconds, TimeUnit.SECONDS)) {
                            LOG.tag(tag).text("bluetoothAdapter could not be enabled after waiting 10 seconds").log();
                        }
                    } catch (InterruptedException ex) {
                        LOG.tag(tag).text("interrupt exception ").exception(ex).log();
                    } finally {
                        BtDeviceConnection.btOnLock.unlock();
                    }
                } catch (SecurityException ex) {
                    // A SecurityException from enable is reported as BT_DEVICE_PERMISSIONS instead
                    // of the generic enable failure.
                    LOG.tag(tag).error(BT_DEVICE_PERMISSIONS.toString()).exception(ex).log();
                    throw new CodeException(getDeviceType(), BT_DEVICE_PERMISSIONS.errorCode);
                }
                // Only this path sets weActivatedBt, so a later disable touches the adapter only
                // if this call turned it on.
                if (adapter.isEnabled()) {
                    setWeActivatedBt(true);
                    LOG.tag(tag).text("<- enableBluetoothAdapter() was successful ... ").log();
                } else {
                    LOG.tag(tag).text("<- enableBluetoothAdapter() was not successful ... ").log();
                    LOG.tag(tag).error(BT_ENABLE_ADAPTER_FAILED.toString()).log();
                    throw new CodeException(getDeviceType(), BT_ENABLE_ADAPTER_FAILED.errorCode);
                }
            } else {
                LOG.tag(tag).text("<- enableBluetoothAdapter() bluetooth is already enabled").log();
            }
        }
    }

    /**
     * Obtains the default adapter and stores it for later use.
     *
     * @return the default adapter
     * @throws CodeException if the device has no bluetooth adapter
     * @see BluetoothAdapter#getDefaultAdapter()
     */
    public BluetoothAdapter obtainAdapter() throws CodeException {
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            LOG.tag(tag).text("ERROR, Could not obtain default-adapter!").log();
            throw new CodeException(getDeviceType(), ERROR_BT_NO_BLUETOOTH_ADAPTER_DETECTED.errorCode);
        }
        return adapter;
    }

    private DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Blocks until the bluetooth off event happened or the wait timed out.
     */
    private boolean disableAdapterAndWait() {
        // Returns true when the off event was signalled within disableWaitSeconds, and also when
        // the wait was interrupted. Returns false on timeout or when no adapter was obtained.
        if (adapter != null) {
            // Success is judged by the off-event wait below rather than by this call's result.
            adapter.disable();
            try {
                BtDeviceConnection.btOffLock.lock();
                LOG.tag(tag).text("disableBluetoothAdapterLoop await on switching bluetooth off event for 10 seconds").log();
                if (!BtDeviceConnection.btOffCondition.await(disableWaitSeconds, TimeUnit.SECONDS)) {
                    LOG.tag(tag).text("bluetoothAdapter could not be disabled after waiting 10 seconds").log();
                    return false;
                }
            } catch (InterruptedException ex) {
                LOG.tag(tag).text("interrupt exception ").exception(ex).log();
            } finally {
                BtDeviceConnection.btOffLock.unlock();
            }
            // A confirmed or interrupted wait also drops any pending delayed disable.
            cancelDisableTimer();
            return true;
        } else {
            LOG.text("mAdapter was null").log();
        }
        return false;
    }

    public boolean isEnabling() {
        return enabling;
    }

    /**
     * Replaces any pending timer with a new one, so repeated calls restart the countdown. For
     * example, with btDisableTimeout 30 the task runs 30000 ms after the last call.
     */
    public void scheduleDisableTimer() {
        synchronized (lock) {
            cancelDisableTimer();
            final Timer timer = new Timer();
            disableTimer = timer;
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    LOG.text("BtDisable timeout reached. Disabling bluetooth").log();
                    // Called without lock held; disableBluetoothAdapter2 takes lock itself, so the
                    // task waits for an enable in progress to finish.
                    disableBluetoothAdapter2();
                    synchronized (lock) {
                        timer.cancel();
                        // disableBluetoothAdapter2 may already have nulled the field, and a later
                        // schedule could have installed a newer timer meanwhile. Only a field
                        // still pointing at this timer is cleared.
                        if (disableTimer == timer) {
                            disableTimer = null;
                        }
                    }
                }
            };
            LOG.text("BtDisableTimer startet with ").number(btDisableTimeout).text(" seconds time out").log();
            timer.schedule(task, btDisableTimeout * 1000);
        }
    }
}
