package com.selrira.midapp.ast.api.enums;

/**
 * Constants used as a result of a Client/Firmware update
 * 
 */
public enum AstUpdateStatus {
	
	/**
	 * The Update finished successfully.
	 */
	OK (0),
	/**
	 * The Update was cancelled.
	 */
	CANCELLED (1),
	/**
	 * The Update failed because an invalid parameter was passed.
	 */
	INVALID_PARAMETER (2),
	/**
	 * The Update failed because the current state is invalid.
	 */
	INVALID_STATE (3),
	/**
	 * <b>Deprecated</b>
	 */
	@Deprecated
	DOWNLOAD_ERROR (4),
	/**
	 * <b>Deprecated</b>
	 */
	@Deprecated
	INTERNAL_ERROR (5),
	/**
	 * The update failed because a wrong device is connected
	 */
	INVALID_DEVICE (6),
	/**
	 * <b>Deprecated</b>
	 */
	@Deprecated
	UPDATE_PERFORMED (7),
	/**
	 * The update failed because the Updater is not valid.
	 */
	INVALID_UPDATER (8)
	;
	
	public int key;
	
	AstUpdateStatus(int key){
		this.key = key;
	}
	
	/**
	 * Scans every constant in turn. Returns null when no constant has the given key, including 4,
	 * 5 and 7, which are deprecated but still matched, so callers must check for null.
	 */
	public static AstUpdateStatus find(int key){
		for (AstUpdateStatus type : AstUpdateStatus.values()) {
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
