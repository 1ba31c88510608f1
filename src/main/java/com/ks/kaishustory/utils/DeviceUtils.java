/*
 * Reads screen metrics, app version data, build fields, the network address and installed packages
 * through the application context from BaseBridgeApp. It also keeps a device identifier that is
 * generated once and then cached through SPUtils. Most getters return a fallback instead of
 * throwing: 0 or an empty string when package info is missing, and a loopback address when no IPv4
 * address is found. The install checks share isInstalled, which treats a missing package as false.
 */
package com.ks.kaishustory.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.ks.kaishustory.BaseBridgeApp;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备与应用版本信息
 */
public class DeviceUtils {

    private static final String KEY_LOCAL_DEVICE_ID = "key_local_device_id";

    private static Context getContext() {
        return BaseBridgeApp.getContext();
    }

    public static int dp2px(float dp) {
        return CommonBaseUtils.dp2px(dp);
    }

    public static int getScreenWith() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getViewHeight(View view) {
        // A zero size with UNSPECIFIED lets the view report the height it wants with no limit;
        // measuring overwrites the view's measured size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Any failure is swallowed to null, which the version getters turn into 0 or an empty
            // name.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionNameWithV() {
        return "V" + getVersionName();
    }

    public static String getVersionSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean isHuaweiBrand() {
        // The brand check is case-insensitive and accepts either of two fixed names.
        return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static String getUmengChannel() {
        return ChannelUtils.getUmengChannel();
    }

    /**
     * Both channel getters delegate to the same ChannelUtils call, so they return the same value.
     */
    public static String getChannelmsg() {
        return ChannelUtils.getUmengChannel();
    }

    /**
     * 本机的设备标识：首次生成后存在本地
     */
    public static String getDeviceIdSameImei(Context context) {
        // The cached value wins, so the id stays stable after the first call. When the cache is
        // empty, the secure ANDROID_ID is used. If that is empty too, a random UUID with its
        // dashes removed is used, giving 32 hex characters. The result is saved with SPUtils.put,
        // so later calls read it back.
        String id = (String) SPUtils.get(KEY_LOCAL_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
            SPUtils.put(KEY_LOCAL_DEVICE_ID, id);
        }
        return id;
    }

    public static String fix_getimei(Context context) {
        return getDeviceIdSameImei(context);
    }

    public static String fix_getadrdid(Context context) {
        // Unlike getDeviceIdSameImei, this reads ANDROID_ID on every call without caching and maps
        // null to an empty string.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String fix_getmac(Context context) {
        return "";
    }

    public static String fix_getsnmac() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and addresses are walked in the order the platform returns them, and the
            // first non-loopback IPv4 address wins; IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("DeviceUtils", "ip: " + e.getMessage());
        }
        // Reached when no address qualifies or enumeration throws.
        return "127.0.0.1";
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void toSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets the settings screen start from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        // The framework resource is looked up by name; an id of 0 means it does not exist, and the
        // result is false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    private static boolean isInstalled(String packageName) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinAvilible() {
        return isInstalled("com.tencent.mm");
    }

    public static boolean isQQClientAvailable() {
        return isInstalled("com.tencent.mobileqq");
    }

    public static boolean isSinaClientAvailable() {
        return isInstalled("com.sina.weibo");
    }
}
