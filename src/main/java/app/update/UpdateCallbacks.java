/*
 * Passes update events, which arrive as ints and strings in the callback classes listed by
 * getCallbackClasses, to the one static AstUpdateListener set by the constructor. Integer codes
 * become enum values through find(), the listener is called, and any Throwable is logged and
 * turned into an alert through reportAlert with an UpdateExceptionCode. Update information is sent
 * only after two events for the same device group have come in. updateStatusReceived and
 * handleInformationAvailable meet in either order in a pending UpdateInformation slot, one for
 * MIDENTITY and one for every other device type. All state lives in static fields shared by every
 * instance.
 */
package app.update;

import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;
import com.selrira.midapp.ast.sdk.sdkapi.SdkInterface;

import app.sdk.util.DeviceType;

import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.NativeLoader;

import java.util.ArrayList;

/**
 * provide natively called callbacks to AstUpdateListener
 */
public class UpdateCallbacks {

	/**
	 * Each constructor call overwrites this field, so the last UpdateCallbacks created serves
	 * every static callback. While it is null, notifyUpdateInformation only logs, but the begin
	 * and info-url-end handlers throw a NullPointerException that their catch turns into an alert.
	 */
	public static AstUpdateListener listener;

	/**
	 * A non-null slot means one of the two events for that group has come in and the other is
	 * still awaited.
	 */
	public static UpdateInformation midentityPending;
	public static UpdateInformation otherPending;

	public static final String TAG = Logger.tagFor(UpdateCallbacks.class);

	public static String getTag() {
		return TAG;
	}

	public UpdateCallbacks(AstUpdateListener listener) {
		UpdateCallbacks.listener = listener;
	}

	public static void reportError(final int errorCode) {
		reportAlert(errorCode);
	}

	/**
	 * If the status event for MIDENTITY comes first, an empty UpdateInformation is stored and the
	 * next handleInformationAvailable fills and sends it. If the information comes first, it is
	 * stored already filled, and this call sends it and clears the slot.
	 */
	public static void updateStatusReceived(final AstDeviceType deviceType) {
		Logger.LOG.tag(TAG)
				.text("updateStatusReceived() for ").object(deviceType)
				.log();
		// the pending information is sent once both parts have arrived
		if (deviceType == AstDeviceType.MIDENTITY) {
			if (midentityPending != null) {
				notifyUpdateInformation(midentityPending);
				midentityPending = null;
			} else {
				midentityPending = new UpdateInformation();
			}
		} else {
			// Every device type other than MIDENTITY shares this one slot, so their events pair
			// with each other no matter which device sent them.
			if (otherPending != null) {
				notifyUpdateInformation(otherPending);
				otherPending = null;
			} else {
				otherPending = new UpdateInformation();
			}
		}
	}

	public static class UpdateBeginCallback {
		public static void handleUpdateBegin(final int deviceTypeCode, final int statusCode) {
			try {
				final AstDeviceType deviceType = AstDeviceType.find(deviceTypeCode);
				final AstUpdateStatus astUpdateStatus = AstUpdateStatus.find(statusCode);
				Logger.LOG.tag(getTag())
						.text("onUpdateBegin(").object(deviceType).text(", ").object(astUpdateStatus).text(")")
						.log();
				// A failed find, a null listener or an exception from the listener all fall into
				// the catch below.
				listener.onUpdateBegin(deviceType, astUpdateStatus);
			} catch (Throwable throwable) {
				Logger.LOG.tag(getTag())
						.text("onUpdateBegin() throws exception (").exception(throwable).text(")")
						.log();

				// Catching Throwable keeps any failure from reaching the caller; the failure is
				// reported only as an alert.
				reportError(UpdateExceptionCode.UNCHECKED_EXCEPTION_ON_UPDATE_BEGIN.getCode());
			}
		}
	}

	public static class OpenInfoUrlEndCallback {
		public static void handleOpenInfoUrlEnd(final int deviceTypeCode, final int statusCode) {
			try {
				final AstDeviceType deviceType = AstDeviceType.find(deviceTypeCode);
				final AstUpdateStatus astUpdateStatus = AstUpdateStatus.find(statusCode);
				Logger.LOG.tag(getTag())
						.text("onOpenInfoUrlEnd(").object(deviceType).text(", ").object(astUpdateStatus).text(")")
						.log();
				listener.onOpenInfoUrlEnd(deviceType, astUpdateStatus);
			} catch (Throwable throwable) {
				Logger.LOG.tag(getTag())
						.text("onOpenInfoUrlEnd() throws exception (").exception(throwable).text(")")
						.log();
				reportError(UpdateExceptionCode.UNCHECKED_EXCEPTION_ON_OPEN_INFO_URL_END.getCode());
			}
		}
	}

