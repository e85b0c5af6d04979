/*
 * Process-wide singleton that runs the device setup steps of the splash and builds the signed
 * open-statistics report. init stores the listener and asks ZsPermissionHelper for permissions.
 * That helper's result, a permission answer and a matching activity result each lead to setIdfa,
 * which waits for the network through SplashActivity.ensureNetwork and then hands the listener to
 * SplashDeviceData.initDeviceData. uploadInitStatistics flattens device fields (pdata) and game
 * fields (gdata) into sorted key=value strings, appends the timestamp, and sends the MD5 of the
 * result as the sign.
 */
package com.peltetra.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.soldano.common.GameInfo;
import com.soldano.common.ZsPermissionHelper;
import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilString;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashHandler {
    /**
     * Created eagerly and shared by every caller, so its listener field always belongs to the
     * latest init call.
     */
    private static final SplashHandler instance = new SplashHandler();

    public static SplashHandler get() {
        return instance;
    }

    /**
     * Replaced by each init call and passed on in setIdfa; a second splash overwrites the first
     * one's listener.
     */
    InitListener listener;

    public interface InitListener {
        void onSuccess();
    }

    /**
     * Nothing proceeds until the permission helper reports a result, which then calls setIdfa.
     */
    public void init(Activity activity, InitListener listener) {
        this.listener = listener;
        ZsPermissionHelper.initPermission(activity, new ZsPermissionHelper.ResultListener() {
            @Override
            public void onResult() {
                setIdfa(activity);
            }
        });
    }

    /**
     * Continues setup for a live activity. For SplashActivity it first requires a network and
     * registers itself as the retry step; it then starts device data collection with the stored
     * listener and calls OutilInfo.setImeiOrOaid.
     */
    private void setIdfa(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Other activity types skip the network check.
        if (activity instanceof SplashActivity) {
            if (!((SplashActivity) activity).ensureNetwork(() -> {
                setIdfa(activity);
            })) {
                return;
            }
        }

        SplashDeviceData.get().initDeviceData(activity, listener);
        OutilInfo.setImeiOrOaid(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult(" + requestCode + ", " + Arrays.toString(permissions) + ", " + Arrays.toString(grantResults) + ")");
        // Only REQUEST_READ_PHONE_STATE is handled, and grantResults is not read, so setIdfa runs
        // whether or not the permission was granted.
        switch (requestCode) {
            case OutilString.REQUEST_READ_PHONE_STATE:
                // When READ_PHONE_STATE is in the list, setIdfa runs once per matching entry;
                // otherwise it runs once.
                if (Arrays.asList(permissions).contains(Manifest.permission.READ_PHONE_STATE)) {
                    for (String permission : permissions) {
                        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            setIdfa(activity);
                        }
                    }
                } else {
                    setIdfa(activity);
                }
                break;
            default:
                break;

        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.d("SplashActivityResult");
        // Request code 666 on API 23 (M) or later resumes setup by calling setIdfa.
        if (requestCode == 666 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
            setIdfa(activity);
        }
    }

    /**
     * Builds the open report: pdata holds device fields and gdata holds game fields, and the sign
     * covers both plus the timestamp t1, which is also sent as rectime.
     */
    public void uploadInitStatistics(Context mContext) {

        LogUtil.e("open report", "uploadInitStatistics");
        SplashDeviceData data = SplashDeviceData.get();


        JSONObject pdata = new JSONObject();
        // Taken once, so the signed string and rectime carry the same value.
        long t1 = System.currentTimeMillis();
        try {
            pdata.put("os", data.getOs());
            pdata.put("ip", data.getIp());
            pdata.put("appver", GameInfo.getInstance().getAppVersion(mContext));
            pdata.put("screen", data.getScreenSize());
            pdata.put("osid", data.getOsId());
            pdata.put("osver", data.getAndroidVersion());
            pdata.put("mno", data.getMno());
            pdata.put("devtype", data.getDevType());
            pdata.put("dev", data.getDevice());
            pdata.put("sdkver", GameInfo.getInstance().getVersion());
            pdata.put("did", data.getAndroidId());
            pdata.put("nm", data.getNetState());
            pdata.put("idfa", GameInfo.getInstance().getImei());


            JSONObject gdata = new JSONObject();
            gdata.put("adtype", GameInfo.getInstance().getAdType());
            gdata.put("game", GameInfo.getInstance().getGameId());
            gdata.put("areaId", GameInfo.getInstance().getArea());
            gdata.put("pid", GameInfo.getInstance().getPlatform());
            gdata.put("cid", GameInfo.getInstance().getChannel());
            gdata.put("aid", GameInfo.getInstance().getAdId());


            RequestParams params = new RequestParams();
            params.put("pdata", pdata.toString());
            params.put("gdata", gdata.toString());
            params.put("rectime", t1);
            params.put("type", "open");
            params.put("pkid", GameInfo.getInstance().getPkId());
            params.put("pcid", GameInfo.getInstance().getPcId());
            params.put("lid", GameInfo.getInstance().getLid());//lid信息
            params.put("mac", data.getMac(mContext));
            params.put("appid", GameInfo.getInstance().getAppId());
            params.put("idfa2", GameInfo.getInstance().getOaId());

            // The sign input is rebuilt in key order: pdata through a TreeMap of its JSON values,
            // gdata from the same six GameInfo values put in directly.
            TreeMap<String, Object> pdataTreeMap = jsonToTreeMap(pdata);
            TreeMap<String, Object> GdataMap = new TreeMap<String, Object>();
            GdataMap.put("pid", GameInfo.getInstance().getPlatform());
            GdataMap.put("cid", GameInfo.getInstance().getChannel());
            GdataMap.put("aid", GameInfo.getInstance().getAdId());
            GdataMap.put("game", GameInfo.getInstance().getGameId());
            GdataMap.put("areaId", GameInfo.getInstance().getArea());
            GdataMap.put("adtype", GameInfo.getInstance().getAdType());
            // Example: with pdata a=1, b=2 and gdata c=3, the strings are "a=1&b=2&" and "c=3&",
            // and str is "a=1&b=2&c=3&" followed by the digits of t1.
            String pdataStr = mapToUrlStr(pdataTreeMap);
            String GdataStr = mapToUrlStr(GdataMap);
            String str = pdataStr + GdataStr + t1;
            LogUtil.d(str);//日志打印这上传的数据
            String md5 = RequestManager.getMd5(str);
            params.put("sign", md5);
            // The platform id must parse as an int; a NumberFormatException is not caught here,
            // since only JSONException is. No callback is passed, so the result is not handled.
            RequestManager.getInstance().statisticsSplashInit(Integer.parseInt(GameInfo.getInstance().getPlatform()), params, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins entries in the map's sorted key order as key=value&, leaving a trailing '&'. An empty
     * map gives an empty string, and a null value throws on toString.
     */
    private String mapToUrlStr(TreeMap<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue().toString();
            builder.append(key).append("=").append(value).append("&");
        }
        return builder.toString();
    }

    /**
     * Copies every top-level key of the JSON object into a TreeMap so the keys come out sorted;
     * nested values are kept as their JSON objects and are not flattened.
     */
    private TreeMap<String, Object> jsonToTreeMap(JSONObject object) {
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        Iterator<String> keysInRequest = object.keys();
        while (keysInRequest.hasNext()) {
            String key = keysInRequest.next();
            map.put(key, object.opt(key));

        }
        return map;
    }
}
