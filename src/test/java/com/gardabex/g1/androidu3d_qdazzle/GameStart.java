/*
 * Runs the whole startup once as a readable demonstration and asserts nothing. It fails only if a
 * step throws.
 */
package com.gardabex.g1.androidu3d_qdazzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the hosts' part and no more. Android creates the launcher activity, the user
 * allows the startup permissions in the system dialog, then Unity, once loaded, says so and asks
 * for the SDK tag. The log goes to standard output. Run it with `mvn -B test -Dtest=GameStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart
{
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        GameMainActivity activity = GameHost.start();

        // Plays the system dialog with an all-granted answer. The package manager is granted
        // exactly what the activity asked for, then the result is delivered with the request's own
        // code. The permission checks therefore agree with the answer the activity receives.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] answers = new int[request.requestedPermissions.length];
        for (int i = 0; i < answers.length; i++) {
            answers[i] = PackageManager.PERMISSION_GRANTED;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answers);

        // GameMainActivity.app is the static reference to the started activity, so Unity-side
        // calls go through it.
        GameMainActivity.app.OnUnityEngineLoaded();
        System.out.println("GetSdkTag: " + GameMainActivity.app.GetSdkTag());
    }
}
