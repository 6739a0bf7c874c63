package com.selrira.midapp.ast.api.macro.anonymousactivation;

import anonymous.activation.ActivationErrorCode;

/**
 * Result of an anonymous activation. Each constant pairs a default message with a code taken from
 * ActivationErrorCode, so the numbers follow that enum and not the order declared here.
 */
public enum AnonymousActivationStatus {
	//! Anonymous activation was successful.
	OK ("The anonymous activation was successful.", ActivationErrorCode.ANONYMOUS_ACTIVATION_OK.getCode()),
	//! An unexpected error occurred. Try again and if the problem persists contact the vendor with the error code and a SDK log.
	INTERNAL_ERROR ("An unexpected error occurred. Please try again. If the problem persists, please contact Examplesoft with the error code and a corresponding SDK log.", ActivationErrorCode.ANONYMOUS_ACTIVATION_UNSPECIFIED_INTERNAL_ERROR.getCode()),
	//! The version in use is marked for an update in the SSMS. Change the app version or disable the update in order to continue.
	UPDATE_NECESSARY ("The current SDK version is marked for a necessary update in the SSMS. Change the app version accordingly or disable the update in order to continue.", ActivationErrorCode.ANONYMOUS_ACTIVATION_UPDATE_NECESSARY.getCode()),	
	//! The application is not registered in the SSMS. Register the App without using anonymous activation.
	REGISTER_APP ("The current version of the App is not registered in the SSMS. Anonymous activation does not support App registration. Please register the App without anonymous activation in order to continue.", ActivationErrorCode.ANONYMOUS_ACTIVATION_APP_NOT_REGISTERED.getCode()),	
	//! The SSMS could not be reached. Check your internet connection and try again.
	SSMS_NOT_REACHABLE ("There was a problem connecting to the SSMS servers. Please check your internet connection and try again. If the problem persists, please check the SSMS state and its reachability from another client.", ActivationErrorCode.ANONYMOUS_ACTIVATION_SSMS_NOT_REACHABLE.getCode()),
	//! The anonymous activation servers could not be reached. Check your internet connection and try again.
	ANONYMOUS_ACTIVATION_NOT_REACHABLE ("There was a problem connecting to the anonymous activation servers. Please check your internet connection and try again. If the problem persists, please check the SSMS state and its reachability from another client.", ActivationErrorCode.ANONYMOUS_ACTIVATION_NOT_REACHABLE.getCode()),
	//! There was a Network Security problem (SSL). <br/> Check the trusted_certs.pem file for valid certificates.
	SSL_ERROR ("There was a network security (SSL) problem connecting to our servers. Check trusted_certs.pem for valid certificates. Please check certificates for validity.", ActivationErrorCode.ANONYMOUS_ACTIVATION_SSL_ERROR.getCode()),	
	//! There was a Network Security problem (http Basic Authentication). <br/> Check if the username/password used for the anonymous activation matches the settings in the SSMS.
	BASIC_AUTHENTICATION_FAILED ("There was a network security (http Basic Authentication) problem connecting to our servers. Check if username/password used for anonymous activation matches the settings in SSMS.", ActivationErrorCode.ANONYMOUS_ACTIVATION_BASIC_AUTHENTICATION_FAILED.getCode())
	;
	
	public int key;
	public String message;
	
	/**
	 * The parameters are message first and code second, the reverse of the assignment order below,
	 * so constant declarations must keep text before code.
	 */
	private AnonymousActivationStatus(String message, int key) {
		this.key = key;
		this.message = message;		
	}
	
	/**
	 * Returns the ActivationErrorCode value fixed at construction. This enum has no lookup from a
	 * code back to a constant.
	 */
	public int getDefaultErrorCode() {
		return key;
	}
	
	/**
	 * Returns the text given at construction. The same text is returned for every call, with no
	 * localisation applied here.
	 */
	public String getDefaultMessage() {
		return message;
	}
	
}
