/*
 * Runs the keystorage password life cycle on an initialised SDK and checks every end callback, in
 * order, as one string. All seven requests are queued before the main looper is idled, so the
 * recorded ends follow their submission order. Each recorded call is rendered as its name and up
 * to two arguments, one call per line.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrira.midapp.ast.api.AstKeystorage;
import com.selrira.midapp.ast.api.AstKeystorageListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The keystorage password is set once, opens only when right, counts wrong tries, changes and resets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkKeystorageTest {

    private final List<Object[]> ends = new ArrayList<>();

    @Test
    public void passwordIsSetCheckedChangedAndReset() {
        AstKeystorage keystorage = SdkSurface.initialisedSdk(new ArrayList<>())
                .registerKeystorage(SdkSurface.recorder(AstKeystorageListener.class, ends));
        keystorage.doSetPassword(bytes("alt"));
        // A second set finds the password already there and ends ALREADY_CREATED.
        keystorage.doSetPassword(bytes("zweit"));
        keystorage.doOpenKeystorage(bytes("falsch"));
        // The change succeeds with the first password and reports 3, after the failed open had
        // reported 2. The later open with that old password then fails again with 2.
        keystorage.doChangePassword(bytes("alt"), bytes("neu"));
        keystorage.doOpenKeystorage(bytes("alt"));
        // The reset needs no old password, and the new one then opens with OK 3.
        keystorage.doResetPassword(bytes("frisch"));
        keystorage.doOpenKeystorage(bytes("frisch"));
        shadowOf(Looper.getMainLooper()).idle();

        StringBuilder calls = new StringBuilder();
        for (Object[] call : ends) {
            // Renders, for example, "onOpenKeystorageEnd INVALID_PASSWORD 2". The first expected
            // line, onPasswordIsNotSet, comes without any request here asking for it.
            calls.append(call[0]).append(call.length > 1 ? " " + call[1] : "").append(call.length > 2 ? " " + call[2] : "").append('\n');
        }
        assertEquals("onPasswordIsNotSet\nonSetPasswordEnd OK\nonSetPasswordEnd ALREADY_CREATED\n"
                + "onOpenKeystorageEnd INVALID_PASSWORD 2\nonChangePasswordEnd OK 3\nonOpenKeystorageEnd INVALID_PASSWORD 2\n"
                + "onResetPasswordEnd OK\nonOpenKeystorageEnd OK 3\n", calls.toString());
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
