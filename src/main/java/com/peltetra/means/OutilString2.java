package com.peltetra.means;

/**
 * Endpoints that OutilString lacks, on the same host families.
 */
public class OutilString2 {
    // 云游戏登录
    public static String LOGIN_YUN_ACCOUNT = "https://user.cn.sy.gamesdk.example/app/main/api2/ApiYunLogin.php";
}
