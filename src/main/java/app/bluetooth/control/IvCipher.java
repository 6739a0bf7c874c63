/*
 * Wraps CtrCipher with a 16-byte counter that advances after each call. encrypt and decrypt both
 * use the current iv with the static key, then step it forward once per started 16-byte block of
 * data, so both ends stay in step only if they process the same sizes in the same order.
 * getChallenge builds the control packet that requests a 16-byte challenge.
 */
package app.bluetooth.control;

import java.util.Arrays;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ErrorCode2;
import app.ast.sdkbridge.Logger;
import app.bluetooth.util.CtrCipher;
import app.sdk.util.DeviceType;

public class IvCipher {
    public static final String tag = new StringBuilder("HW/").append(Logger.nameOf(IvCipher.class)).toString();
    public DeviceType context;
    public byte[] iv;
    // placeholder, supply the real 32-byte key
    public static final byte[] key = new byte[32];

    public static byte[] getChallenge() {
        return new HidPacketizer(null).buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_CHALLENGE, 16, 3);
    }

    // Big-endian increment; fails when every byte would overflow.
    public static byte[] incrementBytes(byte[] in) {
        // Big-endian increment: trailing 0xFF bytes become 0 and the first lower byte gains one,
        // so ..., 1, 0xFF becomes ..., 2, 0.
        byte[] out = (byte[]) in.clone();
        int i = in.length - 1;
        while (i >= 0) {
            if (in[i] == (byte) -1) {
                i--;
            } else {
                out[i] = (byte) (in[i] + 1);
                Arrays.fill(out, i + 1, in.length, (byte) 0);
                return out;
            }
        }
        throw new IllegalArgumentException(Arrays.toString(in));
    }

    public IvCipher(DeviceType context, byte[] iv) throws CodeException {
        // The array is stored as given; incrementBytes works on clones, so later advances never
        // change the caller's array.
        if (iv.length != 16) {
            Logger.LOG.tag(tag).appendDetail(ErrorCode2.ERROR_CRYPTOGUARD_INVALID_IV_LENGTH.toString()).append(" ").appendInt(iv.length).log();
            throw new CodeException(context, ErrorCode2.ERROR_CRYPTOGUARD_INVALID_IV_LENGTH.errorCode);
        }
        this.context = context;
        this.iv = iv;
    }

    /**
     * One step per started 16-byte block: 20 bytes give two increments, 32 give two, and 0 gives
     * none.
     */
    public final void advanceCounter(int dataLength) {
        int remainder = dataLength % 16;
        int offset = dataLength / 16;
        if (remainder != 0) {
            offset++;
        }
        for (int i = 0; i < offset; i++) {
            this.iv = incrementBytes(this.iv);
        }
    }

    public byte[] encrypt(byte[] data) throws CodeException {
        byte[] encrypted = CtrCipher.encrypt(key, this.iv, data);
        advanceCounter(data.length);
        return encrypted;
    }

    public byte[] decrypt(byte[] data) throws CodeException {
        byte[] decrypted = CtrCipher.decrypt(key, this.iv, data);
        advanceCounter(data.length);
        return decrypted;
    }
}
