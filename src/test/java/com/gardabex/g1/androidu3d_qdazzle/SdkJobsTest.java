package com.gardabex.g1.androidu3d_qdazzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest
{
    private static final List<String> NONE = Collections.emptyList();
    private GameMainActivity _activity;

    @Before
    public void setUp() {
        _activity = GameHost.startGranted();
        ShadowLog.clear();
    }

    /**
     * Arguments come in key, value pairs: ("a", "1", "b", "2") gives {a=1, b=2}.
     */
    private static HashMap<String, String> map(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /**
     * Answers as the SDK with the given callback code, a status of 0 and an empty description, so
     * only the code and the bundle steer the activity.
     */
    private static void answer(int code, Bundle bundle) {
        GameHost.sdk().commonCallFunc(code, 0, "", bundle);
    }

    /**
     * Builds a web-community answer: callback_type and code at the top level, and a "data" bundle
     * holding one int flag.
     */
    private static Bundle webus(String type, int code, String dataKey, int value) {
        Bundle bundle = bundle("callback_type", type);
        bundle.putInt("code", code);
        Bundle data = new Bundle();
        data.putInt(dataKey, value);
        bundle.putBundle("data", data);
        return bundle;
    }

    @Test
    public void loginSendsAuthSuccessAndOpensPayLimit() {
        _activity.CallSdkLogin();
        // Login success is code 115. The message carries uid, token and time, then 2001 (the same
        // app id that initSDK receives), then sdk_uid, then two further values fixed by the setup.
        // A successful login also opens the pay limit.
        answer(115, bundle("uid", "u42", "comsdk_token", "tok", "comsdk_time", "1700", "sdk_uid", "s9"));

        assertEquals(Arrays.asList("AuthSuccess#u42|tok|1700|2001|s9|10086|us-app-key"), GameHost.unityMessages());
        assertEquals(Arrays.asList("loginSDK", "openPayLimit"), GameHost.sdkCalls());
    }

    @Test
    public void loginWithNullOrEmptyValueToastsTheKeyAndSendsNothing() {
        // Each login key is checked. An empty value toasts the key with the value quoted, and the
        // answer is dropped.
        answer(115, bundle("uid", "u42", "comsdk_token", ""));
        assertEquals("comsdk_token's value is \"\"", ShadowToast.getTextOfLatestToast());
        answer(115, bundle("uid", null));
        assertEquals("uid's value is null", ShadowToast.getTextOfLatestToast());
        // A null bundle toasts "bundle is null". Codes 111 and 113 with no bundle neither message
        // Unity nor call the SDK.
        answer(115, null);
        assertEquals("bundle is null", ShadowToast.getTextOfLatestToast());
        answer(111, null);
        answer(113, null);

        assertEquals(NONE, GameHost.unityMessages());
        assertEquals(NONE, GameHost.sdkCalls());
    }

    @Test
    public void logoutSendsLogoutSuccess() {
        _activity.CallSdkLogout();
        // The logout answer 120 becomes LogoutSuccess.
        answer(120, null);

        assertEquals(Arrays.asList("logoutSDK"), GameHost.sdkCalls());
        assertEquals(Arrays.asList("LogoutSuccess"), GameHost.unityMessages());
    }

    @Test
    public void exitCallsAndAnswers() {
        // Both calls reach exitSDK, one line each.
        _activity.CallExitSdk();
        _activity.CallExitGame();
        // Code 143 sends nothing to Unity, while 142 ends with QuitGame. The SDK log then ends
        // with exitGame.
        answer(143, null);
        assertEquals(NONE, GameHost.unityMessages());
        answer(142, null);
        assertEquals(Arrays.asList("exitSDK", "exitSDK", "exitGame"), GameHost.sdkCalls());
        assertEquals(Arrays.asList("QuitGame"), GameHost.unityMessages());

        ShadowLog.clear();
        // Code 144 opens a two-button dialog, and its positive button continues the game, sending
        // nothing.
        answer(144, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("继续游戏", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NONE, GameHost.unityMessages());

        answer(144, null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button exits: exitGame on the SDK, then QuitGame to Unity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("exitGame"), GameHost.sdkCalls());
        assertEquals(Arrays.asList("QuitGame"), GameHost.unityMessages());
    }

    @Test
    public void playerDataActionsReachTheirSdkCalls() {
        HashMap<String, String> role = map("roleId", "r1", "roleName", "Hero", "userId", "u42", "userName", "ann",
            "serverId", "7", "serverName", "S7", "roleCTime", "1700", "roleLevel", "12");
        // The action string is an index into GAME_ACTION. 0–2 go to sendStatistics, and 3
        // (ENTER_SERVER) checks the anti-addiction status instead. 4 and 5 upload a UserData with
        // every role field.
        for (String action : new String[]{"0", "1", "2", "3", "4", "5"}) {
            role.put("action", action);
            _activity.CallSendUserData(role);
        }

        String data = " roleId=r1 roleName=Hero userId=u42 userName=ann serverId=7 serverName=S7 roleCTime=1700 roleLevel=12";
        assertEquals(Arrays.asList("sendStatistics LOAD_RESOURCE", "sendStatistics LOGIN_GAME",
            "sendStatistics SELECT_SERVER", "checkAntiStatus", "uploadUserData type=CREATE_ROLE" + data,
            "uploadUserData type=ROLE_LEVEL_UP" + data), GameHost.sdkCalls());
    }

    @Test
    public void playerDataWithBadActionOrMissingRoleKeyDoesNothing() {
        // Silently ignored: 6 is past the last action, "login" is not a number, the action key is
        // missing, and action 4 lacks roleLevel. Nothing reaches the SDK and nothing throws.
        _activity.CallSendUserData(map("action", "6"));
        _activity.CallSendUserData(map("action", "login"));
        _activity.CallSendUserData(map("roleId", "r1"));
        _activity.CallSendUserData(map("action", "4", "roleId", "r1", "roleName", "Hero", "userId", "u42",
            "userName", "ann", "serverId", "7", "serverName", "S7", "roleCTime", "1700"));

        assertEquals(NONE, GameHost.sdkCalls());
    }

    @Test
    public void payHandsOnePayDataWithTheValues() {
        // Every value arrives as a string and fills one PayData. Price and amount are parsed as
        // ints and exchange as a float, so "10.5" stays 10.5.
        _activity.CallSdkPay(map("price", "600", "amount", "60", "roleId", "r1", "userId", "u42", "serverId", "7",
            "userName", "ann", "roleName", "Hero", "serverName", "S7", "moneyName", "gems", "exchange", "10.5",
            "desc", "60 gems", "order", "o-1", "extra", "x"));

        assertEquals(Arrays.asList("pay price=600 amount=60 roleId=r1 userId=u42 serverId=7 userName=ann roleName=Hero"
            + " serverName=S7 moneyName=gems exchange=10.5 desc=60 gems order=o-1 extra=x"), GameHost.sdkCalls());
    }

    @Test
    public void payWithMissingKeyOrDecimalPriceDoesNothing() {
        // "9.99" is not an int, so the first order is dropped.
        HashMap<String, String> order = map("price", "9.99", "amount", "60", "roleId", "r1", "userId", "u42",
            "serverId", "7", "userName", "ann", "roleName", "Hero", "serverName", "S7", "moneyName", "gems",
            "exchange", "10", "desc", "d", "order", "o-1", "extra", "x");
        _activity.CallSdkPay(order);
        order.put("price", "999");
        order.remove("extra");
        // The second order has a valid price but no extra, and it is dropped too.
        _activity.CallSdkPay(order);

        assertEquals(NONE, GameHost.sdkCalls());
    }

    @Test
    public void webCommunityHandsTheMapOnAndAnswersFlags() {
        _activity.OpenWebus(map("page", "home"));
        // Only a map holding webusAction is passed on, unchanged. The map without it starts
        // nothing.
        _activity.OpenWebus(map("webusAction", "open"));
        assertEquals(Arrays.asList("openWebus {webusAction=open}"), GameHost.sdkCalls());

        // Answers with code 1200 are told apart by callback_type, and each data flag becomes 1
        // only when it equals 1. show_point 2 gives WebusNewMsg#0.
        answer(1200, webus("checkWebusStatusResult", 1, "show_sup_system", 1));
        answer(1200, webus("checkMessageAmountResult", 1, "show_point", 2));
        answer(1200, webus("checkSvipStatusResult", 1, "show_svip", 1));
        // A Svip answer with code 0 sends nothing.
        answer(1200, webus("checkSvipStatusResult", 0, "show_svip", 1));
        assertEquals(Arrays.asList("WebusStatus#1", "WebusNewMsg#0", "SvipStatus#1"), GameHost.unityMessages());
    }

    @Test
    public void antiAddictionAndRealNameSendAntiSign() {
        _activity.CheckAntiStatus();
        _activity.OpenRealView();
        // The AntiSign fields in order are anti_addiction, user_type, board_type,
        // gift_qualification, then the exp, item and tips switches. user_type and
        // gift_qualification come from the bundle and the rest from the datatocp JSON, which gives
        // 1|2|3|1|0|1|0.
        Bundle sign = bundle("user_type", "2", "gift_qualification", "1", "datatocp",
            "{\"anti_addiction\":\"1\",\"board_type\":\"3\",\"anti_exp_switch\":\"0\","
            + "\"anti_item_switch\":\"1\",\"anti_tips_switch\":\"0\"}");
        answer(5001, sign);

        assertEquals(Arrays.asList("checkAntiStatus", "openRealView"), GameHost.sdkCalls());
        assertEquals(Arrays.asList("AntiSign#1|2|3|1|0|1|0"), GameHost.unityMessages());
    }

    @Test
    public void antiSignFillsUnknownFieldsWithMinusOne() {
        // With anti_exp_switch absent, that field and the two switches after it come out as -1.
        // Without datatocp, every field read from it is -1, while user_type and gift_qualification
        // still come from the bundle.
        answer(5001, bundle("user_type", "2", "gift_qualification", "1", "datatocp",
            "{\"anti_addiction\":\"1\",\"board_type\":\"3\",\"anti_item_switch\":\"1\"}"));
        answer(5001, bundle("user_type", "2", "gift_qualification", "1"));

        assertEquals(Arrays.asList("AntiSign#1|2|3|1|-1|-1|-1", "AntiSign#-1|2|-1|1|-1|-1|-1"), GameHost.unityMessages());
    }

    @Test
    public void payLimitSendsTypeAndMessage() {
        _activity.OpenPayLimit();
        // A pay-limit answer becomes PayLimit#type|pay_msg. Without a type, the answer sends
        // nothing.
        answer(4000, bundle("type", "2", "pay_msg", "limit reached"));
        answer(4000, bundle("pay_msg", "no type"));

        assertEquals(Arrays.asList("openPayLimit"), GameHost.sdkCalls());
        assertEquals(Arrays.asList("PayLimit#2|limit reached"), GameHost.unityMessages());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // setup() runs the whole start, and the cleared log then keeps only the transitions that
        // follow.
        ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
        ShadowLog.clear();
        // A restart passes through onRestart, onStart and onResume, and the new intent is handed
        // to the SDK as it is.
        controller.pause().stop().restart().resume().newIntent(new Intent("open"));
        Intent request = new Intent("pick");
        controller.get().startActivityForResult(request, 7);
        // RESULT_OK is -1, so the forwarded line reads "7 -1" followed by the result intent.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
        controller.pause().stop().destroy();

        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume",
            "onNewIntent Intent { act=open }", "onActivityResult 7 -1 Intent { act=picked }", "onPause", "onStop", "onDestroy"), GameHost.sdkCalls());
    }
}
