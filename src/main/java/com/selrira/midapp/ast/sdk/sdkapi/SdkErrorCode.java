package com.selrira.midapp.ast.sdk.sdkapi;

/**
 * Codes are passed to showAlert as their explicit numbers, not their ordinals.
 */
public enum SdkErrorCode {
	UNCHECKED_EXCEPTION_ON_CLEAR_SHARED_COOKIES(1);

	public int code;

	SdkErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
