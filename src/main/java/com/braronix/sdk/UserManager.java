/*
 * Keeps the signed-in account's session state. Token, username, sub-username, offline time, the
 * auto-login flag and the shake flag are stored in the private "wl" SharedPreferences file. The
 * login and real-name flags, the user list and the user info live only in this process's
 * singleton. saveToken writes the session and, through saveUser, records the account with its
 * DesUtil-encoded password in UserLoginInfoDao; getLoginUserList later reads those accounts back.
 * logout resets the in-memory flags, removes the tokens and clears the user id in AppLogManager,
 * so values written by saveToken and read by the getters stay tied to this one preferences file.
 */
package com.braronix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.service.db.impl.UserLoginInfoDao;
import com.braronix.sdk.util.DesUtil;
import com.braronix.sdk.util.MgLog;

import java.util.List;

public class UserManager {
    private static final String KEY_TOKEN = "wl_token";
    private static final String KEY_DOUYIN_TOKEN = "wl_douyin_token";
    private static final String KEY_DOUYIN_OPENID = "wl_douyin_openId";
    private static final String KEY_USERNAME = "wl_username";
    private static final String KEY_SUB_USERNAME = "wl_sub_username";
    private static final String KEY_ISAUTO = "wl_isAuto_login";
    /**
     * Name of the single SharedPreferences file that every persisted value in this class is read
     * from and written to.
     */
    private static final String KEY = "wl";
    private static final String KEY_OFFLINETIME = "wl_offlinetime";
    private static UserManager mUserManager;
    private static boolean mShakeOpen;
    /**
     * Static, so a value set through any instance is seen by the static isReportDouYin; while it
     * is false, saveDouYinToken stores nothing.
     */
    private static boolean isOpenDouYinLogin;
    public static boolean isAuthBind;
    private static final String KEY_USERINFO = "wl_userinfo";
    /**
     * Not persisted: saveToken, saveAutoLogin and login set it, logout clears it, so it starts
     * false in each new process even when a token is still stored.
     */
    private boolean isLogin = false;
    private boolean isRealName = false;

    public boolean isRealName() {
        return isRealName;
    }

    public void setIsRealName(boolean isRealName) {
        this.isRealName = isRealName;
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static UserManager getInstance() {
        if (mUserManager == null) {
            synchronized (UserManager.class) {
                if (mUserManager == null) {
                    mUserManager = new UserManager();
                }
            }
        }
        return mUserManager;
    }

    private static final String KEY_SHAKE_OPEN = "wl_shake_open";


    /**
     * Writes the session values with apply(), which persists asynchronously, then records the
     * account for the quick-login list. For a quick login the account is saved only when the DAO
     * has no entry under that username, so an existing stored entry is kept; for any other login
     * it is saved again every time. The session is marked logged in last.
     */
    public void saveToken(Context mContext, boolean isQuickLogin, String token, String username, String password, String subUsername, long offlineTime) {
        AppLogManager.getInstance().setUserId(username);

        SharedPreferences preferences = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_USERNAME, username);
        editor.putLong(KEY_OFFLINETIME, offlineTime);
        editor.putString(KEY_SUB_USERNAME, subUsername);
        editor.apply();
        if (!isQuickLogin) {
            saveUser(mContext, username, password);
        } else {
            if (!UserLoginInfoDao.getInstance(mContext).findUserLoginInfoByName(username)) {
                saveUser(mContext, username, password);
            }
        }
        isLogin = true;
    }

