/*
 * Manages an RFCOMM Bluetooth link to one device. connect creates the socket by reflection and
 * tries to connect it up to five times, then stores the socket's input and output streams in
 * fields that every read, write and acknowledge method uses, so connect must succeed first. Reads
 * run on a ReaderThread that fills a fixed-size buffer and interrupts the calling thread when it
 * finishes, while the caller sleeps for the timeout. A sleep that ends without interruption counts
 * as a timeout and tears the connection down. read fetches one 64-byte report and answers it with
 * ACK_BYTE, and waitForAck expects that same single byte from the device.
 */
package app.bluetooth.control;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ErrorCode2;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.bluetooth.util.ByteFormatter;
import app.sdk.util.DeviceType;

public class BtChannel {
    /**
     * Written by writeAck after each report and expected back by waitForAck, which compares
     * against the literal 119, so the two must change together.
     */
    public static final int ACK_BYTE = 119;
    public static final boolean DEBUG = false;
    public static final int RETRY_DELAY_MS = 1000;
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public final String tag = new StringBuilder("HW/").append(Logger.nameOf(BtChannel.class)).toString();
    public final int maxConnectRetries = 5;
    public final DeviceType deviceType;
    public final BtDeviceConnection connection;
    /**
     * Set together by connect and cleared one by one by disconnect.
     */
    public BluetoothSocket socket;
    public InputStream input;
    public OutputStream output;

    public class ReaderThread extends Thread {
        /**
         * Allocated at the expected size and set to null on any failure, so readWithTimeout can
         * tell a complete read from a failed one.
         */
        public byte[] buffer = null;
        public final int expected;
        public final Thread waiter;

        public ReaderThread(int expected, Thread waiter) {
            this.waiter = waiter;
            this.expected = expected;
            this.buffer = new byte[expected];
        }

        @Override
        public void run() {
            try {
                // A read may return fewer bytes than asked for, so the offset advances until
                // expected bytes are in: with 64 expected and 20 returned, the next call asks for
                // 44 at offset 20.
                for (int received = 0; received < this.expected; received += getInput(BtChannel.this).read(this.buffer, received, this.expected - received)) {
                }
            } catch (Throwable e) {
                Logger.LOG.tag(BtChannel.this.tag).append("InterruptingReaderThread exception:").appendThrowable(e).log();
                this.buffer = null;
            } finally {
                // Runs on success and on failure alike, waking the waiter from its sleep in
                // readWithTimeout.
                this.waiter.interrupt();
            }
        }
    }

    public BtChannel(DeviceType deviceType, BtDeviceConnection connection) {
        this.deviceType = deviceType;
        this.connection = connection;
    }

    /**
     * Returns false for a null device, an interrupted retry or a connect that gave up, and throws
     * when socket creation or stream retrieval fails.
     */
    public boolean connect(BluetoothDevice device) throws CodeException {
        if (device == null) {
            return false;
        }
        try {
            this.socket = connectSocket(device);
        } catch (InterruptedException ex) {
            // interrupted while retrying: no socket is kept
            Thread.currentThread().interrupt();
        }
        if (this.socket == null) {
            return false;
        }
        try {
            this.input = this.socket.getInputStream();
            this.output = this.socket.getOutputStream();
            return true;
        } catch (IOException ex2) {
            Logger.LOG.tag(this.tag).appendDetail(ErrorCode2.ERROR_BT_CANNOT_GET_IOSTREAM.toString()).appendThrowable(ex2).log();
            throw new CodeException(this.deviceType, ErrorCode2.ERROR_BT_CANNOT_GET_IOSTREAM.errorCode);
        }
    }

    /**
     * Counter runs 0 to 4, giving at most five connect attempts with a one-second sleep after each
     * of the first four failures; returns null when it gives up.
     */
    private BluetoothSocket connectSocket(BluetoothDevice device) throws InterruptedException, CodeException {
        BluetoothSocket btSocket = createSocket(device);
        int retries = 0;
        while (true) {
            if (retries >= 5) {
                break;
            }
            try {
                // Abandons connecting when another thread is waiting on the connection's
                // operationLock, so a pending operation is not held up by retries.
                if (this.connection.operationLock.hasQueuedThreads()) {
                    closeSocket(btSocket);
                    return null;
                }
                btSocket.connect();
                break;
            } catch (IOException ex) {
                String buf = String.format("btSocket.connect() retry (%s), exception (%s)", new Object[]{Integer.valueOf(retries), ex.getMessage()});
                Logger logger = Logger.LOG;
                LogWriter.write(logger, this.tag, buf);
                // Clears the stream and socket fields of any earlier connection; btSocket is not
                // stored in those fields until connect assigns it.
                disconnect();
                // retries equals 4 on the fifth failure, which ends the loop with a null socket
                // instead of sleeping again.
                if (retries == 4) {
                    String buf2 = String.format("btSocket.connect() failed (%s)", new Object[]{ex.getMessage()});
                    LogWriter.write(logger, this.tag, buf2);
                    closeSocket(btSocket);
                    btSocket = null;
                    break;
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    // Closes the half-open socket before rethrowing; connect catches the
                    // interruption and re-sets the thread's interrupt flag.
                    closeSocket(btSocket);
                    throw ie;
                }
                retries++;
            }
        }
        return btSocket;
    }

