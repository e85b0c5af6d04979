/*
 * Picks a password to reuse for a login attempt from saved account data; accounts match only by
 * exact, case-sensitive string equality.
 */
package com.soldano.common;

import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.UserInfoBean;

import java.util.List;

/**
 * 从保存的登录信息中解析可用的密码。
 *
 * <p>规则：
 * <ol>
 *   <li>若调用方已显式传入密码，直接使用；</li>
 *   <li>否则按优先级在已保存的多账号与最后账号中查找匹配账号的密码：
 *       <br>① 多账号中匹配且非默认占位符的密码；
 *       <br>② 最后账号（{@link UserInfo#getPassword()}）中匹配且非默认占位符的密码；
 *       <br>③ 退而求其次，使用多账号中匹配的默认占位符密码。</li>
 * </ol></p>
 */
final class SavedLoginPassword {

    private SavedLoginPassword() {
    }

    /**
     * @param account       本次登录账号的原始输入值
     * @param savedPwd      调用方传入的密码（可能为 null）
     * @param userInfo      最后一个登录账号
     * @param otherAccounts 已保存的多账号列表
     * @return 解析到的明文密码，无法解析时返回空字符串
     */
    static String resolve(String account,
                          String savedPwd,
                          UserInfo userInfo,
                          List<UserInfoBean> otherAccounts) {
        // 若调用方已显式传入（即便为空串，也视为显式传入），直接使用
        if (savedPwd != null) return savedPwd;
        // A null or empty account returns "" before any saved data is read.
        if (account == null || account.isEmpty()) return "";

        // ① 多账号中匹配的真实密码（优先）
        for (UserInfoBean other : otherAccounts) {
            // The first match in list order wins; a matching entry with a null, empty or
            // placeholder password is skipped and the search continues.
            if (account.equals(other.getAccount())
                    && other.getUpwd() != null && !other.getUpwd().isEmpty()
                    && !Constant.getTokenDefPassword().equals(other.getUpwd())) {
                return other.getUpwd();
            }
        }
        // ② 最后账号中匹配的真实密码
        if (userInfo != null && account.equals(userInfo.getAccount())
                && userInfo.getPassword() != null && !userInfo.getPassword().isEmpty()
                && !Constant.getTokenDefPassword().equals(userInfo.getPassword())) {
            return userInfo.getPassword();
        }
        // ③ 退而求其次：使用默认占位符密码
        for (UserInfoBean other : otherAccounts) {
            // Example: account "a" is listed with only the placeholder, while userInfo is "a" with
            // a real password. Pass two returns the real password, so this pass is not reached.
            if (account.equals(other.getAccount())
                    && Constant.getTokenDefPassword().equals(other.getUpwd())) {
                return other.getUpwd();
            }
        }
        return "";
    }
}
