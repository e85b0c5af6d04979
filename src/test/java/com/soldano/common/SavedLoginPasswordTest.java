/*
 * Checks the order in which SavedLoginPassword.resolve picks a password for an account. A password
 * the caller passes in is used as it is. Otherwise the account's real password from the saved list
 * is used. Otherwise the last user's password is used, but only when that user is the same
 * account, even if it is the placeholder. Failing all of these, the result is an empty string.
 */
package com.soldano.common;

import static org.junit.Assert.assertEquals;

import com.peltetra.msdk.api.UserInfo;
import com.peltetra.msdk.api.UserInfoBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SavedLoginPasswordTest {
    /**
     * Saved entries carrying this placeholder count as having no real password.
     */
    private static final String PLACEHOLDER = Constant.getTokenDefPassword();

    private static UserInfoBean saved(String account, String password) {
        UserInfoBean bean = new UserInfoBean();
        bean.setAccount(account);
        bean.setUpwd(password);
        return bean;
    }

    @Test
    public void savedRealPasswordThenLastUsersThenPlaceholder() {
        UserInfo last = new UserInfo("p1", "last-pw", "", "tok", "7");
        List<UserInfoBean> list = Arrays.asList(saved("p1", PLACEHOLDER), saved("p2", "other"), saved("p1", "list-pw"));
        // p1's placeholder entry is passed over, and the p2 entry never matches.
        assertEquals("list-pw", SavedLoginPassword.resolve("p1", null, last, list));

        list = Arrays.asList(saved("p1", PLACEHOLDER), saved("p2", "other"));
        assertEquals("last-pw", SavedLoginPassword.resolve("p1", null, last, list));

        UserInfo lastWithoutPassword = new UserInfo("p1", PLACEHOLDER, "", "tok", "7");
        // The last user's placeholder is still returned, because it is the last choice before the
        // empty string.
        assertEquals(PLACEHOLDER, SavedLoginPassword.resolve("p1", null, lastWithoutPassword, list));

        assertEquals("", SavedLoginPassword.resolve("p3", null, last, list));
        // A password the caller passes in is kept as it is, even when empty.
        assertEquals("", SavedLoginPassword.resolve("p1", "", last, list));
        // An empty account with an empty list gives an empty string.
        assertEquals("", SavedLoginPassword.resolve("", null, last, Collections.emptyList()));
    }
}
