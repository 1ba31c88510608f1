// Stand-in for the Getui push SDK's CoreRuntime: the SDK's version and init data.
package com.igexin.push.core;

public class CoreRuntime {

    public static int version = 1;
    public static String versionName = "1.0.0";
    public static String initData = "";
}
