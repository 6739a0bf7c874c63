/*
 * Checks that the SDK's parameter checks end a request through its own end callback with an error
 * status. Each test builds a fresh SDK whose proxy listener records every call as the method name
 * plus Arrays.toString of its arguments. No looper is idled, so the expected ends are the ones
 * already recorded when the request method returns.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkProvider;

/** The SDK rejects bad parameters of a request (Validator) and answers through the request's end callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // without the app's Koin start: the code under test needs none
public class SdkParameterChecksTest {

    /**
     * Every listener call is recorded, including queries such as getAppConfigParameter.
     */
    private final List<String> calls = new ArrayList<>();

    private AstSdk sdk() {
        AstSdkListener listener = (AstSdkListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AstSdkListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    // The config query gets an empty string; all other listener methods get null.
                    return method.getName().equals("getAppConfigParameter") ? "" : null;
                });
        return SdkProvider.getSdk(RuntimeEnvironment.getApplication(), listener);
    }

    @Test
    public void loginWithoutDeviceTypeEndsWithInvalidDevice() {
        // A null device type ends with INVALID_DEVICE, and the callback reports null as the
        // device.
        sdk().doLogin(null, "1234".toCharArray(), "user");
        assertTrue(calls.toString(), calls.contains("onLoginEnd[null, INVALID_DEVICE, null, null, 0, 0]"));
    }

    @Test
    public void activationCodeOutsideIso88591EndsWithInvalidParameter() {
        AstSdk sdk = sdk();
        sdk.doActivation(AstDeviceType.VIRTUALDEVICE, "1234".toCharArray(), "user", "AB12".toCharArray());
        // A plain ASCII code passes the checks and has produced no activation end by the time the
        // call returns.
        assertEquals(0, calls.stream().filter(c -> c.startsWith("onActivationEnd")).count());
        // The euro sign U+20AC lies outside ISO-8859-1, and the activation ends at once with
        // INVALID_PARAMETER.
        sdk.doActivation(AstDeviceType.VIRTUALDEVICE, "1234".toCharArray(), "user", "AB\u20ac2".toCharArray());
        assertTrue(calls.toString(), calls.contains("onActivationEnd[VIRTUALDEVICE, INVALID_PARAMETER]"));
    }
}
