/*
 * Holds one permission as plain public fields. The constructor fixes the Android name, the dialog
 * name and the request code. isAllow and neverAllow both start false, so a permission counts as
 * neither allowed nor refused for good until an answer sets them.
 */
package com.gardabex.g1.androidu3d_qdazzle;

/**
 * One startup permission: its Android name, the Chinese name the refusal dialog shows, and the
 * state of the last answer, which GameMainActivity keeps up to date.
 */
public class GamePermission
{
    public String nativePermission;
    public String cnName;
    public int requestCode;
    public boolean isAllow = false;
    public boolean neverAllow = false;

    public GamePermission(String nativePermission, String cnName, int requestCode)
    {
        this.nativePermission = nativePermission;
        this.cnName = cnName;
        this.requestCode = requestCode;
    }
}
