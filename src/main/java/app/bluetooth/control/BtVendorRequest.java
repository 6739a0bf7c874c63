/*
 * Issues vendor requests to a Bluetooth device over a BtChannel to read device properties and to
 * write a parameter. Each request is built by a HidPacketizer as a control packet wrapped in a
 * vendor-request frame. The frame is drained to a packet list and written one packet at a time,
 * with an acknowledgement wait after each packet. After the request the device returns any
 * response and then a status block (CSW). A CSW whose header fails HidPacketizer.isValidHeader
 * triggers a logged request-sense read and a resend, up to MAX_RETRIES attempts. The device,
 * channel and timeout are fixed at construction and shared by every exchange.
 */
package app.bluetooth.control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ErrorCode2;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.HidMessageType;
import app.sdk.util.ByteUtils;
import app.sdk.util.DeviceType;

public class BtVendorRequest {

	/**
	 * Properties readProperty can fetch; only DeviceName has its length queried from the device.
	 */
	public enum DeviceProperty {
		BluetoothVersion,
		DeviceName,
		FirmwareVersion,
		ProductId,
		SerialNumber,
		CheckBattery,
	};

	/**
	 * Tags passed as the last buildControlPacket argument of the GET_PARAMETER requests;
	 * TagDeviceName is also used for the length query.
	 */
	public enum PropertyTag {
		TagBluetoothVersion(0xdf09),
		TagDeviceName(0xdf31),
		TagFirmwareVersion(0x3);

		public int value;
		private PropertyTag(int i) {
			this.value = i;
		}
	};

	/**
	 * Counts total attempts, not extra retries: each do-while stops once the counter reaches 3.
	 */
	public static final int MAX_RETRIES = 3;
	public final String logTag = new StringBuilder("HW/").append(Logger.tagOf(BtVendorRequest.class)).toString();
	public final DeviceType device;
	public final BtChannel transport;
	public final int timeoutMs;

	public BtVendorRequest(DeviceType device, BtChannel transport, int timeoutMs) {
		this.device = device;
		this.transport = transport;
		this.timeoutMs = timeoutMs;
	}

	/**
	 * Sends the packets once, with no CSW check or retry; callers read and judge the status
	 * themselves.
	 */
	private void streamData(HidPacketizer packetizer) throws CodeException {
		streamPackets(drainPackets(packetizer));
	}

	/**
	 * Takes every queued packet out of the packetizer so the same packets can be written again.
	 */
	private List<byte[]> drainPackets(HidPacketizer packetizer) {
		List<byte[]> packets = new ArrayList<byte[]>();
		for (byte[] packet = packetizer.pollPacket(); packet != null; packet = packetizer.pollPacket()) {
			packets.add(packet);
		}
		return packets;
	}

	/**
	 * Writes each packet and waits for an acknowledgement before sending the next.
	 */
	private void streamPackets(List<byte[]> packets) throws CodeException {
		for (byte[] packet : packets) {
			transport.write(packet);
			// The ack wait uses the same timeout as reads, and a CodeException from it is not
			// caught by any retry loop here.
			transport.waitForAck(timeoutMs);
		}
	}

	/**
	 * Both packetizers are drained once, before the loop, so every attempt resends the same VR and
	 * data packet lists. An attempt ends on a valid CSW header; otherwise it fails with
	 * BT_DEVICE_VENDOR_REQUEST_FAILURE after MAX_RETRIES attempts.
	 */
	private void executeCommand(HidPacketizer vrPacketizer, HidPacketizer dataPacketizer) throws CodeException {
		int retryCount = 0;

		final List<byte[]> vrPackets = drainPackets(vrPacketizer);
		final List<byte[]> dataPackets = drainPackets(dataPacketizer);
		//Send VR request to BT device
		do {
			streamPackets(vrPackets);
			streamPackets(dataPackets);

			// get CSW from device
			byte[] csw = transport.read(timeoutMs);
			if (HidPacketizer.isValidHeader(csw)) {
				return;
			}
			else {
				//If request failed, read sense info from device
				LogWriter.write(Logger.LOG, logTag, "Invalid CSW during Vendor Request");
				// Sense info is only dumped; it does not affect whether the loop retries.
				byte[] senseInfo = readSenseInfo();
				ByteUtils.dump("Sense Info", senseInfo, 0, senseInfo.length);
			}
			retryCount++;
		} while (retryCount < MAX_RETRIES);
		//Throws this exception if VR request after multiple tries give invalid CSW
		throw new CodeException(device, ErrorCode2.BT_DEVICE_VENDOR_REQUEST_FAILURE.getErrorCode());
	}

