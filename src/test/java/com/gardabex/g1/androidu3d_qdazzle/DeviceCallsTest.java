/*
 * Robolectric tests of the device calls that GameMainActivity exposes to Unity. Each test sets a
 * condition through a Robolectric shadow, such as telephony, settings, build, package manager or
 * system properties. It then calls the activity method and checks either the return value or what
 * the call left in another shadow: the clipboard, a toast, the vibrator, the media scanner or the
 * started intents.
 */
package com.gardabex.g1.androidu3d_qdazzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest
{
    private GameMainActivity _activity;

    /**
     * Granting the startup permissions first means startup makes no permission request and goes
     * straight on to initialize the SDK.
     */
    @Before
    public void setUp() {
        _activity = GameHost.startGranted();
    }

    @Test
    public void getImeiGivesTheDeviceIdOnlyWithReadPhoneState() {
        // The device id comes back unchanged while READ_PHONE_STATE is granted.
        shadowOf((TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        assertEquals("861234567890123", _activity.GetImei());

        // After the denial the same call gives the empty string, not null, so Unity must treat ""
        // as no id.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_PHONE_STATE");
        assertEquals("", _activity.GetImei());
    }

    @Test
    public void brightnessSetsTheWindowAndReadsTheSystemSettingScaled() {
        // Setting the brightness writes only the window's attributes and leaves the system setting
        // alone.
        _activity.SetScreenBrightness(0.3f);
        assertEquals(0.3f, _activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        // The read ignores the 0.3 just set on the window. With no SCREEN_BRIGHTNESS written yet
        // it gives 0.5.
        assertEquals(0.5f, _activity.GetScreenBrightness(), 0.0001f);
        // Once the system setting holds 128, the call gives 128/255, about 0.502: the 0–255
        // setting divided by 255.
        Settings.System.putInt(_activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        assertEquals(128 / 255f, _activity.GetScreenBrightness(), 0.0001f);
    }

    @Test
    public void notchCallsGiveTheirDefaultsWithoutVendorSupport() {
        // With no vendor notch API each call gives its default: 0 for the height, false for vivo
        // and MIUI, and {0, 0} for the EMUI size.
        assertEquals(0, _activity.GetNotchHeight());
        assertFalse(_activity.HasNotchAtVivo(_activity));
        assertArrayEquals(new int[]{0, 0}, _activity.GetNotchSizeEMUI(_activity));
        assertFalse(_activity.GetNotchMIUI(_activity));
        // MIUI notch support follows only the ro.miui.notch system property, and "1" turns it
        // true.
        ShadowSystemProperties.override("ro.miui.notch", "1");
        assertTrue(_activity.GetNotchMIUI(_activity));
    }

    @Test
    public void notchSupportFollowsTheMakersCheck() {
        // The manufacturer picks the check. On OPPO the answer follows the package manager's
        // system feature, so it is 0 until that feature is present.
        ShadowBuild.setManufacturer("OPPO");
        assertEquals(0, _activity.GetNotchSupport(_activity));
        shadowOf(_activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(1, _activity.GetNotchSupport(_activity));

        // On vivo the answer here is 0.
        ShadowBuild.setManufacturer("vivo");
        assertEquals(0, _activity.GetNotchSupport(_activity));

        // On HUAWEI, with HwNotchSizeUtil on the test classpath reporting a notch, the answer is
        // 1. Writing 1 to the secure setting display_notch_status turns it to 0.
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(1, _activity.GetNotchSupport(_activity));
        Settings.Secure.putInt(_activity.getContentResolver(), "display_notch_status", 1);
        assertEquals(0, _activity.GetNotchSupport(_activity));
    }

    @Test
    public void showToastFromUnitysThreadShowsTheText() throws InterruptedException {
        // Unity calls in from its own thread, which has no looper.
        Thread unity = new Thread(() -> _activity.ShowToast("hello"));
        // join makes ShowToast return on the looper-less thread before the main looper is idled.
        // The toast posted to the main thread is then shown and readable.
        unity.start();
        unity.join();
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        // The URL travels unchanged as the ACTION_VIEW intent's data, and the shadow records the
        // intent instead of launching a browser.
        _activity.OpenUrlOnDefaultBrowser("https://example.com/news");
        Intent intent = shadowOf(_activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
    }

    @Test
    public void copyToClipboardPutsTheText() {
        // The text becomes the first item of the primary clip.
        _activity.CopyToClipboard("player-42");
        ClipboardManager cm = (ClipboardManager) _activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void scaleFileHandsThePathToTheMediaScanner() {
        // The path is handed unchanged to MediaScannerConnection, whose shadow only records it.
        _activity.ScaleFile("/sdcard/DCIM/shot.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DCIM/shot.png"));
    }

    @Test
    public void vibrateRunsForTheTimeThenStops() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The argument is the duration in milliseconds and reaches the vibrator as given: 300
        // here.
        _activity.StartVibrate(300);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
        // StopVibrate cancels the vibrator, so it no longer reports vibrating.
        _activity.StopVibrate();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void engineHandShakeGivesTheTagAndLogs() {
        // The SDK tag is a fixed string.
        assertEquals("qdazzle", _activity.GetSdkTag());
        // OnUnityEngineLoaded only logs under "@GameActivity-log", so the test reads the last line
        // of that tag.
        _activity.OnUnityEngineLoaded();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("@GameActivity-log");
        assertEquals("OnUnityEngineLoaded!!!!", logs.get(logs.size() - 1).msg);
    }
}
