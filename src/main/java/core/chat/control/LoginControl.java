/*
 * Stores the logged-in user id and token in the "login" preferences through ABPrefsUtil. An empty
 * string means logged out, both when nothing was ever saved and after clearLogin, so callers
 * compare with "" rather than null.
 */
package core.chat.control;

import core.chat.utils.ABPrefsUtil;

/**
 * 登录信息，未登录时为 ""
 */
public class LoginControl {

    private static final String PREFS = "login";

    public static String getUserId() {
        return ABPrefsUtil.getPrefsUtil(PREFS).getString("userId", "");
    }

    public static String getToken() {
        return ABPrefsUtil.getPrefsUtil(PREFS).getString("token", "");
    }

    public static void saveToken(String token) {
        ABPrefsUtil.getPrefsUtil(PREFS).putString("token", token).commit();
    }

    public static void saveUserid(String userId) {
        ABPrefsUtil.getPrefsUtil(PREFS).putString("userId", userId).commit();
    }

    public static void clearLogin() {
        // Both keys go through one editor and are committed together in a single write.
        ABPrefsUtil.getPrefsUtil(PREFS).putString("token", "").putString("userId", "").commit();
    }
}