    /**
     * Closes input, output and socket in that order, nulling each after it closes; an IOException
     * ends the sequence and is logged, leaving the later fields as they were.
     */
    public void disconnect() {
        try {
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
        } catch (IOException e) {
            Logger.LOG.tag(this.tag).append("disconnectFromDevice failed").appendThrowable(e).log();
        }
    }

    /**
     * Looks the method up by name through reflection, so any lookup or invocation failure becomes
     * the same CodeException.
     */
    private BluetoothSocket createSocket(BluetoothDevice device) throws CodeException {
        try {
            Logger.LOG.tag(this.tag).append("invoke createInsecureRfcommSocketToServiceRecord").log();
            return (BluetoothSocket) device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", new Class[]{UUID.class}).invoke(device, new Object[]{SPP_UUID});
        } catch (Exception e) {
            Logger.LOG.tag(this.tag).appendDetail(ErrorCode2.ERROR_BT_CREATE_RFCOMM_SOCKET_FAILED.toString()).log();
            throw new CodeException(this.deviceType, ErrorCode2.ERROR_BT_CREATE_RFCOMM_SOCKET_FAILED.errorCode);
        }
    }

    /**
     * Always reads exactly REPORT_SIZE (64) bytes; if the acknowledgement write then fails, the
     * data already read is lost to the caller.
     */
    public byte[] read(int timeout) throws CodeException {
        byte[] buffer = readWithTimeout(HidPacketizer.REPORT_SIZE, timeout);
        writeAck();
        return buffer;
    }

    // The reader thread interrupts this thread once it is done; sleeping the full timeout means no answer came.
    private byte[] readWithTimeout(int expected, int timeout) throws CodeException {
        ReaderThread reader = new ReaderThread(expected, Thread.currentThread());
        try {
            reader.start();
            // The normal path leaves this sleep through InterruptedException raised by the
            // reader's interrupt.
            Thread.sleep((long) timeout);
            Thread.yield();
        } catch (InterruptedException ex) {
            // A non-null buffer means all expected bytes arrived; null means the reader hit an
            // exception.
            if (reader.buffer != null) {
                return reader.buffer;
            }
            throw new CodeException(this.deviceType, ErrorCode2.ERROR_BT_IO_ERROR_DURING_READ.getErrorCode());
        }
        // Reaching here means the full timeout passed with no answer.
        Logger.LOG.tag(this.tag).append("not interrupted in time ").log();
        stopReader(reader);
        throw new CodeException(this.deviceType, ErrorCode2.ERROR_BT_ACKNOWLEDGE_TIMEOUT.getErrorCode());
    }

    /**
     * Closing the streams and socket makes the reader's blocked read fail, after which join waits
     * for it to exit, ignoring interrupts.
     */
    private void stopReader(ReaderThread reader) {
        disconnect();
        while (reader.isAlive()) {
            try {
                reader.join();
            } catch (InterruptedException ignored) {
            }
        }
        // Clears the interrupt the reader's finally block sends, so it does not cut short a later
        // sleep on this thread.
        Thread.interrupted();
    }

    private void closeSocket(BluetoothSocket btSocket) {
        try {
            btSocket.close();
        } catch (IOException e) {
            Logger.LOG.tag(this.tag).append("socket close failed").appendThrowable(e).log();
        }
    }

    /**
     * Flushed at once so the device gets the acknowledgement without waiting for further output.
     */
    private void writeAck() throws CodeException {
        byte[] buffer = {ACK_BYTE};
        try {
            this.output.write(buffer);
            this.output.flush();
        } catch (IOException e) {
            throw new CodeException(this.deviceType, ErrorCode2.ERROR_BT_TRANSFER_DATA.errorCode);
        }
    }

    public void waitForAck(int timeout) throws CodeException {
        byte[] packet = readWithTimeout(1, timeout);
        // readWithTimeout returns a buffer of the requested length, so only the byte value decides
        // the mismatch.
        if (packet.length != 1 || packet[0] != 119) {
            Logger.LOG.tag(this.tag).append("incorrect Acknowledge found").appendDetail(ByteFormatter.format(packet)).log();
            throw new CodeException(this.deviceType, ErrorCode2.ERROR_BT_ACKNOWLEDGE_MISMATCH.getErrorCode());
        }
    }

    /**
     * Unlike writeAck, the data is not flushed here.
     */
    public void write(byte[] data) throws CodeException {
        try {
            Logger.LOG.tag(this.tag).append("write: ").appendInt(data.length).append(" bytes").log();
            this.output.write(data);
        } catch (IOException e) {
            Logger.LOG.tag(this.tag).append("IOException during write").log();
            throw new CodeException(e, this.deviceType, ErrorCode2.ERROR_BT_WRITE_IO_EXCEPTION.getErrorCode());
        }
    }

    /**
     * ReaderThread reads the field on every loop pass; if disconnect has nulled it, the resulting
     * exception is caught there and treated as a failed read.
     */
    public static InputStream getInput(BtChannel aBtChannel) {
        return aBtChannel.input;
    }
}
