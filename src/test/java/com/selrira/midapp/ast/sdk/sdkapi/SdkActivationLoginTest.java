/*
 * Drives activation and login through the SDK and checks the order and arguments of the end
 * callbacks. The test writes a code table into the app's files directory, then builds the SDK with
 * a dynamic-proxy listener. It issues three requests without waiting between them and drains the
 * main looper, so queued callbacks run before the assertion. Only listener methods whose names end
 * in "End" are recorded, so the list compares directly with the three expected results in call
 * order.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkProvider;

/** An activation code the bank issued activates the user, whose PIN then logs in; another code is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // without the app's Koin start: the code under test needs none
public class SdkActivationLoginTest {

    /**
     * Filled by the listener proxy with each end callback's name followed by its arguments as
     * Arrays.toString renders them, e.g. onActivationEnd[VIRTUALDEVICE, OK].
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void issuedCodeActivatesAndPinLogsInWrongCodeIsRefused() throws Exception {
        File setting = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bank-server.json");
        // Each user maps to a list of codes. The second activation presents the first user's code
        // AB12CD for a user whose only listed code is XY34ZZ, and the expected result shows it
        // ending in INVALID_ACTIVATION_CODE.
        Files.write(setting.toPath(), "{\"activationCodes\": {\"anna\": [\"AB12CD\"], \"ben\": [\"XY34ZZ\"]}}"
                .getBytes(StandardCharsets.UTF_8));
        AstSdkListener listener = (AstSdkListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AstSdkListener.class}, (proxy, method, args) -> {
                    if (method.getName().endsWith("End")) {
                        calls.add(method.getName() + Arrays.toString(args));
                    }
                    // The config query gets an empty string instead of null; all other listener
                    // methods get null back.
                    return method.getName().equals("getAppConfigParameter") ? "" : null;
                });
        AstSdk sdk = SdkProvider.getSdk(RuntimeEnvironment.getApplication(), listener);

        sdk.doActivation(AstDeviceType.VIRTUALDEVICE, "2580".toCharArray(), "anna", "AB12CD".toCharArray());
        sdk.doLogin(AstDeviceType.VIRTUALDEVICE, "2580".toCharArray(), "anna");
        sdk.doActivation(AstDeviceType.VIRTUALDEVICE, "1111".toCharArray(), "ben", "AB12CD".toCharArray());
        // Nothing is recorded until this point; idling runs the callbacks posted to the main
        // looper in the order the three requests queued them.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(
                "onActivationEnd[VIRTUALDEVICE, OK]",
                "onLoginEnd[VIRTUALDEVICE, OK, null, null, 0, 0]",
                "onActivationEnd[VIRTUALDEVICE, INVALID_ACTIVATION_CODE]"), calls);
    }
}