	/**
	 * Sends a request-sense command once, reads the sense data and then the CSW, and returns the
	 * data whatever the CSW says; the CSW is only dumped.
	 */
	private byte[] readSenseInfo() throws CodeException {
		HidPacketizer packetizer = new HidPacketizer(device);
		byte[] vrData = packetizer.buildControlPacket(ScsiRequestType.HID_SCSI_COMMAND_REQUEST_SENSE, null, 0, 0x0);

		ByteUtils.dump("read Sense info", vrData, 0, vrData.length);
		packetizer.buildFrame( HidMessageType.HID_MESSAGE_TYPE_VENDOR_REQUEST, vrData);

		streamData(packetizer);

		byte[] plainData = transport.read(timeoutMs);
		// Binary LOG_OUT Data "dataFromDevice"
		ByteUtils.dump("dataFromDevice", plainData, 0, plainData.length);

		byte[] csw = transport.read(timeoutMs);
		// Binary LOG_OUT data "csw"
		ByteUtils.dump("csw", csw, 0, csw.length);

		return plainData;
	}

	/**
	 * Every property except DeviceName gets 64 without a device exchange. DeviceName asks for a
	 * 2-byte reply decoded by bytesToShort, and returns 0 if all attempts give an invalid CSW;
	 * readProperty treats 0 as nothing to read.
	 */
	private int readPropertyLength(DeviceProperty property) throws CodeException {
		PropertyTag propertyTag = null;
		switch(property) {
		case BluetoothVersion:
		case ProductId:
		case SerialNumber:
		case CheckBattery:
		case FirmwareVersion:
			// fixed parameter length; only the device name length is queried from the device
			return 64;
		case DeviceName:
			propertyTag = PropertyTag.TagDeviceName;
			break;
		}

		//TODO - change the retry mechanism
		int retryCount = 0;
		do {
			HidPacketizer packetizer = new HidPacketizer(device);
			// propertyTag is set here, because every case other than DeviceName returned above.
			byte[] vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_PARAMETER_LENGTH, 0x2, propertyTag.value);
			packetizer.buildFrame(HidMessageType.HID_MESSAGE_TYPE_VENDOR_REQUEST, vrData);

			streamData(packetizer);

			byte[] plainData = transport.read(timeoutMs);
			byte[] csw = transport.read(timeoutMs);
			if(HidPacketizer.isValidHeader(csw)) {
				short plainDataLength = HidPacketizer.bytesToShort(plainData);
				Logger.LOG.tag(logTag).append("readBtDevicePropertyLength ").append(plainDataLength).flush();
				return plainDataLength;
			}
			else {
				LogWriter.write(Logger.LOG, logTag, "Invalid CSW during readBtDevicePropertyLength");
				byte[] senseInfo = readSenseInfo();
				ByteUtils.dump("Sense Info (ParameterLength)", senseInfo, 0, senseInfo.length);
			}
			retryCount++;
		} while (retryCount < MAX_RETRIES);
		return 0;
	}


	/**
	 * Works like executeCommand, but without a data phase; the response is read before the CSW and
	 * returned only when the CSW header is valid.
	 */
	private byte[] readVendorResponse(HidPacketizer packetizer) throws CodeException {
		int retryCount = 0;
		final List<byte[]> packets = drainPackets(packetizer);
		do {
			streamPackets(packets);
			final byte[] result = transport.read(timeoutMs);
			byte[] csw = transport.read(timeoutMs);

			if (HidPacketizer.isValidHeader(csw)) {
				return result;
			} else {
				LogWriter.write(Logger.LOG, logTag, "Invalid CSW during Vendor Request");
				byte[] senseInfo = readSenseInfo();
				ByteUtils.dump("Sense Info", senseInfo, 0, senseInfo.length);
			}
			retryCount++;
		} while (retryCount < MAX_RETRIES);
		throw new CodeException(device, ErrorCode2.BT_DEVICE_VENDOR_REQUEST_FAILURE.getErrorCode());
	}

	/**
	 * Returns the first five-byte run of v or V, digit, dot, digit, digit, e.g. "FW v1.23b" gives
	 * "v1.23", or null when there is none. The i + 4 bound keeps bytes[i+4] in range.
	 */
	private byte[] extractVersion(byte[] bytes) {
		int i;
		for (i = 0; i + 4 < bytes.length; i++) {
			if ((bytes[i] == 'v' || bytes[i] == 'V')
					&& Character.isDigit((char)bytes[i+1])
					&& bytes[i+2] == '.'
					&& Character.isDigit((char)bytes[i+3])
					&& Character.isDigit((char)bytes[i+4])) {
				return new String(bytes).substring(i, i+5).getBytes();
			}
		}
		return null;
	}

	/**
	 * Keeps only even-index bytes up to the first zero among them, e.g. {'A',0,'B',0,0,0} gives
	 * "AB"; each byte becomes one char before re-encoding.
	 */
	private byte[] decodeString(final byte[] bytes) {
		final StringBuilder retval = new StringBuilder();
		for (int i = 0; i < bytes.length; i+=2) {
			if (bytes[i] == '\0') {
				break;
			}
			retval.append((char)bytes[i]);
		}
		return retval.toString().getBytes();
	}

	/**
	 * Sends VR_SET_PARAMETER with value.length as the data length, followed by value itself
	 * through a second packetizer; executeCommand sends both and checks the CSW.
	 */
	public void writeParameter( final byte[] value) throws CodeException {
		byte[] vrData;
		HidPacketizer packetizer;
		HidPacketizer dataPacketizer;

		packetizer = new HidPacketizer(device);
		vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_OUT, VendorRequest.VR_SET_PARAMETER, value.length, 0x0);

		packetizer.buildFrame(HidMessageType.HID_MESSAGE_TYPE_VENDOR_REQUEST, vrData);

		new HidPacketizer(device);
		dataPacketizer = new HidPacketizer(device);
		dataPacketizer.queueOutgoing(value);
		executeCommand(packetizer, dataPacketizer);
	}

	/**
	 * DeviceName takes two exchanges (its length, then its data), and the other properties take
	 * one. The GET_PARAMETER requests carry the length from readPropertyLength, while ProductId,
	 * SerialNumber and CheckBattery use fixed arguments.
	 */
	public byte[] readProperty( DeviceProperty property) throws CodeException {
		byte[] result = null;
		byte[] vrData;
		HidPacketizer packetizer;
		packetizer = new HidPacketizer(device);

		int dataLength = readPropertyLength(property);
		switch (property) {
		case BluetoothVersion:
			vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_PARAMETER,
					dataLength, PropertyTag.TagBluetoothVersion.value );
			break;
		case DeviceName:
			vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_PARAMETER,
					dataLength, PropertyTag.TagDeviceName.value );
			break;
		case FirmwareVersion:
			vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_PARAMETER,
					dataLength, PropertyTag.TagFirmwareVersion.value );
			break;
		case ProductId:
			vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_PRODUCT_ID,
					0x2, 0x0);
			break;
		case SerialNumber:
			vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_GET_SERIAL_NUMBER,
					0x2, 0x8);
			break;
		case CheckBattery:
			vrData = packetizer.buildControlPacket(ScsiRequestType.SCSI_VR_REQUEST_IN, VendorRequest.VR_CHECK_BATTERY,
					0x0, 0x0);
			break;
		default:
			return result;
		}

		// A zero length skips the exchange, so result stays null.
		if (dataLength != 0) {
			packetizer.buildFrame(HidMessageType.HID_MESSAGE_TYPE_VENDOR_REQUEST, vrData);
			result = readVendorResponse(packetizer);
		}

		//TODO - perform sanity check for results being returned
		switch (property) {
		case BluetoothVersion:
		case FirmwareVersion:
			result = extractVersion(result);
			break;
		case DeviceName:
			// When its length is 0, DeviceName yields a single zero byte instead of null.
			if(dataLength == 0) {
				result = new byte[] { 0x00 };
			}
			break;
		case ProductId:
			// swap byte order
			byte[] temp = new byte[2];
			// For example, the reply {0x12, 0x34} becomes {0x34, 0x12}.
			temp[0] = result[1];
			temp[1] = result[0];
			result = temp;
			break;
		case SerialNumber:
			result = decodeString(result);
			break;
		default:
			break;
		}

		if (result == null){
			return null;
		}else{
			return Arrays.copyOf(result, result.length);
		}
	}
}
