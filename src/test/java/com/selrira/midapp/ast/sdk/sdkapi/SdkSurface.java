/*
 * Shared fixtures for the SDK-surface tests. A dynamic proxy turns any listener interface into a
 * recorder that appends each call to a list owned by the caller. The SDK helpers build an SDK
 * through SdkProvider with such a recorder, initialise it, and can also activate and log in a
 * user. loggedInSdk idles the main looper so that work posted there has run before it returns.
 * names() shrinks the recorded list to one string that a test can compare.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import app.sdk.SdkProvider;

/** Helpers of the SDK-surface tests: a listener that records its calls, an initialised SDK with a logged-in user. */
final class SdkSurface {

    private SdkSurface() {
    }

    /** A listener recording each call as {name, arguments...}; it answers the configuration as the app does. */
    static <T> T recorder(Class<T> type, List<Object[]> calls) {
        // getAppConfigParameter is answered rather than recorded, because the SDK needs a value
        // back. Every other method is recorded and returns null, so the recorder only suits
        // interfaces whose other methods return void or a reference type.
        return type.cast(Proxy.newProxyInstance(SdkSurface.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("getAppConfigParameter")) {
                AstConfigParameter parameter = (AstConfigParameter) args[0];
                // The certificate policy and the allowed host devices come back as strings, and
                // the busy timeout as an Integer 30. Any other parameter gets the empty string.
                return parameter == AstConfigParameter.CERTIFICATE_POLICY ? "software"
                        : parameter == AstConfigParameter.ALLOWED_HOST_DEVICES ? ".*"
                        : parameter == AstConfigParameter.SERVER_BUSY_TIMEOUT ? (Object) 30 : "";
            }
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            // A method without arguments reaches the proxy with args null, so it is recorded as
            // {name} alone.
            call.addAll(Arrays.asList(args == null ? new Object[0] : args));
            calls.add(call.toArray());
            return null;
        }));
    }

    /** "[name firstArgument, ...]" */
    static String names(List<Object[]> calls) {
        List<String> names = new ArrayList<>();
        for (Object[] call : calls) {
            // For example, {"onUpdateBegin", VIRTUALDEVICE, OK} becomes "onUpdateBegin
            // VIRTUALDEVICE". Only the first argument is shown, and a call with no arguments shows
            // its name alone.
            names.add(call[0] + (call.length > 1 ? " " + call[1] : ""));
        }
        return names.toString();
    }

    static AstSdk initialisedSdk(List<Object[]> calls) {
        AstSdk sdk = SdkProvider.getSdk(RuntimeEnvironment.getApplication(), recorder(AstSdkListener.class, calls));
        // Asserting OK here makes a failed init fail the test at this point, not at a later call.
        assertEquals(AstStatus.OK, sdk.init("de", new byte[]{1, 6, 0, 0, 0, 8}, "TEST"));
        return sdk;
    }

    /** An initialised SDK whose user "anna" (PIN 2580) is activated and logged in. */
    static AstSdk loggedInSdk(List<Object[]> calls) throws Exception {
        // This gives anna the activation code AB12CD, which doActivation is called with below.
        File setting = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bank-server.json");
        Files.write(setting.toPath(), "{\"activationCodes\": {\"anna\": [\"AB12CD\"]}}".getBytes(StandardCharsets.UTF_8));
        AstSdk sdk = initialisedSdk(calls);
        sdk.doActivation(AstDeviceType.VIRTUALDEVICE, "2580".toCharArray(), "anna", "AB12CD".toCharArray());
        sdk.doLogin(AstDeviceType.VIRTUALDEVICE, "2580".toCharArray(), "anna");
        // Runs the work the SDK posted to the main looper, so that the login has finished before
        // the SDK is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return sdk;
    }
}
