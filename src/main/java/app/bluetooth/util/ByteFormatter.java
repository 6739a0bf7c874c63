package app.bluetooth.util;

/**
 * Hex text of bytes for the Bluetooth logs.
 */
public final class ByteFormatter {

    public static String format(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X ", b & 0xFF));
        }
        return builder.toString().trim();
    }
}
