// Stand-in for Unity's player activity: the engine is not here, so this is a plain Activity
// that GameMainActivity extends.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's activity, this creates no player view and forwards no lifecycle calls to an
 * engine.
 */
public class UnityPlayerActivity extends Activity
{
}
