/*
 * Reports the current role to the MuMu game event API and to the platform log, but only when
 * onCustomEvent receives "createRoleInfo" or "enterGameView". Server and role fields come from the
 * GameInfo singleton, and only the vip value comes from the event params. Each result is sent
 * twice: once as a built GameEventInfo, and once as a string map passed to RequestManager. Every
 * other lifecycle, splash, register and pay callback does nothing.
 */
package com.soldano.report.mumu;

import android.app.Activity;
import android.content.Context;

import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.soldano.common.GameInfo;
import com.soldano.report.Report;
import com.peltetra.core.RequestManager;
import com.peltetra.splash.SplashLifecycle;
import com.peltetra.utils.LogUtil;

import java.util.HashMap;

public class MumuReport implements Report, SplashLifecycle {

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRegisterEvent(Context context, HashMap<String, String> params) {

    }

    @Override
    public void onCustomEvent(Context context, String eventName, HashMap<String, String> params) {
        LogUtil.c(params.toString());
        // This logged name comes from params, while the name actually reported comes from
        // GameInfo, so the two can differ.
        LogUtil.c("Mumu角色信息上报：roleName = " + params.get("roleName"));
        HashMap<String, String> map = new HashMap<>();

        String server = GameInfo.getInstance().getServer();
        String serverName = GameInfo.getInstance().getServerName();
        String roleLevel = GameInfo.getInstance().getRoleLevel();
        String roleId = GameInfo.getInstance().getRoleId();
        String roleName = GameInfo.getInstance().getRoleName();

        GameEventInfo.GameEventInfoBuilder builder = new GameEventInfo.GameEventInfoBuilder();
        //游戏分配的角色id
        builder.roleId(roleId);
        //角色名。
        builder.roleName(roleName);
        //游戏服id
        builder.serverId(server);
        //游戏服名
        builder.serverName(serverName);
        //游戏中角色等级。
        try {
            // A null or non-numeric level, such as "12a", throws here and is only logged, so the
            // builder keeps no level. The map below still receives the raw string.
            builder.roleLevel(Integer.parseInt(roleLevel));
        } catch (Exception e) {
            LogUtil.e("Mumu onCustomEvent", "GameEventInfo", e);
        }
        //角色类型
        builder.roleType("");
        //联盟名
        builder.partyName("");
        //角色战力
        builder.powerNum(0);
        //游戏vip等级，非数字时上报0
        String gameVip = params.get("vip");
        // Only a plain digit string passes, so "-1", "" and null are all reported as 0.
        if (gameVip != null && gameVip.matches("\\d+")) {
            builder.gameVipLevel(Integer.parseInt(gameVip));
        } else {
            builder.gameVipLevel(0);
        }
        //游戏账号中拥有的货币数量
        builder.gameMoney(0);
        map.put("serverId", server);
        map.put("serverName", serverName);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("level", roleLevel);

        //创建角色或进入游戏时上报创建角色成功
        if (eventName.equals("createRoleInfo") || eventName.equals("enterGameView")) {
            builder.eventType(GameEventType.ROLE_CREATE_SUCCESS);
            map.put("eventType", "GameEventType.ROLE_CREATE_SUCCESS");
            // The context must be an Activity, or the cast throws before either upload runs.
            Api.getInstance().uploadGameEventInfo((Activity) context, builder.build());
            // Both accepted event names go to the platform log under "enterGame".
            RequestManager.getInstance().sendPlatformLog("enterGame", map);
        }
    }

    @Override
    public void onPayEvent(Context context, HashMap<String, String> params) {

    }

    @Override
    public void onApplication(Context context) {

    }

    @Override
    public void onSplashCreate(Activity activity) {

    }

    @Override
    public void onSplashRestart(Activity activity) {

    }

    @Override
    public void onSplashStart(Activity activity) {

    }

    @Override
    public void onSplashResume(Activity activity) {

    }

    @Override
    public void onSplashPause(Activity activity) {

    }

    @Override
    public void onSplashStop(Activity activity) {

    }

    @Override
    public void onSplashDestroy(Activity activity) {

    }

    /**
     * Splash callbacks need no reporting work here.
     */
    @Override
    public void onSplashInit(Activity activity) {

    }
}
