package com.peltetra.means;

/**
 * Endpoints that OutilString lacks, on the same host families.
 */
public class OutilString2 {
    // 云游戏登录
    public static String LOGIN_YUN_ACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiYunLogin.php";
    // VIP 浮窗配置
    public static String VIP_SDK_INFO = "https://manage.cn.sy.gamesdk.example/app/data/api/ApiGetVipSdkInfo.php";
    // 统计（TONGJI 主机）
    public static String STATISTICS_INIT = OutilString.TONGJI + "/androidInit.php";
    public static String STATISTICS_OPEN = OutilString.TONGJI + "/androidOpen.php";
    public static String STATISTICS_LOGIN = OutilString.TONGJI + "/androidLogin.php";
    public static String STATISTICS_LOGIN_POWER = OutilString.TONGJI + "/androidLoginPower.php";
    public static String STATISTICS_NODE = OutilString.TONGJI + "/androidNode.php";
    public static String STATISTICS_ONLINE = OutilString.TONGJI + "/androidOnline.php";
    public static String ERROR_LOG = OutilString.TONGJI + "/androidErrorLog.php";
}
