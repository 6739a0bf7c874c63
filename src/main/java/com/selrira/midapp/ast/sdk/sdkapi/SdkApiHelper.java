/*
 * Static helpers that link the SDK's native layer to Java: they raise alerts tagged as a virtual
 * device over the JNI wrapper, list callback classes for the native loader, and clear shared HTTP
 * cookies. Cookies are cleared only when the interface's status check returns -1, and any failure
 * while clearing is logged and reported back as an alert.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import com.selrira.midapp.ast.api.enums.AstDeviceType;

import app.ast.sdkbridge.Logger;
import app.ast.sdkbridge.NativeLoader;
import app.sdk.channel.HttpChannel;
import app.sdk.util.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class SdkApiHelper {

	public static final String TAG = Logger.tagOf(SdkApiHelper.class);

	public static String getTag() {
		return TAG;
	}

	public static void showAlert(int code) {
		sendAlert(code);
	}

	public static void sendAlert(int alertResourceIdentifier) {
		int deviceType = AstDeviceType.VIRTUALDEVICE.getKey();
		int protocolType = DeviceType.JNI_JAVA_WRAPPER.getKey();
		new SdkInterface().doAlert(deviceType, protocolType, alertResourceIdentifier);
	}

	public static Object[][] getCallbacks() {
		List<Object[]> callbacks = new ArrayList<>();
		callbacks.add(NativeLoader.describeMethod(CookieCleaner.class));
		// Sizing the array to the list lets toArray fill it in place instead of allocating
		// another.
		Object[][] result = new Object[callbacks.size()][];
		return callbacks.toArray(result);
	}

	public static void clearCookiesIfFailed() {
		SdkInterface sdkInterface = new SdkInterface();

		if (sdkInterface.nb_15() != -1) {
			return;
		}

		// The first string from nb_12 is parsed as an int, so a non-numeric value throws
		// NumberFormatException here, outside the try in clearSharedCookies.
		CookieCleaner.clearSharedCookies(Integer.parseInt(sdkInterface.nb_12(0L)[0]));
	}

	public static class CookieCleaner {

		public static void clearSharedCookies(int failed) {
			try {
				HttpChannel.clearCookies();
			}
			catch (Throwable t) { 
				Logger.LOG.tag(getTag()).append("onClearSharedCookies() throws exception (").appendThrowable(t).append(")").flush();
				SdkApiHelper.showAlert(SdkErrorCode.UNCHECKED_EXCEPTION_ON_CLEAR_SHARED_COOKIES.getCode());
			}
		}
	}
}