	public static class InformationAvailableCallback {
		public static void handleInformationAvailable(final int deviceTypeCode, final int statusCode, final String infoUrl, final String version, final int updateTypeCode, final int priority) {
			try {
				final AstDeviceType astDeviceType = AstDeviceType.find(deviceTypeCode);

				Logger.LOG.tag(getTag())
						.text("onUpdateInformationAvailable() for ").object(astDeviceType)
						.log();

				if (astDeviceType == AstDeviceType.MIDENTITY) {
					if (midentityPending != null) {
						// populate overwrites all six fields, which completes the empty object
						// that updateStatusReceived stored. If two information events come with no
						// status event between them, the second one's values are sent and the
						// first one's are lost.
						midentityPending.populate(
								AstDeviceType.find(deviceTypeCode),
								AstStatus.find(statusCode),
								AstUpdateType.find(updateTypeCode),
								infoUrl,
								version,
								priority);
						dispatchUpdateInfo(midentityPending);
						midentityPending = null;
					} else {
						midentityPending = new UpdateInformation(
								AstDeviceType.find(deviceTypeCode),
								AstStatus.find(statusCode),
								AstUpdateType.find(updateTypeCode),
								infoUrl,
								version,
								priority);
					}
				} else {
					if (otherPending != null) {
						otherPending.populate(
								AstDeviceType.find(deviceTypeCode),
								AstStatus.find(statusCode),
								AstUpdateType.find(updateTypeCode),
								infoUrl,
								version,
								priority);
						dispatchUpdateInfo(otherPending);
						otherPending = null;
					} else {
						otherPending = new UpdateInformation(
								AstDeviceType.find(deviceTypeCode),
								AstStatus.find(statusCode),
								AstUpdateType.find(updateTypeCode),
								infoUrl,
								version,
								priority);
					}
				}

			} catch (Throwable throwable) {
				Logger.LOG.tag(getTag())
						.text("onUpdateInformationAvailable() throws exception (").exception(throwable).text(")")
						.log();
				reportError(UpdateExceptionCode.UNCHECKED_EXCEPTION_ON_UPDATE_INFORMATION_AVAILABLE.getCode());
			}
		}
	}

	public static void dispatchUpdateInfo(final UpdateInformation updateInformation) {
		notifyUpdateInformation(updateInformation);
	}

	public static void reportAlert(final int errorCode) {
		// The alert always uses the VIRTUALDEVICE key, whatever device the failing callback was
		// about.
		final SdkInterface sdk = new SdkInterface();
		sdk.doAlert(AstDeviceType.VIRTUALDEVICE.getKey(), DeviceType.JNI_UPDATE_LISTENER.getMessage(), errorCode);
	}

	public static void notifyUpdateInformation(final UpdateInformation updateInfo) {
		// With no listener, the information is dropped after logging; callers clear their pending
		// slot either way.
		if (listener != null) {
			Logger.LOG.tag(TAG)
					.text("onUpdateInformationAvailable(").value(updateInfo.toString()).text(")")
					.log();
			listener.onUpdateInformationAvailable(
					updateInfo.deviceType,
					updateInfo.status,
					updateInfo.infoUrl,
					updateInfo.version,
					updateInfo.updateType,
					updateInfo.priority);
		} else {
			LogWriter.log(Logger.LOG, TAG, "astSdkUpdateListener NOT available");
		}
	}

	/**
	 * replay the update callbacks with parameters fetched from the SDK.
	 */
	public static void replayPendingCallbacks() {
		final SdkInterface sdkInterface = new SdkInterface();
		// The replay runs only when nb_15 returns -1. The first six entries of the nb_12 array are
		// read as device type code, status code, info URL, version, update type code and priority.
		// A non-numeric entry or a shorter array throws out of this method, because nothing here
		// catches it.
		if (sdkInterface.nb_15() == -1) {
			final String[] params = sdkInterface.nb_12(0L);
			UpdateBeginCallback.handleUpdateBegin(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
			OpenInfoUrlEndCallback.handleOpenInfoUrlEnd(Integer.parseInt(params[0]), Integer.parseInt(params[1]));
			// Because this goes through the pending slot, the replayed information is sent only if
			// a status event already filled the slot; otherwise it is stored to wait for one.
			InformationAvailableCallback.handleInformationAvailable(Integer.parseInt(params[0]), Integer.parseInt(params[1]), params[2], params[3], Integer.parseInt(params[4]), Integer.parseInt(params[5]));
		}
	}

	public Object[][] getCallbackClasses() {
		// The rows come in order: begin, info-url-end, information-available. toArray fills the
		// array sized to match, so each row must be an Object[] or an ArrayStoreException is
		// thrown.
		final ArrayList result = new ArrayList<>();
		result.add(NativeLoader.describeMethod(UpdateBeginCallback.class));
		result.add(NativeLoader.describeMethod(OpenInfoUrlEndCallback.class));
		result.add(NativeLoader.describeMethod(InformationAvailableCallback.class));

		final Object[][] array = new Object[result.size()][];
		result.toArray(array);
		return array;
	}
}
