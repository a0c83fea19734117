// Stand-in for the channel SDK (sign-in, billing, anti-addiction and web services are not here).
// Each call writes one log line under the tag "QCentroSDK" with its name and arguments. Nothing
// answers by itself: initSDK keeps the callback, and only whoever holds it (a test) answers.
package com.qdazzle.commonsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

public class QCentroSDK
{
    private static QCentroSDK _instance = null;
    private ICommonCallback _commonCallback = null;

    public static synchronized QCentroSDK getInstance() {
        if (_instance == null) {
            _instance = new QCentroSDK();
        }
        return _instance;
    }

    /** The callback that the last initSDK was handed, or null before it. */
    public ICommonCallback getCommonCallback() {
        return _commonCallback;
    }

    private static void print(String s) {
        Log.i("QCentroSDK", s);
    }

    public void initSDK(Activity activity, String appId, String appKey, ICommonCallback callback) {
        _commonCallback = callback;
        print("initSDK " + activity.getClass().getSimpleName() + " " + appId + " " + appKey);
    }

    public void loginSDK() { print("loginSDK"); }
    public void logoutSDK() { print("logoutSDK"); }
    public void exitSDK() { print("exitSDK"); }
    public void exitGame() { print("exitGame"); }
    public void openPayLimit() { print("openPayLimit"); }
    public void checkAntiStatus() { print("checkAntiStatus"); }
    public void openRealView() { print("openRealView"); }
    public void sendStatistics(GAME_ACTION action) { print("sendStatistics " + action); }
    public void uploadUserData(UserData data) { print("uploadUserData " + data); }
    public void pay(PayData data) { print("pay " + data); }
    public void openWebus(HashMap params) { print("openWebus " + params); }

    public void onStart() { print("onStart"); }
    public void onResume() { print("onResume"); }
    public void onPause() { print("onPause"); }
    public void onStop() { print("onStop"); }
    public void onRestart() { print("onRestart"); }
    public void onDestroy() { print("onDestroy"); }
    public void onNewIntent(Intent intent) { print("onNewIntent " + intent); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        print("onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
