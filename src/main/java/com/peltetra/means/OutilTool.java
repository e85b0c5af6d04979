package com.peltetra.means;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.soldano.common.GameInfo;
import com.peltetra.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONObject;

/**
 * Static helpers. OutilString's static initialiser calls lastIndexOf, so nothing here may touch
 * OutilString while this class initialises.
 */
public class OutilTool {
    /**
     * The backend's RSA public key (X.509, Base64); passwords leave the device encrypted with it.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCqPHTBgp6JC26hyFnP6+R0CLymrOc9C7X8I6lu1v4z1F9CpLqnnybnIX6Wd8xkqNmJeN27+5FmGhR3qdgOGQ7Qv+nP13OY0m6Wrj8udlkQS4Et3s3m1L8SqC4+kyVBl1hlV6BVmxGCmtlxeKd0sjbF4kUuqKHqj/k9MMEKJtShDwIDAQAB";

    public static String encryptByPublic(String plain) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("OutilTool", "encryptByPublic", e);
            return "";
        }
    }

    public static int getIdByName(String name, String type, Context context) {
        return getIdByName(name, type, context.getPackageName(), context);
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * Memory the app's heap uses now, in bytes.
     */
    public static long getMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /**
     * A fresh password for an account that one-key phone login creates.
     */
    public static String getSystemPwd() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    /**
     * The activity to draw over: the context itself when it is one, else the game's activity.
     */
    public static Context getTopActivity(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        Context gameContext = GameInfo.getInstance().getContext();
        return gameContext instanceof Activity ? gameContext : context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isSimulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Index of the occurrence-th ch counted from the end (1 = the last one), or -1.
     */
    public static int lastIndexOf(String text, char ch, int occurrence) {
        int index = text.length();
        for (int i = 0; i < occurrence; i++) {
            index = text.lastIndexOf(ch, index - 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    public static String mapToJson(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
