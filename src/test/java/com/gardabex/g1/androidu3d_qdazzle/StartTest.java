/*
 * Checks startup with the permissions already granted. initSDK receives the activity's class, the
 * manifest app id and key, and a callback class nested in GameMainActivity. The static app points
 * at the started activity, and the window lays out into the display cutout on its short edges.
 */
package com.gardabex.g1.androidu3d_qdazzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void startWithPermissionsGrantedInitsSdkWithManifestIdsAndActivityCallback() {
        GameMainActivity activity = GameHost.startGranted();

        assertTrue(GameHost.sdkCalls().contains("initSDK GameMainActivity 2001 common-app-key"));
        assertEquals(GameMainActivity.class, GameHost.sdk().getClass().getEnclosingClass());
        assertEquals(activity, GameMainActivity.app);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
