/*
 * Frames messages into 64-byte reports and reassembles incoming ones. Outgoing bytes go into the
 * outgoing list through buildFrame, which adds a 10-byte header, or through queueOutgoing, which
 * adds none; both zero-pad to a multiple of REPORT_SIZE, and pollPacket hands out one report per
 * call. Incoming bytes go to onBytesReceived, which checks and strips the header once ten bytes
 * exist and records the payload length, padded length and optional WTE subtype. needsMoreData
 * reports whether more bytes are needed, and buildPacket then copies the payload out. Nothing
 * resets incoming or headerParsed, so each instance reassembles one incoming message.
 * buildControlPacket fills a fixed 23-byte control block.
 */
package app.bluetooth.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ErrorCode2;
import app.ast.sdkbridge.HidMessageType;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.sdk.util.DeviceType;

public class HidPacketizer {
    public static final boolean DEBUG = false;
    /**
     * Arrays.asList gives a fixed-size but writable list, and buildFrame overwrites index 1 of
     * this shared static list, so the change is seen by every instance.
     */
    public static final List<Byte> headerTemplate = Arrays.asList(new Byte[]{(byte) 0, Byte.valueOf((byte) 11), (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
    public static final byte[] controlTemplate = new byte[]{(byte) 85, (byte) 83, (byte) 66, (byte) 67, (byte) 80, (byte) 96, (byte) 112, Byte.MIN_VALUE, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
    public static final String TAG = new StringBuilder("HW/").append(Logger.nameOf(HidPacketizer.class)).toString();
    public static final int TYPE_INDEX = 6;
    public static final int SUBTYPE_INDEX = 7;
    public static final int REPORT_SIZE = 64;
    public DeviceType context;
    /**
     * Stays at Integer.MAX_VALUE until a header is parsed; needsMoreData checks headerParsed
     * before using it.
     */
    public int paddedLength;
    public ArrayList<Byte> outgoing = new ArrayList<>();
    public ArrayList<Byte> incoming = new ArrayList<>();
    public byte[] packet = null;
    public int payloadLength = 0;
    public boolean headerParsed = false;
    public int subtype = 0;
    public boolean wtePresent = false;

    public HidPacketizer(DeviceType context) {
        this.context = context;
        this.paddedLength = Integer.MAX_VALUE;
    }

    /**
     * Big-endian split, for example 300 becomes 0, 0, 1, 44.
     */
    public static byte[] intToBytes(int i) {
        return new byte[]{(byte) ((i >>> 24) & 255), (byte) ((i >>> 16) & 255), (byte) ((i >>> 8) & 255), (byte) (i & 255)};
    }

    public static byte[] toByteArray(List<Byte> arrl) {
        byte[] arrby = new byte[arrl.size()];
        for (int i = 0; i < arrl.size(); ++i) {
            arrby[i] = arrl.get(i);
        }
        return arrby;
    }

    /**
     * Inverse of intToBytes; masking each byte with 255 keeps sign extension out of the result.
     */
    public static int bytesToInt(byte[] arrby) {
        return (arrby[0] & 255) << 24 | (arrby[1] & 255) << 16 | (arrby[2] & 255) << 8 | arrby[3] & 255;
    }

    public static short bytesToShort(byte[] arrby) {
        return (short) ((arrby[0] & 255) << 8 | arrby[1] & 255);
    }

    /**
     * Only the first 13 bytes are compared, so longer responses with that prefix pass and shorter
     * ones fail.
     */
    public static boolean isValidHeader(byte[] response) {
        byte[] expected = new byte[]{(byte) 85, (byte) 83, (byte) 66, (byte) 83, (byte) 80, (byte) 96, (byte) 112, Byte.MIN_VALUE, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        if (response.length < expected.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            if (response[i] != expected[i]) {
                return false;
            }
        }
        return true;
    }

    public final void buildFrame(HidMessageType type, byte[] payload) {
        this.outgoing.clear();
        switch (type) {
            case HID_MESSAGE_TYPE_ASM:
                // Message types other than the two cases keep whatever index 1 held from the last
                // call.
                headerTemplate.set(1, Byte.valueOf((byte) 11));
                break;
            case HID_MESSAGE_TYPE_VENDOR_REQUEST:
                headerTemplate.set(1, Byte.valueOf((byte) 8));
                break;
        }
        // Layout is template bytes 0 and 1, the 4-byte big-endian payload length, template bytes 6
        // to 9, the payload, then zeros; a 100-byte payload gives 110 bytes padded to 128, which
        // is two reports.
        this.outgoing.addAll(headerTemplate.subList(0, 2));
        byte[] bytesPayloadLength = intToBytes(payload.length);
        for (byte b : bytesPayloadLength) {
            this.outgoing.add(Byte.valueOf(b));
        }
        this.outgoing.addAll(headerTemplate.subList(6, 10));
        for (byte p : payload) {
            this.outgoing.add(Byte.valueOf(p));
        }
        while (this.outgoing.size() % REPORT_SIZE != 0) {
            this.outgoing.add(Byte.valueOf((byte) 0));
        }
    }

    public final void onBytesReceived(byte[] bytes) throws CodeException {
        for (byte b : bytes) {
            this.incoming.add(b);
        }
        if (this.incoming.size() >= 10 && !this.headerParsed) {
            // Requires byte 0 to be zero, byte 1 to be 11 or 8, bytes 2 and 3 to be zero (so the
            // length fits in 16 bits), the type at index 6 to be at most 4, and bytes 8 and 9 to
            // be zero.
            if (this.incoming.get(0).byteValue() != 0 || ((this.incoming.get(1).byteValue() != 11 && this.incoming.get(1).byteValue() != 8) || this.incoming.get(2).byteValue() != 0 || this.incoming.get(3).byteValue() != 0 || this.incoming.get(6).byteValue() > 4 || this.incoming.get(8).byteValue() != 0 || this.incoming.get(9).byteValue() != 0)) {
                Logger.LOG.tag(TAG).appendDetail(ErrorCode2.ERROR_BT_PARSE_RX_BYTES.toString()).log();
                throw new CodeException(this.context, ErrorCode2.ERROR_BT_PARSE_RX_BYTES.getErrorCode());
            }
            this.payloadLength = bytesToInt(toByteArray(this.incoming.subList(2, 6)));
            // Rounds header plus payload up to a multiple of 64: a 100-byte payload gives 110,
            // which the loop raises to 128, while a 54-byte payload gives exactly 64 and stays.
            this.paddedLength = this.payloadLength + headerTemplate.size();
            do {
                int i = this.paddedLength;
                if (i % REPORT_SIZE != 0) {
                    this.paddedLength = i + 1;
                }
            } while (this.paddedLength % REPORT_SIZE != 0);
            if (this.incoming.get(TYPE_INDEX).byteValue() == 4) {
                Logger logger = Logger.LOG;
                LogWriter.write(logger, TAG, "WTE Package found");
                // Widened to an unsigned value, so a stored byte of -2 gives a subtype of 254.
                this.subtype = this.incoming.get(SUBTYPE_INDEX).byteValue();
                int i2 = this.subtype;
                if (i2 < 0) {
                    this.subtype = i2 + 256;
                }
                this.wtePresent = true;
            }
            List<Byte> list = this.incoming;
            // After the header is removed, incoming holds only payload and padding, which is why
            // needsMoreData subtracts 10 from paddedLength.
            list.subList(0, 10).clear();
            this.headerParsed = true;
            Logger.LOG.tag(TAG).append("HID Header parsed : mRXlength set to ").appendInt(this.payloadLength).log();
        }
    }

    /**
     * Takes the first 64 bytes on each call; it relies on buildFrame or queueOutgoing having
     * padded the list to a multiple of 64.
     */
    public final byte[] pollPacket() {
        if (this.outgoing.isEmpty()) {
            return null;
        }
        byte[] packet2 = new byte[REPORT_SIZE];
        for (int i = 0; i < REPORT_SIZE; i++) {
            packet2[i] = this.outgoing.remove(0).byteValue();
        }
        return packet2;
    }

    /**
     * The length goes in low byte first at 8 and 9 and high byte first at 19 and 20; for
     * getChallenge's 16 and 3 this sets byte 8 to 16, byte 12 for the IN request, byte 20 to 16
     * and byte 22 to 3.
     */
    public final byte[] buildControlPacket(ScsiRequestType requestType, VendorRequest requestId, int payloadLength2, int value) {
        byte[] pkt = Arrays.copyOf(controlTemplate, controlTemplate.length);
        if (payloadLength2 > 0) {
            pkt[8] = (byte) payloadLength2;
            pkt[9] = (byte) (payloadLength2 >> 8);
            if (requestType == ScsiRequestType.SCSI_VR_REQUEST_IN) {
                pkt[12] = Byte.MIN_VALUE;
            }
        }
        pkt[14] = (byte) 16;
        pkt[15] = (byte) requestType.getValue();
        if (requestId != null) {
            pkt[18] = (byte) requestId.getValue();
        }
        pkt[19] = (byte) (payloadLength2 >> 8);
        pkt[20] = (byte) payloadLength2;
        if (value != 0) {
            pkt[21] = (byte) (value >> 8);
            pkt[22] = (byte) value;
        }
        return pkt;
    }

    /**
     * Meant for use after needsMoreData returns false, when incoming holds at least payloadLength
     * bytes.
     */
    public final byte[] buildPacket() {
        while (this.incoming.size() % REPORT_SIZE != 0) {
            this.incoming.add(Byte.valueOf((byte) 0));
        }
        this.packet = new byte[this.payloadLength];
        for (int i = 0; i < this.payloadLength; i++) {
            this.packet[i] = this.incoming.get(i).byteValue();
        }
        return this.packet;
    }

    public final Integer getSubtype() {
        if (isWtePresent()) {
            return Integer.valueOf(this.subtype);
        }
        return null;
    }

    public final void queueOutgoing(byte[] aBuff) {
        this.outgoing.clear();
        for (byte b : aBuff) {
            this.outgoing.add(Byte.valueOf(b));
        }
        while (this.outgoing.size() % REPORT_SIZE != 0) {
            this.outgoing.add(Byte.valueOf((byte) 0));
        }
    }

    public final boolean needsMoreData() {
        if (!this.headerParsed) {
            return true;
        }
        // With a padded length of 128, this stays positive until 118 bytes after the header have
        // arrived.
        int remainingLength = (this.paddedLength - 10) - this.incoming.size();
        return remainingLength > 0;
    }

    public final boolean isWtePresent() {
        return this.wtePresent;
    }
}
