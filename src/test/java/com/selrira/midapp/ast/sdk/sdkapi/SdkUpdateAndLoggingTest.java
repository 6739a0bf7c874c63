/*
 * Tests two SDK surfaces under Robolectric. First, an update listener is told of each update start
 * and info-page open, and the pages named in bank-server.json are opened as activities with those
 * URLs. Second, a log listener registered before init receives the core's lines in order. Each
 * test records listener calls into the calls field through SdkSurface.recorder and compares them
 * as names() strings after idling the main looper.
 */
package com.selrira.midapp.ast.sdk.sdkapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrira.midapp.ast.api.AstLogListener;
import com.selrira.midapp.ast.api.AstSdk;
import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.AstUpdate;
import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.sdk.SdkProvider;

/** The update calls open the pages the bank names; the app's log listener gets the core's lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkUpdateAndLoggingTest {

    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty list.
     */
    private final List<Object[]> calls = new ArrayList<>();

    @Test
    public void updateCallsOpenTheBanksPages() throws Exception {
        // The SDK listener records into a throwaway list, because only the update and log calls
        // are checked here.
        AstSdk sdk = SdkSurface.initialisedSdk(new ArrayList<>());
        AstUpdate update = sdk.registerUpdate(SdkSurface.recorder(AstUpdateListener.class, calls));
        // This start runs while bank-server.json has no update section, and the test expects its
        // status to be INVALID_UPDATER.
        update.doStartUpdate(AstDeviceType.VIRTUALDEVICE);
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bank-server.json").toPath(),
                "{\"update\": {\"storeUrl\": \"https://store.example/app\", \"infoUrl\": \"https://bank.example/neu\"}}"
                        .getBytes(StandardCharsets.UTF_8));
        update.doStartUpdate(AstDeviceType.VIRTUALDEVICE);
        update.doOpenInfoUrl(AstDeviceType.VIRTUALDEVICE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[onUpdateBegin VIRTUALDEVICE, onUpdateBegin VIRTUALDEVICE, onOpenInfoUrlEnd VIRTUALDEVICE]", SdkSurface.names(calls));
        // Index 2 of each record is the second argument, after the method name and the device
        // type. This is the status of each call.
        assertEquals("[INVALID_UPDATER, OK, OK]", "[" + calls.get(0)[2] + ", " + calls.get(1)[2] + ", " + calls.get(2)[2] + "]");
        // Each getNextStartedActivity call consumes one recorded start, so these two assertions
        // check both pages in the order the test expects: info page, then store page.
        assertEquals("https://bank.example/neu", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals("https://store.example/app", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void appLogListenerReceivesTheCoresLines() {
        AstSdk sdk = SdkProvider.getSdk(RuntimeEnvironment.getApplication(), SdkSurface.recorder(AstSdkListener.class, new ArrayList<>()));
        // The log listener is registered before init, so the "log started" and init lines are
        // captured too.
        sdk.registerAppLogging(SdkSurface.recorder(AstLogListener.class, calls));
        sdk.init("de", new byte[]{1, 6, 0, 0, 0, 8}, "TEST");
        // niemand was never activated, and the init line reports "users: 0". The test expects the
        // core to log this login ending in 26.
        sdk.doLogin(AstDeviceType.VIRTUALDEVICE, "2580".toCharArray(), "niemand");
        shadowOf(Looper.getMainLooper()).idle();

        // names() shows only the first argument, so each entry is the log message text.
        assertEquals("[onReceiveLogMessage log started, onReceiveLogMessage init de TEST, users: 0, "
                + "onReceiveLogMessage login niemand: 26]", SdkSurface.names(calls));
    }
}
