/*
 * Collects device and app facts for the SDK and keeps most of them in static fields shared by all
 * callers. Several getters cache their first non-empty result, while others recompute on every
 * call and so overwrite anything set through their setters. The device id is resolved through a
 * chain: the saved preference, then the system ANDROID_ID, then an id hashed from build and
 * settings values, with the first valid one written back to preferences. setImeiOrOaid starts
 * asynchronous OAID lookups and then tries a synchronous IMEI read, marking first_open false once
 * no further IMEI work is needed.
 */
package com.peltetra.means;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;
import com.soldano.common.oaid.OptionalAdvertisingIdClient;
import com.soldano.common.oaid.github.gzuliyujiang.oaid.DeviceID;
import com.soldano.common.oaid.github.gzuliyujiang.oaid.IGetter;
import com.peltetra.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

public class OutilInfo {


    /**
     * Marks generated ids so they can be told apart from system ANDROID_ID values.
     */
    private static final String FALLBACK_DID_PREFIX = "rydid_";

    /**
     * 获取 did
     */
    private static String androidId = "";

    /**
     * Resolves lazily through the GameInfo context; while the cached value is invalid, every call
     * reruns the whole resolution chain.
     */
    public static String getZsAndroidId() {
        if (isInvalidDid(androidId)) {
            setZsAndroidId(GameInfo.getInstance().getContext());
        }
        return androidId;
    }

    /**
     * Tries the sources in a fixed order so a saved id always wins over a fresh one. The generated
     * fallback is checked like the others; if it fails, for example when its hex part holds
     * "00000", androidId keeps that value but nothing is saved.
     */
    public static void setZsAndroidId(Context mContext) {
        androidId = (String) SPUtils.get(mContext, "ry_android_id", "");
        LogUtil.d("读取did:" + androidId);

        if (isInvalidDid(androidId)) {
            androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            LogUtil.d("普通did:" + androidId);
        }

        if (isInvalidDid(androidId)) {
            androidId = buildStableFallbackDid(mContext);
            LogUtil.d("生成did:" + androidId);
        }

        if (!isInvalidDid(androidId)) {
            SPUtils.put(mContext, "ry_android_id", androidId);
            LogUtil.d("保存did:" + androidId);
        }
    }

    /**
     * 设置并保存did
     **/
    public static void setZsAndroidId(Context mContext, String id) {
        // Takes the id as given, with no isInvalidDid check, and persists it.
        androidId = id;
        SPUtils.put(mContext, "ry_android_id", id);
    }

    /**
     * 获取游戏版本
     */
    private static String zsgameversion = "";