    /**
     * Removes only the token and the two DouYin values; username, sub-username, offline time and
     * the auto-login flag stay, so getUsername still returns the last account after logout.
     */
    public void cleanToken(Context mContext) {

        SharedPreferences preferences = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_DOUYIN_TOKEN);
        editor.remove(KEY_DOUYIN_OPENID);
        editor.apply();

    }

    public void saveDouYinToken(Context mContext, String openId, String token) {
        if (isIsOpenDouYinLogin()) {
            SharedPreferences preferences = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_DOUYIN_TOKEN, token);
            editor.putString(KEY_DOUYIN_OPENID, openId);
            editor.apply();
        }
    }

    /**
     * Returns an empty string when nothing has been stored under the chosen key.
     */
    public String getUsername(Context mContext, boolean isSub) {
        SharedPreferences preferData = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (isSub) {
            return preferData.getString(KEY_SUB_USERNAME, "");
        }
        return preferData.getString(KEY_USERNAME, "");
    }

    public String getDouYinTokenId(Context mContext, boolean isOpenId) {
        SharedPreferences preferData = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (isOpenId) {
            return preferData.getString(KEY_DOUYIN_OPENID, "");
        }
        return preferData.getString(KEY_DOUYIN_TOKEN, "");
    }

    public String getUsername(Context mContext) {
        return this.getUsername(mContext, false);
    }

    public String getToken(Context mContext) {
        SharedPreferences preferData = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferData.getString(KEY_TOKEN, "");
    }

    /**
     * Returns 0 until saveToken has stored an offline time.
     */
    public long getKeyOfflinetime(Context mContext) {
        SharedPreferences preferData = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferData.getLong(KEY_OFFLINETIME, 0);
    }

    public boolean isIsOpenDouYinLogin() {
        return isOpenDouYinLogin;
    }

    public void setIsOpenDouYinLogin(boolean isOpenDouYinLogin) {
        UserManager.isOpenDouYinLogin = isOpenDouYinLogin;
    }

    public static boolean isIsAuthBind() {
        return isAuthBind;
    }

    /**
     * True only when both static flags are set, for example after setIsAuthBind(true) and
     * setIsOpenDouYinLogin(true).
     */
    public static boolean isReportDouYin() {
        return isAuthBind && isOpenDouYinLogin;

    }

    public static void setIsAuthBind(boolean isAuthBind) {
        UserManager.isAuthBind = isAuthBind;
    }


    public boolean isLogin() {
        return isLogin;
    }

    public void login() {
        isLogin = true;
    }


    public boolean isAutoLogin(Context mContext) {
        SharedPreferences preferData = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        return preferData.getBoolean(KEY_ISAUTO, false);
    }


    public void saveAutoLogin(Context mContext, boolean isAuto) {
        mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putBoolean(KEY_ISAUTO, isAuto).apply();
        // Also marks the session as logged in, for either value of isAuto.
        isLogin = true;
    }

    /**
     * The password is DES-encoded with DesUtil before it reaches the DAO; the key is the hex form
     * of DesUtil.keyValue.
     */
    private void saveUser(Context mContext, String username, String password) {
        try {
            password = DesUtil.encode(DesUtil.toHex(DesUtil.keyValue), password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UserLoginInfoDao.getInstance(mContext).saveUserLoginInfo(username, password);
    }

    public void deleteQuickUser(Context mContext, String username) {
        UserLoginInfoDao.getInstance(mContext).deleteUserLoginByName(username);
    }

    /**
     * Caps the result at the first ten entries in DAO order. subList returns a view backed by the
     * DAO's list, so removals made through it, as UserAdapter does, change that list too.
     */
    public List<UserEntity> getLoginUserList(Context mContext) {
        List<UserEntity> list = UserLoginInfoDao.getInstance(mContext).getUserLoginInfo();
        MgLog.msg("getLoginUserList:" + list.size());
        if (list != null && list.size() > 10) {
            return list.subList(0, 10);
        }
        return list;
    }

    /**
     * Order matters for callers that check isLogin: the flags are cleared before the tokens are
     * removed and before the QQ login and log user id are reset.
     */
    public void logout(Context mContext) {
        MgLog.msg("调用了logout");
        isLogin = false;
        isRealName = false;
        cleanToken(mContext);
        LoginQqManager.getInstance().logout(mContext);
        AppLogManager.getInstance().setUserId(null);
    }

    /**
     * Held only in memory; both stay null until a caller sets them and are not cleared by logout.
     */
    private UserListEntity entity;
    private UserInfoBean userInfo;

    public void setUserList(UserListEntity entity) {
        this.entity = entity;
    }

    public UserListEntity getUserList() {
        return entity;
    }


    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoBean getUserInfo() {
        return this.userInfo;
    }


    public boolean isShakeOpen() {
        return mShakeOpen;
    }

    /**
     * Loads the stored shake flag into the static field; until this or setShakeOpen runs,
     * isShakeOpen returns false.
     */
    public void initShakeOpenStatus(Context mContext) {
        mShakeOpen = mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).getBoolean(KEY_SHAKE_OPEN, false);
    }

    /**
     * Updates the static field and the stored value together, so later initShakeOpenStatus calls
     * read back the same value.
     */
    public void setShakeOpen(boolean shakeOpen, Context mContext) {
        mShakeOpen = shakeOpen;
        mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHAKE_OPEN, shakeOpen).apply();
    }

}
