package com.selrira.midapp.ast.api.enums;

/**
 * Constants used to differentiate between Client and Firmware updates
 * 
 */
public enum AstUpdateType {
	
	/**
	 * A Client update
	 */
	CLIENT (0),
	/**
	 * A Firmware update
	 */
	FIRMWARE (1)
	;
	
	public int key;
	
	AstUpdateType(int key){
		this.key = key;
	}
	
	/**
	 * Returns null for any key other than 0 or 1.
	 */
	public static AstUpdateType find(int key){
		for (AstUpdateType type : AstUpdateType.values()) {
			if (type.getKey() == key) {
				return type;
			}
		}
		return null;
	}
	
	public int getKey(){
		return key;
	}

}
