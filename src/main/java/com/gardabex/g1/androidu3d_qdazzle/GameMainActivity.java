package com.gardabex.g1.androidu3d_qdazzle;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qdazzle.commonsdk.GAME_ACTION;
import com.qdazzle.commonsdk.ICommonCallback;
import com.qdazzle.commonsdk.PayData;
import com.qdazzle.commonsdk.QCentroSDK;
import com.qdazzle.commonsdk.QdPlatInfo;
import com.qdazzle.commonsdk.UserData;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMainActivity extends UnityPlayerActivity
{
    /**
     * Static handle to the live activity, set in onCreate; getUdUsAppId and getUdUsAppSecret read
     * the package manager through it, so they need onCreate to have run first.
     */
    public static GameMainActivity app = null;
    private Context _context = null;
    LinearLayout _splashBg = null;
    ImageView _splashImage = null;

    /**
     * App id and key are filled in onCreate from QdPlatInfo and later passed to initSdk; until
     * then they are empty strings.
     */
    private String _commonAppId = "";
    private String _commonAppKey = "";
    private ICommonCallback _commonCallback;

    /**
     * Keys that must be present before CallSendUserData does anything at all.
     */
    private static String[] UserDataParamNames1 = {
        "action",
    };
    /**
     * Full key set needed only for the CREATE_ROLE and ROLE_LEVEL_UP actions; other actions send
     * nothing from these fields.
     */
    private static String[] UserDataParamNames2 = {
        "action",
        "roleId",
        "roleName",
        "userId",
        "userName",
        "serverId",
        "serverName",
        "roleCTime",
        "roleLevel"
    };
    /**
     * Every key here must be present or CallSdkPay does nothing; price and amount must parse as
     * int and exchange as float.
     */
    private static String[] PayParamNames = {
        "price",
        "amount",
        "roleId",
        "userId",
        "serverId",
        "userName",
        "roleName",
        "serverName",
        "moneyName",
        "exchange",
        "desc",
        "order",
        "extra"
    };

    /**
     * Permissions checked at startup; each entry carries the Android permission name and a display
     * name that RequestInitPermissionFinish joins into its failure message.
     */
    private GamePermission[] _initPermissions = 
    {
        new GamePermission(  "android.permission.READ_PHONE_STATE",    "获取设备状态",         10001),
        new GamePermission(  "android.permission.WRITE_EXTERNAL_STORAGE",   "写入外部存储",    10002),
        new GamePermission(  "android.permission.READ_EXTERNAL_STORAGE",    "读取外部存储",    10003),
    };
    /**
     * Maps each startup permission name to its GamePermission, rebuilt on each
     * RequestInitPermissions call so a retry starts from fresh state; result handling ignores
     * names not in it.
     */
    private HashMap _initPermissionMap = null;
    /**
     * Request code that marks the startup batch, so onRequestPermissionsResult can tell it apart
     * from single requests made by RequestPermission, which use larger codes.
     */
    private final int _initPermissionReqCode = 100000;
    /**
     * Number of permissions in the pending startup request and how many results have come back;
     * when the two match, RequestInitPermissionFinish runs once.
     */
    private int _totalPermissionNum = 0;
    private int _finishPermissionNum = 0;
    // All dynamic permission check.
    private int _permissionReqCode = _initPermissionReqCode;

    /**
     * Order matters here: window flags, vibrator and SDK credentials are set before the callback
     * is built, and the SDK itself is only initialised later from the permission flow started at
     * the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _context = this;
        app = this;

        // On API 28+ the window goes full screen and is allowed to draw into the short-edge
        // cutout, which is why GetNotchHeight reports the cutout height to the game.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // Must be set before StartVibrate or StopVibrate is called, as both dereference it
        // directly.
        _vibrator = (Vibrator)getApplication().getSystemService(Context.VIBRATOR_SERVICE);

        _commonAppId = QdPlatInfo.getCommAppid(_context);
        _commonAppKey = QdPlatInfo.getCommAppkey(_context);
        // Single callback handed to the SDK in initSdk; it dispatches on callbackCode, and only
        // some cases notify Unity, the rest just log.
        _commonCallback = new ICommonCallback() {
            @Override
            public void commonCallFunc(int callbackCode, int statCode , String des , Bundle bundle){
                print("common Call Func"+callbackCode);
                switch (callbackCode) {
                    case 100:
                        print("sdk do init success");
                        break;
                    case 101:
                        print("sdk do init fail");
                        break;
                    // Login data is forwarded only when every bundle value is non-null and
                    // non-empty; otherwise checkBundleNull shows a toast and nothing is sent.
                    case 115:
                        if (checkBundleNull(bundle)) {
                            String uid       = bundle.getString("uid");
                            String token     = bundle.getString("comsdk_token");
                            String time      = bundle.getString("comsdk_time");

                            String sdkUid = bundle.getString("sdk_uid"); // 渠道SDK的登录帐号ID

                            // 从meta-data读取的游戏ID
                            String qdGameId     = getUdUsAppId();
                            // 从meta-data读取的游戏appkey
                            String qdGameKey    = getUdUsAppSecret();

                            String gameAppId = _commonAppId;

                            // Field order is fixed and Unity must split on the same layout: uid
                            // "u1", token "t9", time "100", app id "a", sdk uid "s", game id "g",
                            // key "k" gives "AuthSuccess#u1|t9|100|a|s|g|k".
                            String resultMessage = String.format("%s#%s|%s|%s|%s|%s|%s|%s", "AuthSuccess", uid, token, time,
                            gameAppId, sdkUid, qdGameId, qdGameKey);
                            UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", resultMessage);

                            print("sdk do login success "+uid);
                            // 登录成功后开启支付限制
                            QCentroSDK.getInstance().openPayLimit();
                        }
                        break;
                    case 111:
                        print("sdk do login fail");
                        break;
                    case 113:
                        print("sdk do login cancel");
                        break;
                    // Only a successful logout reaches Unity; the fail case below only logs.
                    case 120:
                        print("sdk do logout success");

                        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "LogoutSuccess");
                        break;
                    case 121:
                        print("sdk do logout fail");
                        break;
                    // Exitgame both tells the SDK to exit and sends QuitGame to Unity.
                    case 142:
                        print("sdk do game exit");
                        Exitgame();
                        break;
                    // Shows the native confirm dialog; the exit itself happens only if the player
                    // picks the exit button there.
                    case 144:
                        print("sdk do game exit confirm");
                        ShowQuitAlert();
                        break;
                    case 143:
                        print("sdk do game exit cancel");
                        break;
                    // One bundle carries a single callback_type, so at most one of the three
                    // blocks below matches, and each needs code 1. The show_* value maps to "1"
                    // only when it equals 1, otherwise "0": show_point 2 gives "WebusNewMsg#0".
                    case 1200:
                        // webus / svip 状态回调
                        if(bundle!=null)
                        {
                            int webusStatus;
                            String webus_switch="0";
                            if ("checkWebusStatusResult".equals(bundle.getString("callback_type")) && bundle.getInt("code") == 1 ){
                                webusStatus = bundle.getBundle("data").getInt("show_sup_system");
                                if(webusStatus == 1 ){
                                    webus_switch = "1";
                                }

                                String resultMessage = String.format("WebusStatus#%s",webus_switch);
                                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", resultMessage);

                            }

                            int webusPoint =1;
                            String webus_Point="0";
                            if ("checkMessageAmountResult".equals(bundle.getString("callback_type")) && bundle.getInt("code") == 1  ){
                                webusPoint = bundle.getBundle("data").getInt("show_point");
                                if(webusPoint  == 1 ){
                                    webus_Point = "1";
                                }

                                String resultMessage = String.format("WebusNewMsg#%s",webus_Point);
                                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", resultMessage);
                            }

                            int webusSvip = 0;
                            String pay_svip="0";
                            if ("checkSvipStatusResult".equals(bundle.getString("callback_type")) && bundle.getInt("code") == 1  ){
                                webusSvip = bundle.getBundle("data").getInt("show_svip");
                                if(webusSvip == 1 ){
                                    pay_svip = "1";
                                }

                                String resultMessage = String.format("SvipStatus#%s",pay_svip);
                                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", resultMessage);
                            }
                        }
                        break;
                    // Forwarded only when pay_msg is present and type is non-null; a null message
                    // is formatted by String.format as the text "null", e.g. "PayLimit#2|null".
                    case 4000:
                        // 支付限制回调：解析返回的type值和pay_msg提示
                        if(bundle!=null && bundle.containsKey("pay_msg")) {
                            String paytype = bundle.getString("type");
                            String msg = bundle.getString("pay_msg");
                            if (paytype != null) {
                                String resultMessage = String.format("PayLimit#%s|%s",paytype, msg);
                                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", resultMessage);
                            }
                        }
                        break;
                    // Each field keeps "-1" if datatocp is absent; if JSON parsing throws partway,
                    // fields read before the failure keep their parsed values and the rest stay
                    // "-1".
                    case 5001:
                        print("sdk do Return Anti Sign");
                        String anti_addiction = "-1";
                        String board_type = "-1";
                        String anti_exp_switch = "-1";
                        String anti_item_switch = "-1";
                        String anti_tips_switch = "-1";
                        if (bundle.containsKey("datatocp")) {
                            try {
                                String datatocp = bundle.getString("datatocp");
                                JSONObject jsonObject = new JSONObject(datatocp);

                                anti_addiction = jsonObject.getString("anti_addiction");
                                board_type = jsonObject.getString("board_type");
                                anti_exp_switch = jsonObject.getString("anti_exp_switch");
                                anti_item_switch = jsonObject.getString("anti_item_switch");
                                anti_tips_switch = jsonObject.getString("anti_tips_switch");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // These two come straight from the bundle rather than from datatocp; a
                        // missing key yields null, formatted as "null".
                        String user_type = (String) bundle.get("user_type");
                        String gift_qualification = (String) bundle.get("gift_qualification");
                        // Field order differs from the parse order above: addiction, user_type,
                        // board_type, gift_qualification, then the three switches.
                        String resultMessage = String.format("AntiSign#%s|%s|%s|%s|%s|%s|%s",anti_addiction,user_type,board_type,gift_qualification,anti_exp_switch,anti_item_switch,anti_tips_switch);
                        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", resultMessage);
                        break;

                    default:
                        break;
                }
            }
        };
        // Last step of onCreate; every path out of the permission flow either reaches initSdk or
        // shows a failure dialog.
        RequestInitPermissions();
    }

    /**
     * Below API 23 permissions are granted at install time, so the SDK is initialised at once.
     */
    private void RequestInitPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            _initPermissionMap = new HashMap();
            List<String> permissionList = new ArrayList();
            for (int i = 0; i < _initPermissions.length; i++) {
                GamePermission permInfo = _initPermissions[i];
                // neverAllow set here is provisional: before the first request
                // shouldShowRequestPermissionRationale is also false, so it is recomputed when the
                // result arrives.
                if (checkSelfPermission(permInfo.nativePermission) != PackageManager.PERMISSION_GRANTED) {
                    permInfo.isAllow = false;
                    permInfo.neverAllow = !shouldShowRequestPermissionRationale(permInfo.nativePermission);
                    permissionList.add(permInfo.nativePermission);
                } else {
                    permInfo.isAllow = true;
                }
                // Granted permissions are stored too, so RequestInitPermissionFinish can scan the
                // full array and see an isAllow value for each.
                _initPermissionMap.put(permInfo.nativePermission, permInfo);
            }
            if (permissionList.size() > 0) {
                // Resetting the finished count lets a retry from the failure dialog count its own
                // batch from zero.
                _totalPermissionNum = permissionList.size();
                _finishPermissionNum = 0;
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), _initPermissionReqCode);
            }
            else {
                initSdk();
            }
        } else {
            initSdk();
        }
    }



    /**
     * Only the startup batch is handled; results for codes issued by RequestPermission fall into
     * default and are not acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Init permissions callback.
            case _initPermissionReqCode:
                for (int i = 0; i < permissions.length; i++) {
                    // Guards against grantResults being shorter than permissions; Android delivers
                    // empty arrays when the request is interrupted, in which case nothing is
                    // counted.
                    if (i < grantResults.length) {
                        OnRequestInitPermissionResult(permissions[i], grantResults[i]);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Names not in the map are skipped without counting, so completion needs a result for every
     * permission that was requested.
     */
    private void OnRequestInitPermissionResult(String permName, int permResult){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(_initPermissionMap.containsKey(permName)){
                GamePermission permInfo = (GamePermission)_initPermissionMap.get(permName);
                if (permResult == PackageManager.PERMISSION_GRANTED) {
                    permInfo.isAllow = true;
                } else {
                    permInfo.isAllow = false;
                    // After a denial, a false rationale means the system will not show the prompt
                    // again, which steers the failure dialog to the exit-only form.
                    permInfo.neverAllow = !shouldShowRequestPermissionRationale(permName);
                }
                _finishPermissionNum = _finishPermissionNum + 1;
                // All request finish.
                if(_finishPermissionNum == _totalPermissionNum){
                    RequestInitPermissionFinish();
                }
            }
        }
    }

    /**
     * Scans the whole startup array, not just the names that were requested, so an entry granted
     * earlier still counts as allowed.
     */
    private void RequestInitPermissionFinish(){
        print("RequestInitPermissionFinish");
        List<GamePermission> failPermissionList = new ArrayList();
        for (GamePermission permInfo : _initPermissions) {
            if (!permInfo.isAllow) {
                failPermissionList.add(permInfo);
            }
        }
        if(failPermissionList.size() > 0){
            boolean bHasNeverAllow = false;
            // Builds one message joining failed display names with "、"; with two failures it is
            // the prefix, name one, "、", name two, then the suffix added below.
            String cnPermStr = "游戏App需要";
            for(int i = 0; i < failPermissionList.size(); ++i){
                GamePermission permInfo = failPermissionList.get(i);
                cnPermStr = cnPermStr + permInfo.cnName;
                if(i < failPermissionList.size() - 1){
                    cnPermStr = cnPermStr + "、";
                }
                bHasNeverAllow = bHasNeverAllow || permInfo.neverAllow;
            }
            final String alertTips;
            // If any failure is permanent, re-requesting cannot show a prompt, so the dialog
            // offers only exit and cannot be dismissed.
            if(bHasNeverAllow){
                alertTips = cnPermStr + "等权限，请转到权限管理页面修改设置。";
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(GameMainActivity.this);
                        dialog.setTitle("App权限获取失败");
                        dialog.setMessage(alertTips);
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                System.exit(0);
                            }
                        });
                        AlertDialog alert = dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                });
            }
            else{
                // Otherwise a retry calls RequestInitPermissions again, which rebuilds the map and
                // counters and re-asks only for what is still missing.
                alertTips = cnPermStr + "等权限，请重新授权。";
                runOnUiThread(new Runnable() {
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(GameMainActivity.this);
                        dialog.setTitle("App权限获取失败");
                        dialog.setMessage(alertTips);
                        dialog.setCancelable(true);
                        dialog.setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                RequestInitPermissions();
                            }
                        })
                        .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                System.exit(0);
                            }
                        });
                        AlertDialog alert = dialog.create();
                        alert.setCanceledOnTouchOutside(false);
                        alert.show();
                    }
                });
            } 
        }
        else{
            // All startup permissions are granted, so the SDK can be initialised.
            initSdk();
        }
    }

    public String GetSdkTag() {
        return "qdazzle";
    }

    /**
     * Runs on the UI thread because dialogs need it; the positive button only dismisses, and the
     * negative one goes through Exitgame.
     */
    public void ShowQuitAlert() {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(GameMainActivity.this);
                dialog.setTitle("退出游戏");
                dialog.setMessage("确定要退出游戏吗？");
                dialog.setCancelable(true);
                dialog.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Exitgame();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Returns "" on API 23+ when phone-state permission is not granted; on older versions the
     * device id is read directly.
     */
    public String GetImei(){
        String imeiValue = "";
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
            {
                imeiValue = TelephonyMgr.getDeviceId();
            }
        }
        else {
            imeiValue = TelephonyMgr.getDeviceId();
        }

        return imeiValue;
    }

    /**
     * Sets a window-level brightness override on the UI thread; WindowManager treats 0..1 as a
     * level and a negative value as following the system setting.
     */
    public void SetScreenBrightness(final float fScreenBrightness) {
        runOnUiThread(new Runnable() {
            public void run() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.screenBrightness = fScreenBrightness;
                getWindow().setAttributes(wl);
            }
        });
    }
    /**
     * Reads the system setting (0..255) and scales it to 0..1, e.g. 128 gives about 0.502; any
     * failure falls back to 0.5. A window override set above is not reflected.
     */
    public float GetScreenBrightness(){
        float curBrightnessValue = 0.5f;
        try {
            int iBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            curBrightnessValue =  iBrightness / 255f;
        }
        catch(Exception e){
        }

        return curBrightnessValue;
    }

    public void OnUnityEngineLoaded() {
        print("OnUnityEngineLoaded!!!!");
    }

    /**
     * Returns 0 below API 28, before the decor view is attached (insets are null), or when there
     * is no cutout; the loop overwrites each time, so with heights 80 then 60 the result is 60.
     */
    public int GetNotchHeight() {
        int notchHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 刘海屏手机全面屏显示与安全区域
            View mDecorView = getWindow().getDecorView();
            WindowInsets mRootWindowInsets = mDecorView.getRootWindowInsets();
            if (mRootWindowInsets != null) {
                DisplayCutout mDisplayCutout = mRootWindowInsets.getDisplayCutout();
                if (mDisplayCutout != null) {
                    List<Rect> rects = mDisplayCutout.getBoundingRects();
                    if (rects != null &&  rects.size() > 0) {
                        // 取最后一个刘海区域的高度
                        for (Rect rect : rects) {
                            notchHeight = rect.height();
                        }
                    }
                }
            }
        }
        return notchHeight;
    }

    // 按手机厂商检测刘海屏，有刘海返回1，否则返回0
    public int GetNotchSupport(Context context) {
        int hasNotch = 0;

        // Lowercased substring match on the manufacturer; a device that matches none of the four
        // branches reports 0.
        String phoneManufacturer = Build.MANUFACTURER.toLowerCase();
        if(phoneManufacturer.contains("huawei")){
            hasNotch = HasNotchInScreenEMUI(context) ? 1 : 0;

            // When this secure setting equals 1 the result is forced to 0 even if the hardware
            // query above found a notch.
            if(Settings.Secure.getInt(this.getContentResolver(), "display_notch_status", 0) == 1)
            {
                hasNotch = 0;
            }
        }
        else if(phoneManufacturer.contains("xiaomi")){
            hasNotch = GetNotchMIUI(context) ? 1 : 0;
        }
        else if(phoneManufacturer.contains("vivo")){
            hasNotch = HasNotchAtVivo(context) ? 1 : 0;
        }
        else if(phoneManufacturer.contains("oppo")){
            // Decided purely by a package manager system feature flag, without reflection.
            hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism") ? 1 : 0;
        }

        return hasNotch;
    }

    /**
     * Loads a vendor class by name and calls its static method, so the receiver passed to invoke
     * is ignored. The return inside finally makes every failure, caught or not, yield false.
     */
    public boolean HasNotchInScreenEMUI(Context context){
        boolean ret = false;
        try{
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean)get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        }  catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        }finally {
            return ret;
        }
    }
    /**
     * Same reflection pattern; any failure returns {0, 0}, otherwise the array returned by the
     * vendor method is passed through as is.
     */
    public int[] GetNotchSizeEMUI(Context context){
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[])get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Calls the hidden SystemProperties.getInt with a default of 0, so a missing property reads as
     * 0; only a value of exactly 1 counts as a notch.
     */
    public boolean GetNotchMIUI(Context context){
        int result = 0;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes= new Class[2];
            paramTypes[0]= String.class;
            paramTypes[1]= int.class;
            Method mMethodGetSystemProperties = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params =new Object[2];
            params[0] = "ro.miui.notch";
            params[1] = 0;
            result = (Integer) mMethodGetSystemProperties.invoke(SystemProperties,params);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return result == 1;
    }

    /**
     * Queries the vendor feature class with the VIVO_NOTCH flag; as with the other helpers, the
     * finally return turns any failure into false.
     */
    public boolean HasNotchAtVivo(Context context){
        boolean ret = false;
        try{
            ClassLoader classLoader = context.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海屏

    /**
     * Posted to the UI thread and built on the application context, so it can be called from any
     * thread.
     */
    public void ShowToast(final String toast)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The URL is parsed as is and handed to whichever activity handles ACTION_VIEW for it.
     */
    public void OpenUrlOnDefaultBrowser(final String url){
        runOnUiThread(new Runnable() {
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    public void CopyToClipboard(final String text){
        runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Stores the text as plain clip data under the label "playerId".
                ClipData mClipData = ClipData.newPlainText("playerId", text);
                cm.setPrimaryClip(mClipData);
            }
        });
    }

    /**
     * Below API 23 always true; on 23+ a map without a "permission" key counts as not allowed.
     */
    public boolean IsPermissionAllow(HashMap info){
        boolean bHasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (info.containsKey("permission")) {
                String permStr = (String) info.get("permission");
                if (checkSelfPermission(permStr) != PackageManager.PERMISSION_GRANTED) {
                    bHasPermission = false;
                }
            }
            else{
                bHasPermission = false;
            }
        }
        return bHasPermission;
    }

    /**
     * Returns false below API 23 or without the key; on 23+ it is true whenever no rationale
     * should be shown, which also covers a permission never asked for.
     */
    public boolean IsPermissionNeverAllow(HashMap info) {
        boolean bNeverAllow = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (info.containsKey("permission")) {
                String permStr = (String) info.get("permission");
                bNeverAllow = !shouldShowRequestPermissionRationale(permStr);
            }
        }
        return bNeverAllow;
    }

    /**
     * Requests only when not already granted; each request takes a new, larger code so it never
     * collides with the startup code.
     */
    public void RequestPermission(HashMap info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (info.containsKey("permission")) {
                String permStr = (String) info.get("permission");
                if (checkSelfPermission(permStr) != PackageManager.PERMISSION_GRANTED) {
                    _permissionReqCode = _permissionReqCode + 1;
                    requestPermissions(new String[]{permStr}, _permissionReqCode);
                }
            }
        }
    }

    /**
     * Asks the media scanner to index the file at path; null MIME types let the scanner infer the
     * type, and no completion callback is registered.
     */
    public void ScaleFile(String path){
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }
    private  Vibrator _vibrator; 
    /**
     * Vibrates for n milliseconds through the vibrator obtained in onCreate.
     */
    public void StartVibrate(int n){
        _vibrator.vibrate(n); 
    }
    public void StopVibrate(){
        _vibrator.cancel();  
    }
    

    /**
     * All logging in this class goes through this tag at debug level.
     */
    private static void print(String s) {
        Log.d("@GameActivity-log", s);
    }

    /**
     * Returns true only for a non-null bundle whose every value is non-null with a non-empty
     * string form; an empty bundle passes. The first bad key is named in a toast and ends the
     * scan.
     */
    private Boolean checkBundleNull(Bundle bundle) {
        String key;

        if (bundle != null) {
            Iterator<String> it = bundle.keySet().iterator();

            while(it.hasNext()) {
                key = it.next();
                if (bundle.get(key) == null) {
                    Toast.makeText(getApplicationContext(), key + "\'s value is null", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (bundle.get(key).toString().equals("")) {
                    Toast.makeText(getApplicationContext(), key + "\'s value is \"\"", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "bundle is null", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Reads the manifest meta-data value through the static app handle; toString turns numeric
     * meta-data into text, and a missing package yields "".
     */
    public String getUdUsAppId(){
        String valueId = "";
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            valueId = appInfo.metaData.get("QD_US_APPID").toString();

        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return valueId;
    }
    /**
     * Same lookup as getUdUsAppId but for the key entry; both are sent to Unity with the login
     * message.
     */
    public String getUdUsAppSecret(){
        String valueSecret = "";
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            valueSecret = appInfo.metaData.get("QD_US_APPKEY").toString();
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        return valueSecret;
    }

    /**
     * Tells the SDK to exit first, then notifies Unity with QuitGame.
     */
    private void Exitgame() {
        QCentroSDK.getInstance().exitGame();
        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", "QuitGame");

    }

    /**
     * Reached only after startup permissions resolve as granted (or below API 23); posted to the
     * UI thread with the credentials and callback prepared in onCreate.
     */
    private    void initSdk(){
        print("initSdk");
        runOnUiThread(new Runnable() {
            public void run() {
                QCentroSDK.getInstance().initSDK(GameMainActivity.this, _commonAppId, _commonAppKey, _commonCallback);
            }
        });
    }

    /**
     * Each lifecycle override below calls the superclass first and then forwards the same event to
     * the SDK singleton.
     */
    @Override
    protected void onResume() {
        print("onResume");
        super.onResume();
        QCentroSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        print("onPause");
        super.onPause();
        QCentroSDK.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        print("onStart");
        super.onStart();
        QCentroSDK.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        print("onStop");
        super.onStop();
        QCentroSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart()
    {
        print("onRestart");
        super.onRestart();
        QCentroSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy()
    {
        print("onDestroy");
        super.onDestroy();
        QCentroSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        print("onNewIntent");
        super.onNewIntent(intent);
        QCentroSDK.getInstance().onNewIntent(intent);
    }

    /**
     * Result codes are forwarded too, so activities started by the SDK can deliver their results
     * back to it.
     */
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        print("onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        QCentroSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The outcome arrives asynchronously through _commonCallback, not as a return value.
     */
    public void CallSdkLogin(){
        print(" QCentroSDK.getInstance().loginSDK()");
        runOnUiThread(new Runnable() {
            public void run() {
                QCentroSDK.getInstance().loginSDK();
            }
        });

    }
    /**
     * A successful logout is reported to Unity by the callback as LogoutSuccess.
     */
    public void CallSdkLogout(){
        runOnUiThread(new Runnable() {
            public void run() {
                QCentroSDK.getInstance().logoutSDK();
            }
        });
    }
    /**
     * Any answer from the SDK comes back through _commonCallback.
     */
    public void CallExitSdk(){
        runOnUiThread(new Runnable() {
            public void run() {
              QCentroSDK.getInstance().exitSDK();
            }
        });
    }
    /**
     * Makes the same SDK call as CallExitSdk.
     */
    public void CallExitGame(){
        runOnUiThread(new Runnable() {
            public void run() {
               QCentroSDK.getInstance().exitSDK();
            }
        });
    }

    /**
     * Checks key presence only; values may still be null or non-numeric, and an empty key list
     * always passes.
     */
    private boolean CheckParamList(HashMap info, String[] paramList){
        for(int i = 0; i < paramList.length; ++i){
            String parmName = paramList[i];
            if(!info.containsKey(parmName)){
                return false;
            }
        }

        return true;
    }

    /**
     * The action string is an index into GAME_ACTION.values(), so "2" selects the third constant;
     * an out-of-range index is silently ignored and a non-numeric one is only logged.
     */
    public void CallSendUserData(HashMap params){
        print("CallSendUserData1");
        if(CheckParamList(params, UserDataParamNames1)){
            print("CallSendUserData2");
            try{
                int iActionIndex = Integer.parseInt((String)params.get("action"));
                if(iActionIndex >= 0 && iActionIndex < GAME_ACTION.values().length){
                    print("CallSendUserData3");
                    final GAME_ACTION gameAction = GAME_ACTION.values()[iActionIndex];
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Three groups: statistics events, the anti-addiction check on
                            // entering a server, and full user data for role creation and
                            // level-up.
                            switch(gameAction){
                                case LOAD_RESOURCE:
                                case LOGIN_GAME:
                                case SELECT_SERVER:
                                {
                                    QCentroSDK.getInstance().sendStatistics(gameAction);
                                    break;
                                }
                                case ENTER_SERVER:
                                {
                                    // 进入服务器时查询防沉迷状态
                                    QCentroSDK.getInstance().checkAntiStatus();
                                    break;
                                }
                                case CREATE_ROLE:
                                case ROLE_LEVEL_UP:
                                {
                                    // If any of the full key set is missing, no user data is
                                    // uploaded for this call.
                                    if(CheckParamList(params, UserDataParamNames2)){
                                        UserData data = new UserData();
                                        data.type       = gameAction;
                                        data.roleId     = (String) params.get("roleId");
                                        data.roleName   = (String) params.get("roleName");
                                        data.userId     = (String) params.get("userId");
                                        data.userName   = (String) params.get("userName");
                                        data.serverId   = (String) params.get("serverId");
                                        data.serverName = (String) params.get("serverName");
                                        data.roleCTime  = (String) params.get("roleCTime");
                                        data.roleLevel = (String) params.get("roleLevel");

                                        QCentroSDK.getInstance().uploadUserData(data);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
            catch (NumberFormatException e) {
                print("action must be a number: " + params.get("action"));
            }
        }
    }

    /**
     * The three numeric fields are parsed before posting, so one bad value aborts the whole
     * payment with a log line; e.g. price "6", amount "60", exchange "10.0" go through as 6, 60
     * and 10.0f.
     */
    public void CallSdkPay(HashMap params){
        print("CallSdkPay1");
        if(CheckParamList(params, PayParamNames)){
            print("CallSdkPay2");
            try{
                final int price = Integer.parseInt((String)params.get("price"));
                final int amount = Integer.parseInt((String)params.get("amount"));
                final float exchange = Float.parseFloat((String)params.get("exchange"));
                runOnUiThread(new Runnable() {
                    public void run() {
                        PayData payData = new PayData();
                        payData.price = price;
                        payData.amount = amount;

                        // The string fields are read from the map when the runnable runs, not when
                        // CallSdkPay was called.
                        payData.roleId = (String) params.get("roleId");
                        payData.userId = (String) params.get("userId");
                        payData.serverId = (String) params.get("serverId");
                        payData.userName = (String) params.get("userName");
                        payData.roleName = (String) params.get("roleName");
                        payData.serverName = (String) params.get("serverName");
                        payData.moneyName = (String) params.get("moneyName");
                        payData.exchange = exchange;
                        payData.desc = (String) params.get("desc");
                        payData.order = (String) params.get("order");
                        payData.extra = (String) params.get("extra");
                        QCentroSDK.getInstance().pay( payData );

                    }
                });
            }
            catch (NumberFormatException e) {
                print(String.format("price && amount && exchange must be a number: %s %s %s", (String)params.get("price"),
                    (String)params.get("amount"), (String)params.get("exchange")));
            }
        }
    }

    /**
     * Only forwarded when "webusAction" is present; the whole map is passed to the SDK unchanged.
     */
    public void OpenWebus(HashMap params) {
        if (params.containsKey("webusAction")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    QCentroSDK.getInstance().openWebus(  params );
                }
            });
        }
    }

    /**
     * Same SDK call that CallSendUserData makes for ENTER_SERVER, exposed so it can be made on its
     * own.
     */
    public void CheckAntiStatus(){
        runOnUiThread(new Runnable() {
             public void run() {
                 QCentroSDK.getInstance().checkAntiStatus();
              }
         });
    }
    public  void OpenRealView(){
        runOnUiThread(new Runnable() {
            public void run() {
                QCentroSDK.getInstance().openRealView();
            }
        });
    }
    /**
     * Same call the login case in the callback makes automatically after each accepted login.
     */
    public  void OpenPayLimit(){
        runOnUiThread(new Runnable() {
            public void run() {
                QCentroSDK.getInstance().openPayLimit();
            }
        });
    }
}
