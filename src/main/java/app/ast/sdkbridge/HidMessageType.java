package app.ast.sdkbridge;

/**
 * Kind of a HID report sent to the hardware token: ASM payload or vendor request.
 */
public enum HidMessageType {
    HID_MESSAGE_TYPE_ASM,
    HID_MESSAGE_TYPE_VENDOR_REQUEST
}
