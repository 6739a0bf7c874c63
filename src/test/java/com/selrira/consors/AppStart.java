package com.selrira.consors;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command (not one of the tests: surefire runs it only when asked with -Dtest=AppStart).
 * It launches MainActivity under Robolectric, lets the main looper run for -Dstart.seconds (default 5),
 * prints the screen that shows and its visible texts, and saves a picture of it to -Dstart.png
 * (default app/target/screen.png). On a first launch it answers the permission notice with its continue button.
 * -Dstart.steps gives the input a user would make, steps split by ';': "type:TEXT" types into the first empty
 * visible text field, "tap:LABEL" taps the view showing that text, "tap:@name" the view with that id (an open
 * popup first, then the screen), "finger:ok" / "finger:fail" puts a recognised / unknown finger on the open biometric
 * prompt's sensor (-Dstart.fingerprint=true), "finger:skip" presses the prompt's skip button; e.g. -Dstart.steps="type:2580;tap:@login_btn". The SDK core stand-in reads its bank-server setting from -Dsdkcore.bankserver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FingerprintSensor.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        androidkeystore.AndroidKeyStoreProvider.install();
        // The device has a fingerprint sensor only when asked (-Dstart.fingerprint=true); none can be touched here.
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(RuntimeEnvironment
                .getApplication().getSystemService(android.hardware.biometrics.BiometricManager.class)))
                .setCanAuthenticate(Boolean.getBoolean("start.fingerprint"));
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName("com.selrira.consors.MainActivity");
        Activity activity = Robolectric.buildActivity(main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog notice = ShadowDialog.getLatestDialog();
        if (notice != null && notice.isShowing() && notice.findViewById(R.id.continue_btn) != null) {
            System.out.println("Permission notice shown: continue");
            notice.findViewById(R.id.continue_btn).performClick();
        }
        System.out.println("Bank server setting: " + System.getProperty("sdkcore.bankserver", "(files/bank-server.json)"));
        long seconds = Long.getLong("start.seconds", 5);
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (step.isEmpty()) continue;
            String value = step.substring(step.indexOf(':') + 1);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View popup = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            boolean finger = step.startsWith("finger:");
            View target = popup == null || finger ? null : find(popup, step.startsWith("type:"), value);
            if (target == null && !finger) target = find(activity.getWindow().getDecorView(), step.startsWith("type:"), value);
            boolean touched = finger && (value.equals("skip") ? FingerprintSensor.error(BiometricPrompt.BIOMETRIC_ERROR_NEGATIVE_BUTTON)
                    : FingerprintSensor.touch(value.equals("ok")));
            Fragment screen = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_host);
            System.out.println("Step " + step + " on " + (screen == null ? "(none)" : screen.getClass().getSimpleName())
                    + (target == null && !touched ? ": nothing to act on" : ""));
            if (target instanceof TextView && step.startsWith("type:")) ((TextView) target).setText(value);
            else if (target != null) target.performClick();
            for (int i = 0; i < 20; i++) { // the SDK and the database answer from other threads, in real time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }
        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_host);
        System.out.println("Screen: " + (shown == null ? "(none)" : shown.getClass().getSimpleName()));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Dialog popup = ShadowDialog.getLatestDialog();
        if (popup != null && popup.isShowing()) {
            System.out.println("Popup:");
            printTexts(popup.getWindow().getDecorView());
        }
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** The first shown empty text field (typing), or the shown view with the label or "@id" name (tapping). */
    private static View find(View view, boolean typing, String value) {
        if (!view.isShown()) return null;
        if (typing ? view instanceof EditText && ((EditText) view).getText().length() == 0
                : value.startsWith("@") ? view.getId() != View.NO_ID && view.getId()
                        == view.getResources().getIdentifier(value.substring(1), "id", view.getContext().getPackageName())
                        : view instanceof TextView && ((TextView) view).getText().toString().equals(value)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), typing, value);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
