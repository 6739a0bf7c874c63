/*
 * Numbers error codes 1 through 11, one per hardware operation, readable through value or
 * getValue(). The extra semicolon after the constants is an empty declaration and changes nothing.
 */
package app.bluetooth.control;

public enum ErrorCode {
	UNCHECKED_EXCEPTION_START_DETECT_HW_DEVICES(1),
	UNCHECKED_EXCEPTION_START_CONNECT_HW_DEVICE(2),
	UNCHECKED_EXCEPTION_GET_DEVICE_NAME(3),
	UNCHECKED_EXCEPTION_GET_FW_VERSION(4),
	UNCHECKED_EXCEPTION_GET_BT_FW_VERSION(5),
	UNCHECKED_EXCEPTION_GET_SERIAL_NUMBER(6),
	UNCHECKED_EXCEPTION_SEND_ASM_DATA_TO_DEVICE(7),
	UNCHECKED_EXCEPTION_SHUTDOWN(8),
	UNCHECKED_EXCEPTION_IS_BT_DEVICE_CONNECTED(9),
	UNCHECKED_EXCEPTION_DO_BATTERY_MEASUREMENT(10),
	UNCHECKED_EXCEPTION_DO_SET_DEVICE_NAME(11);
	;

	public int value;

	private ErrorCode(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
