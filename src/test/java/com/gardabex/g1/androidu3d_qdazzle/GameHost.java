package com.gardabex.g1.androidu3d_qdazzle;

import static org.robolectric.Shadows.shadowOf;

import com.qdazzle.commonsdk.ICommonCallback;
import com.qdazzle.commonsdk.QCentroSDK;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the activity as Android starts it, and the logs of the stand-ins. */
final class GameHost
{
    /**
     * The order matters: PermissionsTest compares this array, element by element, with what the
     * activity requests at startup.
     */
    static final String[] STARTUP_PERMISSIONS = {
        "android.permission.READ_PHONE_STATE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
    };

    /** Creates, starts and resumes the launcher activity, as Android does. */
    static GameMainActivity start() {
        return Robolectric.buildActivity(GameMainActivity.class).create().start().resume().get();
    }

    /** The same, with the startup permissions granted beforehand. */
    static GameMainActivity startGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STARTUP_PERMISSIONS);
        return start();
    }

    /** The callback that the SDK stand-in was handed, through which a test answers as the SDK. */
    static ICommonCallback sdk() {
        return QCentroSDK.getInstance().getCommonCallback();
    }

    /** What "_AppRoot".OnNativeMessage received, in order. */
    static List<String> unityMessages() {
        return messages("Unity", "_AppRoot.OnNativeMessage: ");
    }

    /** The calls that reached the SDK stand-in, in order. */
    static List<String> sdkCalls() {
        return messages("QCentroSDK", "");
    }

    /**
     * Keeps only the messages under tag that start with prefix, with the prefix cut off. An empty
     * prefix keeps every message of the tag as it is.
     */
    private static List<String> messages(String tag, String prefix) {
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                result.add(item.msg.substring(prefix.length()));
            }
        }
        return result;
    }
}
