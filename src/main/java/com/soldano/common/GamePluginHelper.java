package com.soldano.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.soldano.common.gson.Gson;
import com.soldano.common.toast.Toaster;
import com.soldano.entity.VipFloatEntity;
import com.peltetra.core.RequestCallBack;
import com.peltetra.core.RequestManager;
import com.peltetra.core.floatview.view.FloatMenuView;
import com.peltetra.core.floatview.view.FloatViewManager;
import com.peltetra.means.OutilInfo;
import com.peltetra.means.OutilTool;
import com.peltetra.means.SPUtils;
import com.peltetra.msdk.ZSwanCore;
import com.peltetra.msdk.api.RedPacketBenefitsData;
import com.peltetra.msdk.api.RunTask;
import com.peltetra.msdk.http.RequestParams;
import com.peltetra.utils.LogUtil;
import com.calleVik.view.com.RyAgeTipsFloatDialog;
import com.calleVik.view.com.RyDialog;
import com.calleVik.view.com.RyHalfScreenWebDialog;
import com.calleVik.view.com.RyRedPacketDialog;
import com.calleVik.view.com.dialog.RySdkNetworkErrorDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session flags are plain public mutable fields reached through getInstance(); the private
 * constructor makes that method the only way to get the object.
 */
public class GamePluginHelper {
    /**
     * volatile is what makes the double-checked locking in getInstance() correct: without it
     * another thread could see a reference to an object that is not yet fully constructed.
     */
    private volatile static GamePluginHelper gamePluginHelper;
    public boolean showTestView = false;//游戏测试弹窗
    public boolean isContractChecked = false;
    public boolean showQRCodeLogin = false;
    public boolean isAllowPrivacy = false;

    public String iconUrl = "";//角色icon地址

    public boolean isShowFloatView = true;//判断是否显示浮窗 默认显示   联合登录-是否显示皮肤的浮窗

    public Boolean isSendPlatformLog = false;//是否发送平台日志，true:发送；false：不发送
    public String loginStyle = "1";    //登录方式  1 联合登录 2传统登录
    public Boolean isReviewMode = false;   //是否为审核模式 true:审核模式 false：非审核
    public int realNameLimit = 0;//在线时长闯关未实名用户在线时长限制

    public int loginCount = 0;//登录成功次数 本地登录记录
    public long lastLoginTime = 0;//上次登录时间 本地登录记录
    public boolean isLoginChange = false;//是否切换了账号
    public int unreadCount = 0;//未读消息数量 联合登录-未读消息数量doc
    public Queue<RunTask> runTasks = new LinkedList<>();

    public String isReport = "0";//(充值上报) 0:关闭 1:开启
    public int isChannelTest = 0;//(渠道测试标识) 1:渠道测试的包 其他：非渠道测试的包

    public Boolean needShowTestHint = true;//渠道测试版本弹窗
    public Boolean needFillAccount = true;  //是否默认填充账号信息
    public Boolean showUnionFloatView = false; //联运浮窗
    public Boolean isLastLoginQRCodeLogin = false;//是否为上次登录二维码登录途径
    public Boolean userHideFloatView = false;//用户是否隐藏浮窗（运营策略中）
    public String lastLoginDay = "";//最后一次登录时间（运营策略中）
    public Boolean removeBindingPhone = false;//绑定手机是否调整为非强制

    private FloatViewManager mFloatViewManager;
    private RySdkNetworkErrorDialog dialog;

    /**
     * Copy-on-write list, so showFloat can loop over it and dismiss dialogs while other code adds
     * or removes entries, without a ConcurrentModificationException.
     */
    public List<RyDialog> dialogs = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, so the age-tips dialog is always created, shown and dismissed on
     * the UI thread, whatever thread called checkAgeTips or hideAgeTips.
     */
    private final Handler ageTipsHandler = new Handler(Looper.getMainLooper());
    /**
     * Bumped by every checkAgeTips and hideAgeTips call; a queued runnable compares its captured
     * value with the current one and quits if a newer call came in. Example: checkAgeTips posts
     * with 1, hideAgeTips then sets 2, so the queued show sees 1 != 2 and does nothing.
     */
    private final AtomicLong ageTipsGeneration = new AtomicLong();

