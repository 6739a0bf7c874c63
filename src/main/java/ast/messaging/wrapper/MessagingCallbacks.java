/*
 * Routes the results of asynchronous identity operations to one registered AstMessagingListener.
 * Each of the five nested classes has a static invoke that maps an int status to an AstStatus and
 * calls one listener method. Every Throwable from the listener is caught, logged and reported to
 * the SDK as an alert, so it never propagates out of invoke. The listener sits in a static field
 * that the constructor sets. getCallbackClasses describes the nested classes through NativeLoader,
 * and dispatchCallbacks reads queued data from the SDK and hands it to the invoke methods.
 */
package ast.messaging.wrapper;

import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.messaging.AstMessagingListener;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import java.util.ArrayList;

import app.ast.sdkbridge.NativeLoader;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.sdk.util.DeviceType;

/**
 * Each callback method has the following signature:
 * 
 * 	static {@code void invoke(int, ...)}
 * 
 * 	and calls the corresponding method of the listener.
 */
public class MessagingCallbacks {
	/**
	 * Static and shared by all callbacks, and read at call time. Until the constructor sets it,
	 * each listener call throws a NullPointerException, which the catch in invoke turns into an
	 * alert.
	 */
	public static AstMessagingListener listener = null;
	public static final String LOG_TAG = Logger.tagFor(MessagingCallbacks.class);
	
	/**
	 * Every nested callback reads the tag through this method, so they all log under
	 * MessagingCallbacks.
	 */
	public static String getLogTag() {
		return LOG_TAG;
	}

	/**
	 * Overwrites the shared static listener, so the listener passed to the most recently
	 * constructed instance receives all callbacks.
	 */
	public MessagingCallbacks(AstMessagingListener listener) {
		MessagingCallbacks.listener = listener;
	}

	public static class CreateIdentityCallback {
		/**
		 * calls {@code onCreateIdentityEnd(status, publicSign, publicEnc)} of the listener
		 */
		public static void invoke(int statusCode, byte[] publicSign, byte[] publicEnc) {
			LogWriter.log(Logger.LOG, getLogTag(), "onCreateIdentityEnd()");
			// Catching Throwable rather than Exception keeps even Errors from the listener inside
			// invoke. Any failure here is reported as alert code 1.
			try {
				MessagingCallbacks.listener.onCreateIdentityEnd(AstStatus.findOrMiss(statusCode), publicSign, publicEnc);
			} catch (Throwable throwable) {
				Logger.LOG.withTag(getLogTag())
					.text("onCreateIdentityEnd() throws exception (")
					.error(throwable)
					.text(")")
					.log();
				reportCallbackFailure(UncheckedExceptionCode.UNCHECKED_EXCEPTION_ON_CREATE_IDENTITY_END.getCode());
			}
		}
	}

	public static class ExportIdentityCallback {
		/**
		 * calls {@code onExportIdentityEnd(status, identity)} of the listener
		 */
		public static void invoke(int statusCode, byte[] identity) {
			Logger.LOG.withTag(getLogTag())
				.text("onExportIdentityEnd(")
				.value(AstStatus.find(statusCode))
				.text(")")
				.log();
			try {
				MessagingCallbacks.listener.onExportIdentityEnd(AstStatus.findOrMiss(statusCode), identity);
			} catch (Throwable throwable) {
				Logger.LOG.withTag(getLogTag())
					.text("onExportIdentityEnd() throws exception (")
					.error(throwable)
					.text(")")
					.log();
				// A failure in onExportIdentityEnd is reported as code 2.
				reportCallbackFailure(UncheckedExceptionCode.UNCHECKED_EXCEPTION_ON_EXPORT_IDENTITY_END.getCode());
			}
		}
	}

	public static class GetCertificatesCallback {
		/**
		 * calls {@code onGetCertificatesEnd(status, ...)} of the listener with the three certificate values
		 */
		public static void invoke(int statusCode, byte[] firstCertificate, byte[] secondCertificate, byte[] thirdCertificate) {
			LogWriter.log(Logger.LOG, getLogTag(), "onGetCertificatesEnd()");
			try {
				// The three certificate arrays are passed through unchanged, in the order they
				// were received.
				MessagingCallbacks.listener.onGetCertificatesEnd(AstStatus.findOrMiss(statusCode), firstCertificate, secondCertificate, thirdCertificate);
			} catch (Throwable throwable) {
				Logger.LOG.withTag(getLogTag())
					.text("onGetCertificatesEnd() throws exception (")
					.error(throwable)
					.text(")")
					.log();
				// A failure here is reported as code 3, the value for GET_CERTIFICATES_END.
				reportCallbackFailure(UncheckedExceptionCode.UNCHECKED_EXCEPTION_ON_GET_CERTIFICATES_END.getCode());
			}
		}
	}

