package app.validation;

import com.selrira.midapp.ast.api.enums.AstConfirmation;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstKeyMode;
import com.selrira.midapp.ast.api.enums.AstPropertyOwner;
import com.selrira.midapp.ast.api.enums.AstPropertyType;
import com.selrira.midapp.ast.api.enums.AstStatus;

import app.sdk.util.DeviceType;
import app.sdk.types.TextInput;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.SdkStatusException;

import java.io.UnsupportedEncodingException;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.List;

import static com.selrira.midapp.ast.api.enums.AstStatus.INVALID_DEVICE;
import static com.selrira.midapp.ast.api.enums.AstStatus.INVALID_PARAMETER;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.INVALID_DEVICE_TYPE;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_IS_NOT_ASCII_ENCODED;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_IS_NULL;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_KEY_MODE_IS_NULL;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_LIST_IS_NULL;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_PROPERTY_OWNER_IS_NULL;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_PROPERTY_TYPE_IS_NULL;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.PARAM_SDK_CONFIRMATION_TYPE_IS_NULL;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.STRING_IS_NOT_IA5_ENCODED;
import static com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode.UNSUPPORTED_STRING_ENCODING;

/**
 * do some validation of api parameters
 */
public class Validator {
    public static final String PRINTABLE_ASCII_PATTERN = "\\A\\p{Print}*\\z";
    public static final String CHARSET_NAME = "ISO-8859-1";

    /**
     * check if the given {@link AstConfirmation} is not <code>null</code>.
     * if it is <code>null</code> throw a new {@link SdkStatusException} with {@link AstStatus#INVALID_PARAMETER}.
     *
     * @param confirmation the {@link AstConfirmation} to check
     * @throws SdkStatusException - if the given {@link AstConfirmation} is <code>null</code>
     */
    public static void checkConfirmation(final AstConfirmation confirmation) throws SdkStatusException {
        if (confirmation == null) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_SDK_CONFIRMATION_TYPE_IS_NULL);
        }
    }

    public static void checkDeviceType(final AstDeviceType deviceType) throws SdkStatusException {
        if (deviceType == null) {
            throw new SdkStatusException(INVALID_DEVICE, INVALID_DEVICE_TYPE);
        }
    }

    /**
     * check if the given {@link AstKeyMode} is not <code>null</code>.
     * if it is <code>null</code> throw a new {@link SdkStatusException} with {@link AstStatus#INVALID_PARAMETER}.
     *
     * @param keyMode the {@link AstKeyMode} to check
     * @throws SdkStatusException - if the given {@link AstKeyMode} is <code>null</code>
     */
    public static void checkKeyMode(final AstKeyMode keyMode) throws SdkStatusException {
        if (keyMode == null) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_KEY_MODE_IS_NULL);
        }
    }

    /**
     * check if the given {@link AstPropertyOwner} is not <code>null</code>.
     * if it is <code>null</code> throw a new {@link SdkStatusException} with {@link AstStatus#INVALID_PARAMETER}.
     *
     * @param propertyOwner the {@link AstPropertyOwner} to check
     * @throws SdkStatusException - if the given {@link AstPropertyOwner} is <code>null</code>
     */
    public static void checkPropertyOwner(final AstPropertyOwner propertyOwner) throws SdkStatusException {
        if (propertyOwner == null) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_PROPERTY_OWNER_IS_NULL);
        }
    }

    /**
     * check if the given {@link AstPropertyType} is not <code>null</code>.
     * if it is <code>null</code> throw a new {@link SdkStatusException} with {@link AstStatus#INVALID_PARAMETER}.
     *
     * @param propertyType the {@link AstPropertyType} to check
     * @throws SdkStatusException - if the given {@link AstPropertyType} is <code>null</code>
     */
    public static void checkPropertyType(final AstPropertyType propertyType) throws SdkStatusException {
        if (propertyType == null) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_PROPERTY_TYPE_IS_NULL);
        }
    }

    /**
     * check if the given TextInput value is encoded in ISO-8859-1.
     * if the string value is <code>null</code>, no exception will be thrown!
     *
     * @param textInput contains the string value to check
     * @throws SdkStatusException - if the given string value is not encoded with ISO-8859-1
     */
    public static void checkIa5Encoded(final TextInput textInput) throws SdkStatusException {
        if (textInput.getValue() == null) {
            // only check if value is not null!
            return;
        }
        // ISO-8859-1
        final CharsetEncoder encoder = Charset.forName(CHARSET_NAME).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);

        // check the text value against the encoder
        final boolean encodable = encoder.canEncode(CharBuffer.wrap(textInput.getValue()));
        if (!encodable) {
            throw new SdkStatusException(INVALID_PARAMETER, STRING_IS_NOT_IA5_ENCODED);
        }
    }

    /**
     * check if the given {@link java.util.List} is not <code>null</code>.
     * if it is <code>null</code> throw a new {@link SdkStatusException} with {@link AstStatus#INVALID_PARAMETER}.
     *
     * @param list the {@link java.util.List} to check
     * @param <T>  the generic Type of the {@link java.util.List}
     * @throws SdkStatusException - if the given {@link java.util.List} is <code>null</code>
     */
    public static <T> void checkList(final List<T> list) throws SdkStatusException {
        if (list == null) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_LIST_IS_NULL);
        }
    }

    /**
     * check if the given <code>char[]</code> is not <code>null</code>.
     * if the given <code>char[]</code> is <code>null</code> throw a new {@link SdkStatusException} with
     * {@link AstStatus#INVALID_PARAMETER}.
     * check if the given <code>char[]</code> contains only printable character.
     * if there are nonprintable character contained, throw a new {@link SdkStatusException} with
     * {@link AstStatus#INVALID_PARAMETER}
     *
     * @param secret the <code>char[]</code> to check
     * @throws SdkStatusException - see above
     */
    public static void checkPrintable(final char[] secret) throws SdkStatusException {
        if (secret == null) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_IS_NULL);
        }
        if (!String.valueOf(secret).matches(PRINTABLE_ASCII_PATTERN)) {
            throw new SdkStatusException(INVALID_PARAMETER, PARAM_IS_NOT_ASCII_ENCODED);
        }
    }

    public static byte[] toIa5Bytes(final String value) throws CodeException {
        if (value == null) {
            return null;
        }
        // ISO-8859-1
        final CharsetEncoder encoder = Charset.forName(CHARSET_NAME).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);

        if (!encoder.canEncode(value)) {
            throw new CodeException(DeviceType.ROUTER, STRING_IS_NOT_IA5_ENCODED.getMessage());
        }
        final byte[] valueAsBytes;
        try {
            valueAsBytes = value.getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            throw new CodeException(DeviceType.ROUTER, UNSUPPORTED_STRING_ENCODING.getMessage());
        }
        return valueAsBytes;
    }

    /**
     * check if the given string value is encoded in ISO-8859-1.
     * if the string value is <code>null</code>, no exception will be thrown!
     *
     * @param value contains the string value to check
     * @throws SdkStatusException - if the given string value is not encoded with ISO-8859-1
     */
    public static void checkIa5String(final String value) throws SdkStatusException {
        if (value == null) {
            // only check if value is not null!
            return;
        }
        // ISO-8859-1
        final CharsetEncoder encoder = Charset.forName(CHARSET_NAME).newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);

        final boolean encodable = encoder.canEncode(value);
        if (!encodable) {
            throw new SdkStatusException(INVALID_PARAMETER, STRING_IS_NOT_IA5_ENCODED);
        }
    }
}