    //是否login接口返回的值
    public boolean launchByMarketGame=false;
    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static GamePluginHelper getInstance() {
        if (gamePluginHelper == null) {
            synchronized (GamePluginHelper.class) {
                if (gamePluginHelper == null) {
                    gamePluginHelper = new GamePluginHelper();
                }
            }
        }
        return gamePluginHelper;
    }

    /**
     * Stores the float manager that showFloat, showFloatView and hideFloatView depend on; until
     * this runs, those calls log or silently skip.
     */
    public void init(Context context) {
        mFloatViewManager = FloatViewManager.getFloatManager(context);
        OutilInfo.setImeiOrOaid(context);
    }

    /**
     * Shows the age-tips dialog when the "age_tips" property is anything other than "0" (the
     * default); the value must be a decimal integer, because it goes through Integer.parseInt
     * inside the posted runnable. Any earlier dialog is dismissed first, so the field keeps only
     * one live dialog.
     */
    public void checkAgeTips(Context context) {
        long generation = ageTipsGeneration.incrementAndGet();
        ageTipsHandler.post(new Runnable() {
            @Override
            public void run() {
                // 只处理最新一次请求
                if (generation != ageTipsGeneration.get()) {
                    return;
                }
                // The property is read when the runnable runs on the main thread, not at call
                // time, so it reflects the config as of that moment.
                String age_tips = MultiConfigHelper.getMultiFile(context).getProperty("age_tips", "0");
                if (age_tips != null && !"0".equals(age_tips)) {
                    LogUtil.d("age_tips--" + age_tips);
                    if (mRyAgeTipsFloatDialog != null) {
                        mRyAgeTipsFloatDialog.dismiss();
                    }
                    mRyAgeTipsFloatDialog = new RyAgeTipsFloatDialog(context, Integer.parseInt(age_tips));
                    mRyAgeTipsFloatDialog.dismiss();
                    mRyAgeTipsFloatDialog.show();
                }
            }
        });
    }

