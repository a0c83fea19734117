/*
 * Reports a notch to every caller, so Huawei notch checks in tests always find one.
 */
package com.huawei.android.util;

/** A Huawei phone's notch class, present only in tests that play such a phone. */
public class HwNotchSizeUtil
{
    public static boolean hasNotchInScreen() {
        return true;
    }
}
