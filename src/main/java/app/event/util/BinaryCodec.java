/*
 * Defines a two-way conversion between byte arrays and strings. Base64Codec implements it with
 * Android's Base64.
 */
package app.event.util;

public interface BinaryCodec {
    String encode(byte[] byetValue);

    byte[] decode(String stringValue);
}
