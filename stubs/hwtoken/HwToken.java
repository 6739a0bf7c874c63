// Stand-in for the hardware token: the Bluetooth device whose name starts with "mIDentity" that
// app/bluetooth/control (BtDeviceConnection over BtChannel's SPP socket) talks to. No registry
// serves a device; this is its side of the link, written from what BtChannel, HidPacketizer and
// BtVendorRequest send and read: 64-byte reports, each acknowledged by the receiver with one byte
// 0x77; a frame is [0, type (0x08 vendor request, 0x0B ASM), payload length (4 bytes, big
// endian), 0, 0, 0, 0] plus the payload, zero-padded to whole reports. A vendor request's payload
// is a "USBC" control block (request type at 15, request at 18, data length at 19-20, value at
// 21-22); the token answers an IN request with a raw data report, then a "USBS" status report
// (bytes 8-12 zero when it succeeded). It serves the challenge request that a connect sends (its
// 16-byte counter, new for each connection, seeds the phone's cipher) and refuses any other
// request with a failed status. It serves one connection at a time over the socket's two streams,
// on its own thread, until the phone closes the link.
package hwtoken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

public class HwToken {

    public static final int ACK = 0x77;
    private static final int REPORT_SIZE = 64;
    private static final int HEADER_SIZE = 10;
    private static final int TYPE_VENDOR_REQUEST = 0x08;
    private static final int SCSI_VR_REQUEST_IN = 0xC0;
    private static final int VR_GET_CHALLENGE = 0x5B;
    private static final byte[] STATUS = {'U', 'S', 'B', 'S', 0x50, 0x60, 0x70, (byte) 0x80};

    private final SecureRandom random = new SecureRandom();

    /** Serves the connection on a new thread, which ends when the phone closes the link. */
    public Thread serve(InputStream fromPhone, OutputStream toPhone) {
        Thread thread = new Thread(() -> {
            try {
                byte[] counter = new byte[16];
                random.nextBytes(counter);
                for (byte[] request = readFrame(fromPhone, toPhone); request != null; request = readFrame(fromPhone, toPhone)) {
                    answer(request, counter, fromPhone, toPhone);
                }
            } catch (IOException e) {
                // the phone closed the link
            }
        }, "hw-token");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void answer(byte[] frame, byte[] counter, InputStream fromPhone, OutputStream toPhone) throws IOException {
        byte[] payload = Arrays.copyOfRange(frame, HEADER_SIZE, frame.length);
        boolean control = frame[1] == TYPE_VENDOR_REQUEST && payload.length >= 23 && payload[0] == 'U' && payload[1] == 'S'
                && payload[2] == 'B' && payload[3] == 'C';
        int length = control ? (payload[19] & 0xFF) << 8 | payload[20] & 0xFF : 0;
        if (control && (payload[15] & 0xFF) == SCSI_VR_REQUEST_IN && (payload[18] & 0xFF) == VR_GET_CHALLENGE && length == counter.length) {
            send(Arrays.copyOf(counter, REPORT_SIZE), fromPhone, toPhone);
            send(Arrays.copyOf(STATUS, REPORT_SIZE), fromPhone, toPhone);
        } else {
            byte[] failed = Arrays.copyOf(STATUS, REPORT_SIZE);
            failed[12] = 1;
            send(failed, fromPhone, toPhone);
        }
    }

    /** One frame from the phone (header and payload, reports acknowledged), or null once it closed the link. */
    private byte[] readFrame(InputStream fromPhone, OutputStream toPhone) throws IOException {
        byte[] frame = readReport(fromPhone);
        if (frame == null) {
            return null;
        }
        write(toPhone, new byte[]{ACK});
        int length = (frame[2] & 0xFF) << 24 | (frame[3] & 0xFF) << 16 | (frame[4] & 0xFF) << 8 | frame[5] & 0xFF;
        while (frame.length < HEADER_SIZE + length) {
            byte[] report = readReport(fromPhone);
            if (report == null) {
                return null;
            }
            write(toPhone, new byte[]{ACK});
            frame = Arrays.copyOf(frame, frame.length + REPORT_SIZE);
            System.arraycopy(report, 0, frame, frame.length - REPORT_SIZE, REPORT_SIZE);
        }
        return Arrays.copyOf(frame, HEADER_SIZE + length);
    }

    /** Sends one report and waits for the phone's acknowledgement. */
    private void send(byte[] report, InputStream fromPhone, OutputStream toPhone) throws IOException {
        write(toPhone, report);
        if (fromPhone.read() != ACK) {
            throw new IOException("no acknowledgement");
        }
    }

    private static byte[] readReport(InputStream in) throws IOException {
        byte[] report = new byte[REPORT_SIZE];
        for (int read = 0; read < REPORT_SIZE; ) {
            int count = in.read(report, read, REPORT_SIZE - read);
            if (count < 0) {
                return null;
            }
            read += count;
        }
        return report;
    }

    /**
     * The phone reads each report on a new thread; a pipe refuses a write while its last reader
     * has ended and the next has not begun ("Read end dead"), where a radio link would hold the
     * bytes, so the write is tried again for a while.
     */
    private static void write(OutputStream out, byte[] data) throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                out.write(data);
                out.flush();
                return;
            } catch (IOException e) {
                if (tries == 500 || !"Read end dead".equals(e.getMessage())) {
                    throw e;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException interrupted) {
                    throw e;
                }
            }
        }
    }
}
