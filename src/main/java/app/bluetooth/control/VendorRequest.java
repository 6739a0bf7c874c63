/*
 * Vendor command codes given to buildControlPacket, selecting which parameter or device value a
 * request reads or writes.
 */
package app.bluetooth.control;

public enum VendorRequest {
	VR_GET_SERIAL_NUMBER(0x0),
	VR_GET_PRODUCT_ID(0x2c),
	VR_GET_CHALLENGE(0x5b),
	VR_SET_PARAMETER(0x5d),
	VR_GET_PARAMETER(0x5e),
	VR_GET_PARAMETER_LENGTH(0x5f),
	VR_CHECK_BATTERY(0x77);

	public int value;
	private VendorRequest(int i) {
		this.value = i;
	}

	public int getValue() {
		return value;
	}
}