    /**
     * Hides the dialog at once when called on the main thread, and posts the hide otherwise.
     * Because it also bumps the generation, any checkAgeTips runnable still queued will find a
     * newer value and skip showing.
     */
    public void hideAgeTips() {
        final long generation = ageTipsGeneration.incrementAndGet();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (generation != ageTipsGeneration.get()) {
                    return;
                }
                if (mRyAgeTipsFloatDialog != null) {
                    mRyAgeTipsFloatDialog.dismiss();
                }
            }
        };
        // Looper.myLooper() returns null on a thread without a looper, which never equals the main
        // looper, so such callers take the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ageTipsHandler.post(runnable);
        }
    }

    /**
     * Sets isContractChecked from the time since first launch: privacy_mode "1" needs more than 24
     * hours, "2" more than 6 hours, and any other value leaves the flag untouched. Example: mode
     * "2", first open at T, call at T+7h, so 25,200,000 > 21,600,000 and the flag becomes true.
     */
    public void initPrivacy(Context context) {
        String privacyMode = MultiConfigHelper.getMultiFile(context).getProperty("privacy_mode", "0");

        if ("1".equals(privacyMode)) {
            long currentTime = System.currentTimeMillis();
            // Uses the current time as the default, so a missing key returns exactly currentTime;
            // the equality test below treats that as the first launch. The default is a long, so
            // the result is cast back to long.
            long firstOpenTime = (long) SPUtils.get(context, "first_open_time", currentTime);

            if (firstOpenTime == currentTime) {//首次打开拿不到值，需要存下打开的时间
                SPUtils.put(context, "first_open_time", currentTime);
            }

            long value = currentTime - firstOpenTime;
            LogUtil.d("firstOpenTime = " + firstOpenTime + " currentTime = " + currentTime + " 差值 = " + value + " privacyMode = " + privacyMode);

            // 24*3600*1000 = 86,400,000 still fits in an int. The comparison is strict, so a
            // difference of exactly 24 hours still gives false.
            getInstance().isContractChecked = value > 24 * 3600 * 1000;

        } else if ("2".equals(privacyMode)) {
            long currentTime = System.currentTimeMillis();
            long firstOpenTime = (long) SPUtils.get(context, "first_open_time", currentTime);

            if (firstOpenTime == currentTime) {//首次打开拿不到值，需要存下打开的时间
                SPUtils.put(context, "first_open_time", currentTime);
            }

            long value = currentTime - firstOpenTime;
            LogUtil.d("firstOpenTime = " + firstOpenTime + " currentTime = " + currentTime + " 差值 = " + value + " privacyMode = " + privacyMode);

            getInstance().isContractChecked = value > 6 * 3600 * 1000;

        }
    }

    /**
     * 初始化VIP浮窗接口
     *
     * @param context
     */
    public void initVipSdkInfo(final Context context) {

        // Fetches VIP float data. If the cache holds an entity with the same info id and the same
        // current uid, the cached object is kept and only its start time is renewed, so click
        // flags saved by showFloat survive. Otherwise the fresh entity is tagged with the uid and
        // replaces the cache. Any exception while parsing or comparing (bad JSON, a null info) is
        // caught, and then nothing is stored and no icon refresh is scheduled. Error and timeout
        // results are ignored.
        RequestManager.getInstance().getVIPSdkInfo(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String s) {
                try {
                    VipFloatEntity vipFloatEntity = new Gson().fromJson(s, VipFloatEntity.class);
                    VipFloatEntity floatEntity = SPUtils.get(context, "vip_float_entity", VipFloatEntity.class);
                    // A null cache falls to the else branch; comparing against the live uid means
                    // an account switch always replaces the cached entity.
                    if (null != floatEntity && vipFloatEntity.getInfo().getId().equals(floatEntity.getInfo().getId()) && GameInfo.getInstance().getUid().equals(floatEntity.getUid())) {
                        LogUtil.e("floatEntity", "缓存与接口相同,使用缓存数据");
                        floatEntity.setStartTime(System.currentTimeMillis());
                        SPUtils.put(context, "vip_float_entity", floatEntity);
                    } else {
                        LogUtil.e("floatEntity", "缓存与接口不相同,使用接口数据");
                        vipFloatEntity.setStartTime(System.currentTimeMillis());
                        vipFloatEntity.setUid(GameInfo.getInstance().getUid());
                        SPUtils.put(context, "vip_float_entity", vipFloatEntity);
                    }
                    // Refreshes the float icon two seconds later on the main thread, passing the
                    // current red-packet state so the VIP update does not change it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FloatMenuView.setFloatIconView(context, FloatMenuView.isRedPacketIcon);
                        }
                    }, 2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestError(String s) {
            }

            @Override
            public void onRequestTimeout(String s) {
            }
        });

    }


    /**
     * Reads "status" from the benefits response; optBoolean yields false when the key is missing.
     * When true, the red-packet icon and entrance are turned on and, if "info" is present and the
     * role level is not "0", joining is attempted; when false, both are turned off. Malformed JSON
     * is only logged.
     */
    public void initRedPacketBenefits(final Context context) {
        RequestManager.getInstance().getRedPacketBenefitsInfo(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);

                    boolean status = object.optBoolean("status");

                    if (status) {
                        /*浮窗红包福利已开启*/
                        FloatMenuView.setFloatIconView(context, true);
                        RedPacketBenefitsData.getInstance().setIsEntranceOpen(true);
                        JSONObject benefitsInfo = object.optJSONObject("info");
                        if (benefitsInfo != null) {
                            // getRoleLevel() must not return null here, since equals is called on
                            // it.
                            if (!GameInfo.getInstance().getRoleLevel().equals("0")) {
                                joinBenefit(context, benefitsInfo);
                            }
                        }

                    } else {
                        FloatMenuView.setFloatIconView(context, false);
                        RedPacketBenefitsData.getInstance().setIsEntranceOpen(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String s) {

            }

            @Override
            public void onRequestTimeout(String s) {

            }
        });
    }




    /**
     * 参加福利,展示弹窗
     *
     * @param context
     */
    public void joinBenefit(final Context context, final JSONObject benefitsInfo) {
        // An is_join of 0 (or a missing key, which optInt reads as 0) sends a join request first;
        // any other value opens the dialog directly. "id" must be a numeric string, because
        // optString returns "" for a missing key and parseInt rejects it. When the join reply has
        // status false, the server's "info" text is shown as a toast.
        int isJoin = benefitsInfo.optInt("is_join");
        boolean join = isJoin != 0;

        final int activityId = Integer.parseInt(benefitsInfo.optString("id"));//活动id

        if (!join) {
            RequestManager.getInstance().joinBenefit(activityId, new RequestCallBack() {
                @Override
                public void onRequestSuccess(String s) {
                    try {
                        JSONObject object = new JSONObject(s);

                        boolean state = object.optBoolean("status");
                        if (state) {
                            openRedPacketDialog(context, benefitsInfo);
                            RequestManager.getInstance().statisticsNode(17);//参加福利点
                        } else {
                            String info = object.optString("info");
                            Toaster.show(info);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRequestError(String s) {

                }

                @Override
                public void onRequestTimeout(String s) {

                }
            });
        } else {
            try {
                openRedPacketDialog(context, benefitsInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开动态福利弹窗
     *
     * @param context
     * @param benefitsInfo
     */
    public void openRedPacketDialog(final Context context, JSONObject benefitsInfo) throws JSONException {
        boolean isWindow = false;
        final JSONObject levelData = benefitsInfo.optJSONObject("level_data");
        if (levelData == null) return;

        JSONArray jsonArray = levelData.optJSONArray("data");
        if (jsonArray == null) return;

        Bundle data = null;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);

            int status = object.getInt("status");
            int windowJuge = object.getInt("is_window");

            if (status == 1 && windowJuge == 1) {
                isWindow = true;
                data = new Bundle();
                data.putString("money", object.getString("money"));
                data.putString("detail_title", object.getString("window_title"));
                data.putString("detail_content", object.getString("window_body"));
                data.putString("official_account", object.getString("window_account"));
                // "aid" and "id" arrive as strings and are parsed into ints; non-numeric values
                // throw NumberFormatException.
                data.putInt("benefit_id", Integer.parseInt(object.getString("aid"))); //福利id
                data.putInt("item_id", Integer.parseInt(object.getString("id")));
                break;
            }

        }

        boolean auth = ZSwanCore.getInstance().hasCertified();
        LogUtil.d("红包弹窗判断：" + "是否需要弹窗" + isWindow + "，是否实名：" + auth);

        if (isWindow && auth) {
            new RyRedPacketDialog(context, data).show();
        }


    }



    /**
     * 初始化联运游戏红包数据
     *
     * @param context
     */
    public void initRedPacket(final Context context) {
        //有区服时先发送上线，再获取红包福利数据
        if (!GameInfo.getInstance().getServer().equals("0") && !GameInfo.getInstance().getServer().equals("")) {
            RequestManager.getInstance().statisticsOnline(true, context);
        }
        initRedPacketBenefits(context);//获取福利数据
    }


    /**
     * Called from setWifiIp once the client IP (or its fallback) has been stored in GameInfo.
     */
    public interface ResultListener {
        void onResult();
    }

    /**
     * With network available, it dismisses any leftover error dialog and requests the IP; an empty
     * reply, an error or a timeout leads to one second attempt. Each request chain reaches
     * setWifiIp through whichever callback fires. Without network it shows an error dialog whose
     * retry button calls this method again, so the listener fires only after a later attempt gets
     * through.
     */
    public void initializeIp(final Context context, final boolean isFromSplash, final ResultListener resultListener) {
        if (OutilTool.isNetworkAvailable(context)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // 第一次尝试获取 IP
            RequestManager.getInstance().getWIFItimeip(new RequestCallBack() {
                @Override
                public void onRequestSuccess(String s) {
                    if (TextUtils.isEmpty(s)) {
                        // IP 为空，进行第二次尝试
                        initializeIpSecond(context, resultListener, isFromSplash);
                    } else {
                        // 获取到 IP 后设置并回调
                        setWifiIp(context, s, resultListener, isFromSplash);
                    }
                }

                @Override
                public void onRequestError(String s) {
                    LogUtil.e("IP Request Error");
                    initializeIpSecond(context, resultListener, isFromSplash);
                }

                @Override
                public void onRequestTimeout(String s) {
                    LogUtil.e("IP Request Timeout");
                    initializeIpSecond(context, resultListener, isFromSplash);
                }
            }, false);

        } else {
            LogUtil.e("网络异常，无法获取 IP");

            // Kept in a field so the next call can dismiss it if it is still showing; the click
            // handler reads the field, which holds this same dialog.
            dialog = new RySdkNetworkErrorDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // 用户点击重试后再次获取 IP
                    initializeIp(context, isFromSplash, resultListener);
                }
            });

            dialog.show();
        }
    }

    // 第二次尝试获取 IP
    private void initializeIpSecond(final Context context, final ResultListener resultListener, final boolean isFromSplash) {
        RequestManager.getInstance().getWIFItimeip(new RequestCallBack() {
            @Override
            public void onRequestSuccess(String s) {
                // 获取到 IP 后设置并回调
                setWifiIp(context, s, resultListener, isFromSplash);
            }

            @Override
            public void onRequestError(String s) {
                LogUtil.e("2nd IP Request Error (Inside Timeout)");
                // 第二次也失败，仍然回调
                setWifiIp(context, null, resultListener, isFromSplash);
            }

            @Override
            public void onRequestTimeout(String s) {
                LogUtil.e("2nd IP Request Timeout (Inside Timeout)");
                // 第二次也超时，仍然回调
                setWifiIp(context, null, resultListener, isFromSplash);
            }
        }, false);
    }

    // 设置 IP 并执行回调操作
    private void setWifiIp(final Context context, String s, final ResultListener resultListener, boolean isFromSplash) {
        // The IP is stored before the listener fires, so the listener already sees it.
        // statisticsInit runs only when the session was neither started from the market game nor
        // from the splash path, and its flag is true only when open_delay is "1". A stored SDK
        // error, if any, is sent last.
        String openDelay = MultiConfigHelper.getMultiFile(context).getProperty("open_delay", "0");

        if (TextUtils.isEmpty(s)) {
            s = "0.0.0.0";
        }
        GameInfo.getInstance().setWifiIp(s);

        if (resultListener != null) {
            resultListener.onResult();
        }

        LogUtil.d("GamePluginHelper", "initBySplash: " + GamePluginHelper.getInstance().launchByMarketGame);

        // launchByMarketGame false isFromSplash false
        if (!GamePluginHelper.getInstance().launchByMarketGame && !isFromSplash) {
            RequestManager.getInstance().statisticsInit(null, "1".equals(openDelay));
        }

        RequestParams sdkError = SPUtils.getSdkError(context);
        if (sdkError != null) {
            RequestManager.getInstance().sendErrorLog(context, GameInfo.getInstance().getPlatform(), sdkError);
        }
    }

    //充值时，需要传入的参数
    public void payMapSet(HashMap<String, String> hashMap) {
        hashMap.put("game", GameInfo.getInstance().getGameId());
        hashMap.put("userIP", GameInfo.getInstance().getWifiIp());
        hashMap.put("pid", GameInfo.getInstance().getPlatform());
        hashMap.put("cid", GameInfo.getInstance().getChannel());
        hashMap.put("areaid", GameInfo.getInstance().getArea());
        hashMap.put("pdata", GameInfo.getInstance().getPdata());
        hashMap.put("aid", GameInfo.getInstance().getAdId());
        hashMap.put("atype", GameInfo.getInstance().getAdType());
        hashMap.put("token", GameInfo.getInstance().getToken());
        hashMap.put("account",  GameInfo.getInstance().getAccount());
        hashMap.put("uid", GameInfo.getInstance().getUid());
        hashMap.put("pkid", GameInfo.getInstance().getPkId());
        hashMap.put("pcid", GameInfo.getInstance().getPcId());
        hashMap.put("lid", GameInfo.getInstance().getLid());
        hashMap.put("mac", GameInfo.getInstance().getMac());
    }

    /**
     * Posted to the main looper because view work must run on the UI thread. It looks up the
     * manager from the given context each time instead of using the field set by init.
     */
    public void showFloatMsg(final Context context, final String typeImg, final String content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getFloatManager(context).showFloatMsg(context, typeImg, content);
            }
        });
    }

    public void hideFloatMsg(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FloatViewManager.getFloatManager(context).hideFloatMsg();
            }
        });
    }

    /**
     * The null check runs inside the posted runnable, so the field is read on the main thread when
     * the post executes, and the call does nothing before init.
     */
    public void showFloatView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFloatViewManager != null) {
                    mFloatViewManager.showFloatView();
                }

            }
        });
    }

    public void hideFloatView() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFloatViewManager != null) {
                    mFloatViewManager.hideFloatView();
                }
            }
        });
    }

    /**
     * Installs the float click handler and then shows the float on the caller's thread. On each
     * click the target URL is chosen in this order: the cached B icon, the cached A icon, a
     * one-time vipUrl, the message center when showUnionFloatView is set, and otherwise the user
     * center. Before the new half-screen web dialog opens, any such dialog held in dialogs is
     * dismissed.
     */
    public void showFloat(final Context context) {
        if (null == mFloatViewManager) {
            LogUtil.d("mFloatViewManager == null");
            return;
        }

        mFloatViewManager.setOnFloatClickListener(new FloatViewManager.OnFloatClickListener() {

            @Override
            public void onClick(int floatType) {
                String url = "";
                VipFloatEntity floatEntity = SPUtils.get(context, "vip_float_entity", VipFloatEntity.class);

                if (floatEntity != null && floatEntity.needShowBIcon()) {
                    url = floatEntity.getInfo().getbInfo().getJump_url();
                    LogUtil.d("打开B url - " + url);
                    // Saving the click flag back to the cache and redrawing the icon records that
                    // this icon was opened; initVipSdkInfo keeps the flag as long as the info id
                    // and uid are unchanged.
                    floatEntity.setFloatBClickFlag(true);
                    SPUtils.put(context, "vip_float_entity", floatEntity);
                    FloatMenuView.setFloatIconView(context, FloatMenuView.isRedPacketIcon);
                } else if (floatEntity != null && floatEntity.needShowAIcon()) {
                    url = floatEntity.getInfo().getaInfo().getJump_url();
                    LogUtil.d("打开A url - " + url);
                    floatEntity.setFloatAClickFlag(true);
                    SPUtils.put(context, "vip_float_entity", floatEntity);
                    FloatMenuView.setFloatIconView(context, FloatMenuView.isRedPacketIcon);
                } else if (openVipUrl && !TextUtils.isEmpty(vipUrl)) {
                    LogUtil.d("打开 VIP URL");
                    url = vipUrl;
                    // Cleared after use, so only the next click after vipUrl is set opens it;
                    // later clicks fall through to the message or user center.
                    openVipUrl = false;
                } else if (GamePluginHelper.getInstance().showUnionFloatView) {
                    LogUtil.d("打开消息中心");
                    url = Constant.getMessageCenterUrl();
                } else {
                    LogUtil.d("打开个人中心");
                    url = Constant.getUserCenterUrl();
                }
                for (Dialog dialog : dialogs) {
                    if (dialog instanceof RyHalfScreenWebDialog) {
                        dialog.dismiss();
                    }
                }
                RyHalfScreenWebDialog dialog = new RyHalfScreenWebDialog(context, url);
                if (!dialog.isShowing()) {
                    dialog.show();
                }

            }
        });
        mFloatViewManager.showFloatView();

    }

    /**
     * Only touched inside runnables running on the main looper, from checkAgeTips and hideAgeTips.
     */
    private RyAgeTipsFloatDialog mRyAgeTipsFloatDialog;

    /**
     * Set together with vipUrl to route the next float click to that URL; a null or empty vipUrl
     * makes the click skip this branch even while the flag is true.
     */
    public boolean openVipUrl = false;

    public String vipUrl = null;
    private GamePluginHelper() {

    }
}
