/*
 * A process-wide singleton holding two kinds of state. The game's configuration is loaded by
 * initGameInfo from MultiConfigHelper's properties, along with device ids saved on earlier starts.
 * Session values (the logged-in user, device ids and the current role) are written through setters
 * by other code and read by request builders such as Constant.query and DialogHelper. Every field
 * has a default, so the getters return these defaults until initGameInfo and login have run.
 */
package com.soldano.common;

import android.content.Context;

import com.peltetra.means.OutilInfo;
import com.peltetra.means.SPUtils;

import java.util.Properties;

/**
 * The game's ids, read from the settings file by initGameInfo, and the session state: the logged
 * in user, the device ids and the current role.
 */
public class GameInfo {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built object.
     */
    private static volatile GameInfo instance;

    /**
     * null until initGameInfo runs.
     */
    private Context context;
    private String version = "";
    private String gameId = "";
    private String pkId = "";
    /**
     * Defaults to "0" when the settings file has no platform entry, the same default initGameInfo
     * uses.
     */
    private String platform = "0";
    private String appId = "";
    private String channel = "";
    private String pcId = "";
    private String adId = "";
    private String adType = "";
    private String area = "";
    private String lid = "";
    private String osid = "";
    private String pdata = "";
    /**
     * Both flags are true only when the settings value is exactly "1".
     */
    private boolean h5;
    private boolean unionPlatform;

    /**
     * Session values, filled by setters during login; each stays "" until then.
     */
    private String uid = "";
    private String token = "";
    private String account = "";
    private String password = "";
    private String phone = "";
    /**
     * Starts as "0"; only the setter changes it.
     */
    private String status = "0";
    private String oufo = "";
    /**
     * -1 until setAge is called.
     */
    private int age = -1;
    private String qrCodeChangeAccountToken = "";
    /**
     * These two pairs, logintime1/2 and loginmemory1/2, are stored only through their setters and
     * returned by their getters.
     */
    private long logintime1;
    private long logintime2;
    private long loginmemory1;
    private long loginmemory2;

    /**
     * "0x00" is also the default initGameInfo reads back from the saved ry_imei, so it marks a
     * device with no saved id.
     */
    private String imei = "0x00";
    private String oaId = "";
    /**
     * Becomes true on any setOaId call, including one with an empty value, and nothing resets it.
     */
    private boolean oaidOver;
    private String mac = "";
    private String wifiIp = "";

    private String server = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "0";

    /**
     * The outer null check avoids locking after the instance exists; the inner check stops two
     * threads racing on the first call from building two instances.
     */
    public static GameInfo getInstance() {
        if (instance == null) {
            synchronized (GameInfo.class) {
                if (instance == null) {
                    instance = new GameInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any configuration getter returns real values. Calling it again reloads from
     * MultiConfigHelper's cached properties, which yields the same values.
     */
    public void initGameInfo(Context context) {
        this.context = context;
        Properties p = MultiConfigHelper.getMultiFile(context);
        version = p.getProperty("sdkVersion", "");
        gameId = p.getProperty("gameId", "");
        pkId = p.getProperty("pkId", "");
        platform = p.getProperty("platform", "0");
        appId = p.getProperty("appId", "");
        channel = p.getProperty("channel", "");
        pcId = p.getProperty("pcId", "");
        adId = p.getProperty("adId", "");
        adType = p.getProperty("adType", "");
        area = p.getProperty("area", "");
        lid = p.getProperty("lid", "");
        osid = p.getProperty("osId", "");
        pdata = p.getProperty("pdata", "");
        // Only the exact string "1" turns the flag on; "true" or "yes" leave it false.
        h5 = "1".equals(p.getProperty("h5", "0"));
        unionPlatform = "1".equals(p.getProperty("unionPlatform", "0"));
        // Device ids found on an earlier start.
        imei = (String) SPUtils.get(context, "ry_imei", "0x00");
        String savedOaid = (String) SPUtils.get(context, "ry_oaid", "");
        // An empty saved value skips setOaId, so isOaidOver stays false until the OAID is
        // supplied.
        if (!savedOaid.isEmpty()) {
            setOaId(savedOaid);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Uses the Context passed in, not the stored one, so it works before initGameInfo.
     */
    public String getAppVersion(Context context) {
        return OutilInfo.getZsGameVersion(context);
    }

    public String getVersion() {
        return version;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPkId() {
        return pkId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPcId() {
        return pcId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getArea() {
        return area;
    }

    public String getLid() {
        return lid;
    }

    public String getOsid() {
        return osid;
    }

    public String getPdata() {
        return pdata;
    }

    public boolean getH5() {
        return h5;
    }

    public boolean isUnionPlatform() {
        return unionPlatform;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setOufo(String oufo) {
        this.oufo = oufo;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getQrCodeChangeAccountToken() {
        return qrCodeChangeAccountToken;
    }

    public void setQrCodeChangeAccountToken(String token) {
        this.qrCodeChangeAccountToken = token;
    }

    public long getLogintime1() {
        return logintime1;
    }

    public void setLogintime1(long time) {
        this.logintime1 = time;
    }

    public long getLogintime2() {
        return logintime2;
    }

    public void setLogintime2(long time) {
        this.logintime2 = time;
    }

    public long getLoginmemory1() {
        return loginmemory1;
    }

    public void setLoginmemory1(long memory) {
        this.loginmemory1 = memory;
    }

    public long getLoginmemory2() {
        return loginmemory2;
    }

    public void setLoginmemory2(long memory) {
        this.loginmemory2 = memory;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * The device id sent as idfa, the same value as the IMEI.
     */
    public String getIdfa() {
        // Returns the same value as getImei, so the idfa sent and the IMEI always match.
        return imei;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
        // Marks the OAID as settled, for callers that check isOaidOver.
        oaidOver = true;
    }

    public boolean isOaidOver() {
        return oaidOver;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public void setWifiIp(String ip) {
        this.wifiIp = ip;
    }

    public String getServer() {
        return server;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Restores the same defaults as a fresh instance, including roleLevel "0" rather than "".
     */
    public void clearRoleInfo() {
        server = "";
        serverName = "";
        roleId = "";
        roleName = "";
        roleLevel = "0";
    }
}
