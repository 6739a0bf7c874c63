/*
 * Converts bytes to text and back with android.util.Base64, using the DEFAULT flags in both
 * directions.
 */
package app.event.util;

import android.util.Base64;

public final class Base64Codec implements BinaryCodec {

    @Override
    public String encode(byte[] byetValue) {
        // DEFAULT output is padded and wrapped into lines, with newlines included, and decode with
        // DEFAULT accepts that format.
        return Base64.encodeToString(byetValue, Base64.DEFAULT);
    }

    @Override
    public byte[] decode(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }
}
