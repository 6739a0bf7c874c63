package com.selrira.midapp.ast.api.enums;

/**
 * Constants used to differentiate between the various cases why an url has been blocked.
 * 
 */
public enum AstUrlBlockedReason {
	/**
	 * Unknown error.
	 */
	UNKNOWN_ERROR (-1),
	/**
	 * The url was not on the white list.
	 */
	WHITE_LIST_ERROR (1),
	/**
	 * The server's certificate was not valid.
	 */
	CERTIFICATE_ERROR (2),
	/**
	 * No certificates were returned by the server.
	 */
	CERTS_FROM_SERVER_EMPTY (3),
	/**
	 * There are no trusted certificates available.
	 */
	TRUSTED_CERTS_EMPTY (4),
	/**
	 * The screen overlay check failed.
	 */
	SCREEN_OVERLAY_ERROR (5),
	/**
	 * The HTTP Channel is not available.
	 */
	HTTP_ERROR (6), 
	/**
	 * There was a security threat found.
	 */
	SECURITY_MONITOR_ERROR(7),
	/**
	 * A call on an unintended channel was reported.
	 */
	UNINTENDED_CHANNEL (8)
	;
	
	public int key;
	
	AstUrlBlockedReason(int key){
		this.key = key;
	}
	
	/**
	 * Returns null when nothing matches, including 0, which no constant uses. UNKNOWN_ERROR is
	 * returned only for -1 and is not a fallback for unknown keys.
	 */
	public static AstUrlBlockedReason find(int key){
		for (AstUrlBlockedReason type : AstUrlBlockedReason.values()) {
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
