package com.gardabex.g1.androidu3d_qdazzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest
{
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private static long initCount() {
        return GameHost.sdkCalls().stream().filter(s -> s.startsWith("initSDK")).count();
    }

    /**
     * Builds the map shape that Unity's permission calls take: one "permission" key.
     */
    private static HashMap<String, String> permission(String name) {
        HashMap<String, String> info = new HashMap<>();
        info.put("permission", name);
        return info;
    }

    @Test
    public void startupAsksTheMissingPermissionsAndInitsOnceAllAreAllowed() {
        GameMainActivity activity = GameHost.start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100000, request.requestCode);
        assertArrayEquals(GameHost.STARTUP_PERMISSIONS, request.requestedPermissions);
        assertEquals(0, initCount());

        // Android delivers empty arrays when the request is interrupted, and that must not count
        // as all granted.
        activity.onRequestPermissionsResult(100000, new String[0], new int[0]);
        assertEquals(0, initCount());

        activity.onRequestPermissionsResult(100000, GameHost.STARTUP_PERMISSIONS, new int[]{GRANTED, GRANTED, GRANTED});
        // All three granted under 100000 initializes the SDK exactly once.
        assertEquals(1, initCount());
        // Shows no dialog when nothing was refused.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedPermissionGivesRetryDialogThatAsksAgain() {
        GameMainActivity activity = GameHost.start();
        // A refused permission with a rationale to show may still be asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE", true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE", true);
        // WRITE_EXTERNAL_STORAGE is granted, so it is left out of both the message and the retry.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        activity.onRequestPermissionsResult(100000, GameHost.STARTUP_PERMISSIONS, new int[]{DENIED, GRANTED, DENIED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("App权限获取失败", shadow.getTitle().toString());
        // The message names the refused permissions by their cnName, in startup order.
        assertEquals("游戏App需要获取设备状态、读取外部存储等权限，请重新授权。", shadow.getMessage().toString());
        assertTrue(shadow.isCancelable());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(0, initCount());

        // The positive button asks again under the same code 100000, for only the still-refused
        // permissions.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100000, again.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE"},
            again.requestedPermissions);
    }

    @Test
    public void permissionRefusedForGoodGivesExitOnlyDialog() {
        GameMainActivity activity = GameHost.start();
        // WRITE_EXTERNAL_STORAGE refused with no rationale counts as refused for good. The dialog
        // cannot be cancelled, its only visible button exits, and the negative button is hidden.
        activity.onRequestPermissionsResult(100000, GameHost.STARTUP_PERMISSIONS, new int[]{GRANTED, DENIED, GRANTED});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏App需要写入外部存储等权限，请转到权限管理页面修改设置。", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(0, initCount());
    }

    @Test
    public void runTimeChecksAnswerForTheNamedPermission() {
        GameMainActivity activity = GameHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.VIBRATE");
        // The check answers for the named permission alone. A map without the "permission" key
        // gives false rather than throwing.
        assertTrue(activity.IsPermissionAllow(permission("android.permission.VIBRATE")));
        assertFalse(activity.IsPermissionAllow(permission("android.permission.CAMERA")));
        assertFalse(activity.IsPermissionAllow(new HashMap()));

        // A permission that is not granted and has no rationale counts as never allowed. CAMERA
        // has never been asked, so it gives true.
        assertTrue(activity.IsPermissionNeverAllow(permission("android.permission.CAMERA")));
        // Once a rationale would be shown, the same permission is no longer never allowed. A map
        // without the key gives false.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        assertFalse(activity.IsPermissionNeverAllow(permission("android.permission.CAMERA")));
        assertFalse(activity.IsPermissionNeverAllow(new HashMap()));
    }

    @Test
    public void requestPermissionAsksOnlyForMissingOnesWithRisingCodes() {
        GameMainActivity activity = GameHost.start();
        // Runtime requests take codes counting up from 100001, one per request actually made.
        activity.RequestPermission(permission("android.permission.CAMERA"));
        assertEquals(100001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.RequestPermission(permission("android.permission.RECORD_AUDIO"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100002, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.RECORD_AUDIO"}, request.requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.VIBRATE");
        // An already-granted permission starts no request and uses no code, so the last code stays
        // 100002.
        activity.RequestPermission(permission("android.permission.VIBRATE"));
        assertEquals(100002, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
