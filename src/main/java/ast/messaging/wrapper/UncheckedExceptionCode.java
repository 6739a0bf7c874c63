/*
 * Numbers the five listener callbacks of MessagingCallbacks from 1 to 5, so a failure in any of
 * them can be sent to the SDK as an alert code.
 */
package ast.messaging.wrapper;

public enum UncheckedExceptionCode {
	UNCHECKED_EXCEPTION_ON_CREATE_IDENTITY_END(1),
	UNCHECKED_EXCEPTION_ON_EXPORT_IDENTITY_END(2),
	UNCHECKED_EXCEPTION_ON_GET_CERTIFICATES_END(3),
	UNCHECKED_EXCEPTION_ON_IMPORT_END(4),
	UNCHECKED_EXCEPTION_ON_DELETE_IDENTITY_END(5);

	public int code;

	private UncheckedExceptionCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

}
