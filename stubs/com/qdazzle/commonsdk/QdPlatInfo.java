// Stand-in for the channel SDK's settings: the common app id and key are the application's
// manifest meta-data COMMON_APPID and COMMON_APPKEY, "" when missing.
package com.qdazzle.commonsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class QdPlatInfo
{
    public static String getCommAppid(Context context) {
        return getMetaData(context, "COMMON_APPID");
    }

    public static String getCommAppkey(Context context) {
        return getMetaData(context, "COMMON_APPKEY");
    }

    private static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