    public static String getZsGameVersion(Context mContext) {
        // This placeholder is returned whenever the package lookup throws; zsgameversion changes
        // only on success.
        String version = "未检测到游戏版本";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            zsgameversion = packageInfo.versionName;
            version = zsgameversion;
        } catch (Exception exp) {
            LogUtil.e("OutilInfo", "getZsGameVersion Exception", exp);
        }
        return version;
    }

    /**
     * 获取内部版本 vercode
     */
    public static String getZsGameVercode(Context context) {
        // A local that shadows nothing stored; "999999" comes back when the lookup fails, and the
        // int versionCode is otherwise turned into its decimal string.
        String zsgameversion = "999999";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            zsgameversion = packageInfo.versionCode + "";
        } catch (Exception exp) {
            LogUtil.e("OutilInfo", "getZsGameVercode Exception", exp);
        }
        return zsgameversion;
    }

    /**
     * 获取sdk版本
     */
    private static String zssdkversion = "";

    public static String getZsSdkVersion() {
        // Read again on each call, so the field always reflects GameInfo's current value.
        zssdkversion = GameInfo.getInstance().getVersion();
        return zssdkversion;
    }

    /**
     * 系统类型
     */
    private static String os = "android";

    public static String getZsSystemType() {
        return os;
    }

    public static void setZsSystemType(String _os) {
        os = _os;
    }

    /**
     * 系统版本
     */
    private static String osVer = "";

    public static String getZsSystemVersion() {
        // Overwrites osVer on every call, so a value given to setZsSystemVersion lasts only until
        // the next read.
        osVer = android.os.Build.VERSION.RELEASE;
        return osVer;
    }

    public static void setZsSystemVersion(String _osVer) {
        osVer = _osVer;
    }

    /**
     * 设备型号
     */
    private static String dev = "";

    public static String getZsDev() {
        // Cached after the first build; a non-empty value from setZsDev is returned unchanged.
        if (!TextUtils.isEmpty(dev)) {
            return dev;
        }
        // Spaces in the model become dashes, so a manufacturer "Acme" with model "Phone X" gives
        // "Acme-Phone-X".
        dev = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL.replace(" ", "-");
        // The match is case-sensitive, so only a lowercase "unknown" anywhere in the pair
        // collapses the whole value.
        if (dev.contains("unknown")) {
            dev = "unknown";
        }
        return dev;
    }

    public static void setZsDev(String device) {
        dev = device;
    }

    /**
     * 设备类型
     */
    private static String devType = "android";

    public static String getZsDevType() {
        return devType;
    }

    public static void setZsDevType(String dt) {
        devType = dt;
    }

    /**
     * 屏幕尺寸
     */
    private static String screen = "";

    public static String getZsScreen(Context mContext) {
        // Height comes first and the value follows the current orientation; it is recomputed each
        // call, replacing anything set through setZsScreen.
        screen =
                mContext.getResources().getDisplayMetrics().heightPixels + "x" + mContext.getResources().getDisplayMetrics().widthPixels;
        return screen;
    }

    public static void setZsScreen(String s) {
        screen = s;
    }

    /**
     * 获取运营商名称
     */
    private static String mno = "";

    public static String getZsMno(Context mContext) {
        // Only a non-empty name is cached, so an empty result is retried on the next call.
        if (!TextUtils.isEmpty(mno)) {
            return mno;
        }

        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = manager != null ? manager.getSimOperator() : null;

        // A null SIM operator, including a missing TelephonyManager, yields an empty name.
        if (imsi == null) {
            mno = "";
        } else {
            try {
                // Percent-encodes #, ? and &; with the later space replacement, "A & B" becomes
                // "A-%26-B".
                mno = manager.getNetworkOperatorName().replace("#", "%23").replace("?", "%3F")
                        .replace("&", "%26");
            } catch (Exception e) {
                // If this throws, mno keeps its earlier empty value.
                LogUtil.e("OutilInfo", "getZsMno Exception", e);
            }
        }

        mno = mno.replace(" ", "-");
        return mno;
    }

    public static void setZsMno(String m) {
        mno = m;
    }

    /**
     * 网络类型
     */
    private static String nm = "";

    public static String getNm(Context context) {
        try {
            // A cached type is returned without checking whether the connection has since changed.
            if (!TextUtils.isEmpty(nm)) {
                return nm;
            }

            ConnectivityManager cManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager != null ? cManager.getActiveNetworkInfo() : null;
            // This no-network answer is not cached, so a later call can still detect a connection.
            if (info == null || !cManager.getBackgroundDataSetting()) {
                return "没有网络";
            }

            int netType = info.getType();
            int netSubtype = info.getSubtype();

            if (netType == ConnectivityManager.TYPE_WIFI) {
                nm = "wifi";
            } else {
                // Non-Wi-Fi connections are classed by subtype alone; a type such as Ethernet with
                // an unlisted subtype maps to "unknown".
                nm = getNetworkClass(netSubtype);
            }
            return nm;
        } catch (Exception e) {
            LogUtil.e("OutilInfo", "getNm Exception", e);
        }
        return "";
    }

    public static void setZsNm(String n) {
        nm = n;
    }

    public static void setImeiOrOaid(Context context) {
        // OAID lookups start first because they run asynchronously and do not depend on the IMEI
        // result.
        setOaId(context);
        if (setImei(context)) {
            // setImei returns true when IMEI work is finished or skipped, and false when it still
            // needs a permission or a value.
            SPUtils.put(context, "first_open", false);
        }
    }

    private static boolean setImei(Context context) {
        Properties multiProperties = MultiConfigHelper.getMultiFile(context);
        // Defaults to "0" when the key is absent, keeping the IMEI path enabled.
        String removePermissions = multiProperties.getProperty("remove_permissions", "0");
        //为1表示移除敏感权限，0表示保留权限
        if ("1".equals(removePermissions)) {
            LogUtil.d("setImei", "removePermissions: true");
            return true;
        }

        LogUtil.d("setImei", "imei: " + GameInfo.getInstance().getImei());
        // Any value other than "0x00" counts as an IMEI already known, so no read is done.
        if (!GameInfo.getInstance().getImei().equals("0x00")) {
            return true;
        }

        // From Android 10 the IMEI is not read at all, and the step counts as done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.d("setImei", "Android 10+ skip imei");
            return true;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // A permission request needs an Activity; with any other Context the method only
            // reports false.
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_PHONE_STATE}, OutilString.REQUEST_READ_PHONE_STATE);
            }
            return false;
        } else {
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager == null) {
                    return false;
                }
                String imei;
                // From Android O, getImei is tried first and getMeid is the fallback for devices
                // that report none; older releases use getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = telephonyManager.getImei();
                    if (TextUtils.isEmpty(imei)) {
                        imei = telephonyManager.getMeid();
                    }
                } else {
                    imei = telephonyManager.getDeviceId();
                }

                if (!TextUtils.isEmpty(imei)) {
                    LogUtil.e("IMEI 不为空：" + imei);
                    GameInfo.getInstance().setImei(imei);
                    SPUtils.put(context, "ry_imei", imei);
                    return true;
                } else {
                    LogUtil.e("IMEI 为空");
                }
            } catch (Exception e) {
                LogUtil.e("OutilInfo", "setImei", e);
            }
        }
        return false;
    }

    /**
     * 通过第三方 OAID SDK 及 ads-identifier 可选依赖获取 oaid，未引入依赖时跳过。
     */
    private static void setOaId(Context context) {
        // Once GameInfo reports OAID work as over, all three lookups are skipped.
        if (GameInfo.getInstance().isOaidOver()) {
            LogUtil.c("splash Oaid skip：" + GameInfo.getInstance().getOaId());
            return;
        }

        LogUtil.d("setOaId", "start optional ads-identifier dependency check");
        try {
            // Up to three sources may call GameInfo.setOaId, and the value left behind comes from
            // whichever non-empty result arrives last; only this callback also saves it to
            // "ry_oaid".
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(String s) {
                    LogUtil.c("尝试使用第三方 OAID SDK");
                    if (!TextUtils.isEmpty(s)) {
                        LogUtil.c("尝试获取第三方 OAID：" + s);
                        GameInfo.getInstance().setOaId(s);
                        SPUtils.put(context, "ry_oaid", s);
                    }
                }

                @Override
                public void onOAIDGetError(Exception e) {
                    LogUtil.e("第三方 OAID SDK error", e);
                }
            });
        } catch (Exception e) {
            LogUtil.e("第三方 OAID", "Exception", e);
        }

        boolean huaweiDependencyPresent = OptionalAdvertisingIdClient.isHuaweiClientPresent();
        LogUtil.d("setOaId", "huawei ads-identifier dependency present: " + huaweiDependencyPresent);
        if (huaweiDependencyPresent) {
            // Runs on its own thread so the blocking vendor lookup stays off the caller's thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        OptionalAdvertisingIdClient.Info info = OptionalAdvertisingIdClient.getHuaweiInfo(context);

                        // A null info or an empty id leaves the current OAID untouched.
                        if (null != info) {
                            if (!TextUtils.isEmpty(info.getId())) {
                                GameInfo.getInstance().setOaId(info.getId());
                            }
                            LogUtil.c("huawei id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                        } else {
                            LogUtil.c("huawei OAID info == null");
                        }
                    } catch (Exception e) {
                        LogUtil.e("huawei OAID", "Exception", e);
                    }
                }
            }.start();
        } else {
            LogUtil.d("setOaId", "skip huawei AdvertisingIdClient because dependency is missing");
        }

        boolean honorDependencyPresent = OptionalAdvertisingIdClient.isHonorClientPresent();
        LogUtil.d("setOaId", "honor ads-identifier dependency present: " + honorDependencyPresent);
        if (honorDependencyPresent) {
            // Same pattern as the Huawei lookup, run on a separate thread that may race with it.
            new Thread() {
                @Override
                public void run() {
                    try {
                        OptionalAdvertisingIdClient.Info info = OptionalAdvertisingIdClient.getHonorInfo(context);

                        if (null != info) {
                            if (!TextUtils.isEmpty(info.getId())) {
                                GameInfo.getInstance().setOaId(info.getId());
                            }
                            LogUtil.c("hihonor id=" + info.getId() + ", isLimitAdTrackingEnabled=" + info.isLimitAdTrackingEnabled());
                        } else {
                            LogUtil.c("hihonor OAID info == null");
                        }

                    } catch (Exception e) {
                        LogUtil.e("hihonor OAID", "Exception", e);
                    }
                }
            }.start();
        } else {
            LogUtil.d("setOaId", "skip honor AdvertisingIdClient because dependency is missing");
        }
    }

    /**
     * Trims and lowercases before matching, so " NULL " is rejected.
     */
    private static boolean isInvalidDid(String id) {
        if (TextUtils.isEmpty(id)) {
            return true;
        }
        String lowerId = id.trim().toLowerCase(Locale.US);
        // contains("00000") catches runs of five or more zeros; matches("0+") also catches short
        // all-zero ids such as "0" or "0000".
        return lowerId.contains("00000") || lowerId.matches("0+") || lowerId.contains("unknown") || lowerId.contains("null");
    }

    /**
     * Builds a name-based UUID from device values, so the same inputs always give the same id.
     * Locale, time zone and the user-set device, Bluetooth and input-method names are part of the
     * seed, so changing any of them gives a different id.
     */
    private static String buildStableFallbackDid(Context context) {
        StringBuilder seed = new StringBuilder();

        appendSeed(seed, Build.MANUFACTURER);
        appendSeed(seed, Build.BRAND);
        appendSeed(seed, Build.MODEL);
        appendSeed(seed, Build.DEVICE);
        appendSeed(seed, Build.PRODUCT);
        appendSeed(seed, Build.HARDWARE);
        appendSeed(seed, Build.BOARD);
        appendSeed(seed, Build.BOOTLOADER);
        appendSeed(seed, Build.FINGERPRINT);
        appendSeed(seed, Build.DISPLAY);
        appendSeed(seed, Build.ID);
        appendSeed(seed, Build.TYPE);
        appendSeed(seed, Build.VERSION.RELEASE);
        appendSeed(seed, String.valueOf(Build.VERSION.SDK_INT));
        appendSeed(seed, getScreenSeed(context));
        appendSeed(seed, Locale.getDefault().toLanguageTag());
        appendSeed(seed, TimeZone.getDefault().getID());
        appendSeed(seed, getAbiSeed());
        appendSeed(seed, getSystemDeviceName(context));
        appendSeed(seed, getBluetoothName(context));
        appendSeed(seed, getDefaultInputMethod(context));

        LogUtil.d("did seed:" + seed);
        // nameUUIDFromBytes yields a type 3 UUID; removing its dashes leaves 32 hex characters.
        String uuid = UUID.nameUUIDFromBytes(seed.toString().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        // The game id is part of the result, so different games on one device get different ids
        // from the same seed.
        return FALLBACK_DID_PREFIX + GameInfo.getInstance().getGameId() + "_" + uuid;
    }

    private static void appendSeed(StringBuilder seed, String value) {
        // Every field adds one separator, even when empty, so values keep their positions; without
        // it "ab" plus "c" would seed the same as "a" plus "bc".
        seed.append(value == null ? "" : value.trim()).append('|');
    }

    private static String getScreenSeed(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Ordering by size makes the seed independent of rotation: 1080 by 2340 gives "1080x2340"
        // in either orientation.
        int small = Math.min(width, height);
        int large = Math.max(width, height);
        return small + "x" + large;
    }

    private static String getAbiSeed() {
        if (Build.SUPPORTED_ABIS == null) {
            return "";
        }
        // Joined in the device's order, for example "[arm64-v8a, armeabi-v7a]".
        return Arrays.toString(Build.SUPPORTED_ABIS);
    }

    private static String getSystemDeviceName(Context context) {
        try {
            // A null setting or a failed read gives an empty string, so the seed keeps a stable
            // shape.
            String value = Settings.Global.getString(context.getContentResolver(), "device_name");
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            LogUtil.e("OutilInfo", "getSystemDeviceName Exception", e);
        }
        return "";
    }

    private static String getBluetoothName(Context context) {
        try {
            // Same empty-string handling as getSystemDeviceName.
            String value = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            LogUtil.e("OutilInfo", "getBluetoothName Exception", e);
        }
        return "";
    }

    private static String getDefaultInputMethod(Context context) {
        try {
            // Same empty-string handling; changing the default keyboard changes the seed.
            String value = Settings.Secure.getString(context.getContentResolver(), "default_input_method");
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            LogUtil.e("OutilInfo", "getDefaultInputMethod Exception", e);
        }
        return "";
    }

    /**
     * Groups mobile network subtypes into generation labels; any code not listed, including 0,
     * gives NETWORK_CLASS_UNKNOWN.
     */
    public static String getNetworkClass(int networkType) {
        switch (networkType) {
            case NETWORK_TYPE_GPRS:
            case NETWORK_TYPE_EDGE:
            case NETWORK_TYPE_CDMA:
            case NETWORK_TYPE_1xRTT:
            case NETWORK_TYPE_IDEN: {
                return NETWORK_CLASS_2_G;
            }
            case NETWORK_TYPE_UMTS:
            case NETWORK_TYPE_EVDO_0:
            case NETWORK_TYPE_EVDO_A:
            case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA:
            case NETWORK_TYPE_HSPA:
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP: {
                return NETWORK_CLASS_3_G;
            }
            case NETWORK_TYPE_LTE: {
                return NETWORK_CLASS_4_G;
            }
            case NETWORK_TYPE_NR: {
                return NETWORK_CLASS_5_G;
            }
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * These codes match TelephonyManager's network type constants of the same names and feed
     * getNetworkClass.
     */
    public static final int NETWORK_TYPE_1xRTT = 7;
    public static final int NETWORK_TYPE_CDMA = 4;
    public static final int NETWORK_TYPE_EDGE = 2;
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    public static final int NETWORK_TYPE_EVDO_A = 6;
    public static final int NETWORK_TYPE_EVDO_B = 12;
    public static final int NETWORK_TYPE_GPRS = 1;
    public static final int NETWORK_TYPE_HSDPA = 8;
    public static final int NETWORK_TYPE_HSPA = 10;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_HSUPA = 9;
    public static final int NETWORK_TYPE_IDEN = 11;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_NR = 20;
    public static final int NETWORK_TYPE_UMTS = 3;
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final String NETWORK_CLASS_5_G = "5g";
    public static final String NETWORK_CLASS_4_G = "4g";
    public static final String NETWORK_CLASS_3_G = "3g";
    public static final String NETWORK_CLASS_2_G = "2g";
    /**
     * Also returned by getZsDev-style checks elsewhere only by value; here it is the default label
     * for unlisted network codes.
     */
    public static String NETWORK_CLASS_UNKNOWN = "unknown";

}
