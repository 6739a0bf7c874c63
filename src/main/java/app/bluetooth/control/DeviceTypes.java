/*
 * Groups three vendor enums. Each constant carries a fixed integer code, readable through the
 * public value field or through getValue().
 */
package app.bluetooth.control;

/**
 * Serves only as a holder for the nested enums and declares nothing of its own.
 */
public class DeviceTypes {
	/**
	 * Vendor defined device types.
	 */
	public enum MidentityType {
		midentityClassic(0x40),
		midentity4Smart(0x41),
		midentityFullsize(0x43),
		ast(0x46);

		public int value;

		private MidentityType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum DeviceClass {
		standard(0x81),
		ccid(0x89),
		fullsize(0xa1),
		configDevice(0xa2);

		public int value;

		private DeviceClass(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum DeviceModel {
		mini(0x1),
		miniConfigdevice(0x2),
		miniCcid(0x9),
		air(0x21),
		airConfigdevice(0x22),
		airIap(0x25),
		airCcid(0x29),
		airIapCcid(0x2D),
		pc(0x41),
		pcConfigdevice(0x42),
		pcCcid(0x49),
		airPlus(0x61),
		airPlusConfigdevice(0x62),
		airPlusIap(0x65),
		airPlusCcid(0x69),
		airPlusIapCcid(0x6D),
		testId(0x81);


		public int value;
		private DeviceModel(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
