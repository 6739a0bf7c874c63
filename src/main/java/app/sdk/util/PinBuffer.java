/*
 * Wraps the caller's char array without copying it, so clear wipes the very chars the caller
 * passed. Both byte conversions share encode, which reports bad or unmappable chars instead of
 * replacing them. Such a failure becomes a CodeException under the ROUTER major code.
 */
package app.sdk.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;

import app.ast.sdkbridge.CodeException;
import app.sdk.types.TextInput;

/**
 * A PIN or other secret as chars. toBytes gives its UTF-8 bytes, toRawBytes its ISO-8859-1
 * bytes; clear overwrites the chars.
 */
public class PinBuffer implements TextInput {

    /**
     * The caller's own array; anyone holding it sees the zeros that clear writes.
     */
    public final char[] value;

    public PinBuffer(char[] value) {
        this.value = value;
    }

    public static char[] toChars(String text) {
        return text == null ? null : text.toCharArray();
    }

    /**
     * Tolerates a null buffer or null chars and does nothing for them.
     */
    public static void clear(PinBuffer buffer) {
        if (buffer != null && buffer.value != null) {
            Arrays.fill(buffer.value, '\0');
        }
    }

    @Override
    public char[] getValue() {
        return value;
    }

    public byte[] toBytes() throws CodeException {
        return encode("UTF-8");
    }

    /**
     * For example, 'é' becomes one byte, but a char outside Latin-1 such as '€' makes encode
     * throw.
     */
    public byte[] toRawBytes() throws CodeException {
        return encode("ISO-8859-1");
    }

    private byte[] encode(String charsetName) throws CodeException {
        // A null value gives null rather than an exception or an empty array.
        if (value == null) {
            return null;
        }
        // REPORT makes the encoder throw instead of silently writing a replacement byte.
        CharsetEncoder encoder = Charset.forName(charsetName).newEncoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        try {
            ByteBuffer buffer = encoder.encode(CharBuffer.wrap(value));
            // Only the remaining bytes are copied, since the backing array may be longer than the
            // encoded text.
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            // Zeroes the encoder's buffer so the encoded secret is left only in the returned
            // array.
            if (buffer.hasArray()) {
                Arrays.fill(buffer.array(), (byte) 0);
            }
            return bytes;
        } catch (CharacterCodingException e) {
            throw new CodeException(e, DeviceType.ROUTER, SdkErrorCode.UNSUPPORTED_SECURE_STRING_ENCODING.getCode());
        }
    }
}
