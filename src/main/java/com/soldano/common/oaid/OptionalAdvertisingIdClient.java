/*
 * Reads Huawei or Honor advertising identifiers by loading each vendor's AdvertisingIdClient class
 * by name at runtime, so neither library is needed at compile time. Presence checks only load the
 * class. Availability checks call the client's static isAdvertisingIdAvailable(Context). The info
 * getters call the static getAdvertisingIdInfo(Context) and copy the vendor result into an Info.
 * The check methods catch every Throwable and return false, while the info getters pass reflection
 * and vendor exceptions on to the caller.
 */
package com.soldano.common.oaid;

import android.content.Context;

import com.peltetra.utils.LogUtil;

import java.lang.reflect.Method;

/**
 * 可选广告标识客户端适配器。
 *
 * <p>该类不编译期依赖华为 HMS Ads 或荣耀 Ads 标识 AAR，运行期通过反射识别厂商能力。</p>
 */
public final class OptionalAdvertisingIdClient {

    private static final String TAG = "OptionalAdsId";
    private static final String HUAWEI_CLIENT = "com.huawei.hms.ads.identifier.AdvertisingIdClient";
    private static final String HONOR_CLIENT = "com.hihonor.ads.identifier.AdvertisingIdClient";

    /**
     * Immutable copy of a vendor result. The id is null when the vendor value is missing or is not
     * a String.
     */
    public static final class Info {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        private Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    private OptionalAdvertisingIdClient() {
    }

    public static boolean isHuaweiClientPresent() {
        return isClassPresent("huawei", HUAWEI_CLIENT);
    }

    public static boolean isHonorClientPresent() {
        return isClassPresent("honor", HONOR_CLIENT);
    }

    public static boolean isHuaweiAvailable(Context context) {
        return isAdvertisingIdAvailable("huawei", HUAWEI_CLIENT, context);
    }

    public static boolean isHonorAvailable(Context context) {
        return isAdvertisingIdAvailable("honor", HONOR_CLIENT, context);
    }

    /**
     * Returns null when the vendor call returns null. A missing class or method, or a failure
     * inside the vendor call, is thrown to the caller. The presence check in the first log line
     * loads the class once more, only to record whether it exists.
     */
    public static Info getHuaweiInfo(Context context) throws Exception {
        LogUtil.d(TAG, "getHuaweiInfo: start, dependencyPresent=" + isHuaweiClientPresent());
        Object info = getAdvertisingIdInfo(HUAWEI_CLIENT, context);
        if (info == null) {
            LogUtil.d(TAG, "getHuaweiInfo: result info is null");
            return null;
        }
        // Huawei exposes the values through public no-argument getters.
        Info adsInfo = new Info(
                getStringMethod(info, "getId"),
                getBooleanMethod(info, "isLimitAdTrackingEnabled")
        );
        LogUtil.d(TAG, "getHuaweiInfo: success, idEmpty=" + isEmpty(adsInfo.getId())
                + ", limitAdTrackingEnabled=" + adsInfo.isLimitAdTrackingEnabled());
        return adsInfo;
    }

    public static Info getHonorInfo(Context context) throws Exception {
        LogUtil.d(TAG, "getHonorInfo: start, dependencyPresent=" + isHonorClientPresent());
        Object info = getAdvertisingIdInfo(HONOR_CLIENT, context);
        if (info == null) {
            LogUtil.d(TAG, "getHonorInfo: result info is null");
            return null;
        }
        // Honor exposes the values as public fields rather than getters, so they are read with
        // getField. A missing field throws NoSuchFieldException.
        Info adsInfo = new Info(
                getStringField(info, "id"),
                getBooleanField(info, "isLimit")
        );
        LogUtil.d(TAG, "getHonorInfo: success, idEmpty=" + isEmpty(adsInfo.getId())
                + ", limitAdTrackingEnabled=" + adsInfo.isLimitAdTrackingEnabled());
        return adsInfo;
    }

    private static boolean isClassPresent(String vendor, String className) {
        try {
            // forName also initializes the class. Catching Throwable rather than
            // ClassNotFoundException also turns NoClassDefFoundError or
            // ExceptionInInitializerError into false.
            Class.forName(className);
            LogUtil.d(TAG, vendor + " ads-identifier dependency present: " + className);
            return true;
        } catch (Throwable throwable) {
            LogUtil.d(TAG, vendor + " ads-identifier dependency missing: " + className
                    + ", reason=" + throwable.getClass().getSimpleName());
            return false;
        }
    }

    private static boolean isAdvertisingIdAvailable(String vendor, String className, Context context) {
        try {
            Class<?> clientClass = Class.forName(className);
            Method method = clientClass.getMethod("isAdvertisingIdAvailable", Context.class);
            // The null receiver works only for a static method. Otherwise invoke throws
            // NullPointerException, which the catch below turns into false.
            Object result = method.invoke(null, context);
            // A null or non-Boolean result counts as unavailable.
            boolean available = result instanceof Boolean && ((Boolean) result).booleanValue();
            LogUtil.d(TAG, vendor + " AdvertisingIdClient.isAdvertisingIdAvailable=" + available);
            return available;
        } catch (Throwable throwable) {
            LogUtil.d(TAG, vendor + " AdvertisingIdClient unavailable: " + className
                    + ", reason=" + throwable.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Unlike the availability check, nothing is caught here. A failure thrown by the vendor method
     * arrives wrapped in InvocationTargetException.
     */
    private static Object getAdvertisingIdInfo(String className, Context context) throws Exception {
        LogUtil.d(TAG, "invoke getAdvertisingIdInfo: " + className);
        Class<?> clientClass = Class.forName(className);
        Method method = clientClass.getMethod("getAdvertisingIdInfo", Context.class);
        return method.invoke(null, context);
    }

    private static String getStringMethod(Object target, String methodName) throws Exception {
        // getMethod finds only public methods, including inherited ones. A missing getter throws
        // NoSuchMethodException.
        Method method = target.getClass().getMethod(methodName);
        Object value = method.invoke(target);
        return value instanceof String ? (String) value : null;
    }

    private static boolean getBooleanMethod(Object target, String methodName) throws Exception {
        Method method = target.getClass().getMethod(methodName);
        Object value = method.invoke(target);
        // A null or non-Boolean value yields false, the same as an explicit "not limited".
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    private static String getStringField(Object target, String fieldName) throws Exception {
        java.lang.reflect.Field field = target.getClass().getField(fieldName);
        Object value = field.get(target);
        return value instanceof String ? (String) value : null;
    }

    private static boolean getBooleanField(Object target, String fieldName) throws Exception {
        java.lang.reflect.Field field = target.getClass().getField(fieldName);
        Object value = field.get(target);
        return value instanceof Boolean && ((Boolean) value).booleanValue();
    }

    private static boolean isEmpty(String value) {
        // Logs report only whether the id is empty, never its value.
        return value == null || value.length() == 0;
    }
}
