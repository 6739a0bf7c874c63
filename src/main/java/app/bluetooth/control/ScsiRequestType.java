/*
 * Request-type codes passed first to buildControlPacket: IN for reads, OUT for writes, and request
 * sense.
 */
package app.bluetooth.control;

public enum ScsiRequestType {
	SCSI_VR_REQUEST_IN(0xc0),
	SCSI_VR_REQUEST_OUT(0xc1),
	HID_SCSI_COMMAND_REQUEST_SENSE(0x3);

	public int value;
	private ScsiRequestType(int i) {
		this.value = i;
	}

	public int getValue() {
		return value;
	}
}
