package app.sdk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the SDK layer: encoding, hex output and log dumps.
 */
public final class ByteUtils {

    public static byte[] encode(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Hex of the bytes, a space after each group of groupSize bytes.
     */
    public static String formatBytes(byte[] data, int groupSize) {
        if (data == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0 && i % groupSize == 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", data[i] & 0xFF));
        }
        return builder.toString();
    }

    public static void dump(String label, byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        Log.d("HW/ByteUtils", label + " (" + length + " bytes): " + formatBytes(part, 16));
    }

    /**
     * The bytes as text, up to the first zero byte.
     */
    public static String toDisplayString(byte[] data) {
        return data == null ? "null" : new String(normalize(data), StandardCharsets.ISO_8859_1);
    }

    /**
     * The bytes up to the first zero byte (the device pads its fields with zeros).
     */
    public static byte[] normalize(byte[] data) {
        if (data == null) {
            return null;
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        byte[] result = new byte[end];
        System.arraycopy(data, 0, result, 0, end);
        return result;
    }

    public static byte[] readFile(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