	public static class ImportCallback {
		/**
		 * calls {@code onImportEnd(status)} of the listener
		 */
		public static void invoke(int statusCode) {
			LogWriter.log(Logger.LOG, getLogTag(), "onImportEnd()");
			try {
				MessagingCallbacks.listener.onImportEnd(AstStatus.findOrMiss(statusCode));
			} catch (Throwable throwable) {
				Logger.LOG.withTag(getLogTag())
					.text("onImportEnd() throws exception (")
					.error(throwable)
					.text(")")
					.log();
				// Import failures are reported as code 4.
				reportCallbackFailure(UncheckedExceptionCode.UNCHECKED_EXCEPTION_ON_IMPORT_END.getCode());
			}
		}
	}

	public static class DeleteIdentityCallback {
		/**
		 * calls {@code onDeleteIdentityEnd(status)} of the listener
		 */
		public static void invoke(int statusCode) {
			LogWriter.log(Logger.LOG, getLogTag(), "onDeleteIdentityEnd()");
			try {
				MessagingCallbacks.listener.onDeleteIdentityEnd(AstStatus.findOrMiss(statusCode));
			} catch (Throwable throwable) {
				Logger.LOG.withTag(getLogTag())
					.text("onDeleteIdentityEnd() throws exception (")
					.error(throwable)
					.text(")")
					.log();
				// Delete failures are reported as code 5, the last value in
				// UncheckedExceptionCode.
				reportCallbackFailure(UncheckedExceptionCode.UNCHECKED_EXCEPTION_ON_DELETE_IDENTITY_END.getCode());
			}
		}
	}

	/**
	 * Reports a failed callback with the given code.
	 */
	public static void reportCallbackFailure(int statusCode) {
		// Every caller in this class passes an UncheckedExceptionCode value here, for example 2
		// when onExportIdentityEnd throws.
		sendAlert(statusCode);
	}

	/**
	 * Sends an alert for the virtual device and the messaging listener.
	 * 
	 * @param statusCode like in reportCallbackFailure()
	 */
	public static void sendAlert(int statusCode) {
		// Creates a new SdkInterface for each alert. It then sends the virtual-device key, the
		// messaging-listener device code and the failure code together in one doAlert call.
		SdkInterface sdk = new SdkInterface();
		sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), DeviceType.JNI_MESSAGING_LISTENER.getCode(), statusCode);
	}

	public static void dispatchCallbacks() {
		SdkInterface sdk = new SdkInterface();

		// Returns at once unless sdk.nb_15() gives -1.
		if (sdk.nb_15() != -1) {
			return;
		}
		// Always reads from queue id 0.
		final long queueId = 0L;
		String[] data;
		data = sdk.nb_12(queueId);
		// The same data array feeds all five invoke methods in turn: create, export, certificates,
		// import, then delete.
		MessagingCallbacks.CreateIdentityCallback.invoke(
				(Integer) (Object) data[0],
				(byte[]) (Object) data[1],
				(byte[]) (Object) data[2]);
		MessagingCallbacks.ExportIdentityCallback.invoke(
				(Integer) (Object) data[0],
				(byte[]) (Object) data[1]);
		MessagingCallbacks.GetCertificatesCallback.invoke(
				(Integer) (Object) data[0],
				(byte[]) (Object) data[1],
				(byte[]) (Object) data[2],
				(byte[]) (Object) data[3]);
		MessagingCallbacks.ImportCallback.invoke(
				(Integer) (Object) data[0]);
		MessagingCallbacks.DeleteIdentityCallback.invoke(
				(Integer) (Object) data[0]);
	}

	/**
	 * get the descriptions of the nested callback classes of this class.
	 */
	public Object[][] getCallbackClasses() {
		// Rows are added in the order of the nested classes, which is also the order of
		// UncheckedExceptionCode values 1 to 5.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(NativeLoader.describeMethod(CreateIdentityCallback.class));
		params.add(NativeLoader.describeMethod(ExportIdentityCallback.class));
		params.add(NativeLoader.describeMethod(GetCertificatesCallback.class));
		params.add(NativeLoader.describeMethod(ImportCallback.class));
		params.add(NativeLoader.describeMethod(DeleteIdentityCallback.class));

		// convert ArrayList to Object[][] to allow simple return
		Object[][] classes = new Object[params.size()][];
		// The target array already has the list's size, so toArray fills it in place; each row is
		// one describeMethod result.
		params.toArray(classes);
		return classes;
	}

}
