// Stand-in for Unity's player: the engine is not here, so a message meant for a game object is
// written to the log under the tag "Unity", as "gameObject.methodName: message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + ": " + message);
    }
}
