/*
 * Reads and writes the app's default SharedPreferences. The Object get picks its typed getter from
 * the default's class. put picks its putter from the value's class, removes the key on null and
 * stores any other object as JSON, which the Class-typed get parses back. The last user and the
 * account list are kept as such JSON. The SDK error is a JSON string that getSdkError turns into
 * RequestParams. Every write goes through put and ends with apply.
 */
package com.peltetra.means;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.soldano.common.gson.Gson;
import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.UserInfoBean;
import com.peltetra.msdk.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The app's default SharedPreferences: values typed by their default or value, other objects as
 * JSON, the last user, the saved account list and a stored SDK error.
 */
public class SPUtils {
    private static final String KEY_LAST_USER = "ry_last_user";
    private static final String KEY_USER_LIST = "ry_user_list";
    private static final String KEY_SDK_ERROR = "ry_sdk_error";

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The default's class decides the getter, so a value of another type under the key makes
     * SharedPreferences throw ClassCastException. A String default, a null default or any other
     * class reads a string, with the default turned into text by toString.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * A missing key and an empty string both give null before Gson is asked to parse anything.
     */
    public static <T> T get(Context context, String key, Class<T> type) {
        String json = sp(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    /**
     * A null value fails every instanceof test and reaches remove, so put(key, null) deletes the
     * key. apply writes to disk asynchronously, but the in-memory preferences change at once, so a
     * following get in this process sees the new value.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            // For example, the UserInfoBean[] from putUserToList is stored here as a JSON array
            // string.
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * Never null: with no saved login every field is empty.
     */
    public static UserInfo getLastUser(Context context) {
        UserInfo userInfo = get(context, KEY_LAST_USER, UserInfo.class);
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static void putLastUser(Context context, String account, String password, String phone, String token, String uid) {
        // The UserInfo constructor turns each null argument into "", so a user saved here has no
        // null fields.
        put(context, KEY_LAST_USER, new UserInfo(account, password, phone, token, uid));
    }

    public static List<UserInfoBean> getUserList(Context context) {
        UserInfoBean[] users = get(context, KEY_USER_LIST, UserInfoBean[].class);
        // The result is copied into an ArrayList because Arrays.asList is fixed-size, and
        // putUserToList removes and inserts on it.
        return users == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(users));
    }

    /**
     * The account goes to the head of the list, replacing its earlier entry.
     */
    public static void putUserToList(Context context, UserInfoBean userInfoBean) {
        List<UserInfoBean> users = getUserList(context);
        // Every entry with the same account is dropped, not only the first. TextUtils.equals
        // treats two null accounts as equal. Example: list [b, a, c] with a new a becomes [b, c],
        // then [a, b, c].
        Iterator<UserInfoBean> iterator = users.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getAccount(), userInfoBean.getAccount())) {
                iterator.remove();
            }
        }
        users.add(0, userInfoBean);
        // Stored as an array so that get with UserInfoBean[].class can read it back.
        put(context, KEY_USER_LIST, users.toArray(new UserInfoBean[0]));
    }

    /**
     * The SDK error kept under its key as a JSON object of parameters, or null when none is
     * stored.
     */
    public static RequestParams getSdkError(Context context) {
        // The "" default makes get use getString, so a missing key gives "" and then null.
        String json = (String) get(context, KEY_SDK_ERROR, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            RequestParams params = new RequestParams();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns each value into text, so a number 5 becomes "5". Any parsing
                // failure makes the method return null.
                params.put(key, object.optString(key));
            }
            return params;
        } catch (Exception e) {
            return null;
        }
    }
}
