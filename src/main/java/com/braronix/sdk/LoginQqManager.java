/*
 * Wraps a single Tencent QQ login object. initLogin creates it from an app id read from the
 * "qqAppId" asset, and login and logout act on it only after that. login works as a toggle: it
 * starts a login with scope "all" when no session is valid, and logs out when one is.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;

import com.braronix.sdk.mvp.presenter.LoginUserNameFragmentPresenter;
import com.braronix.sdk.util.FileUitl;
import com.tencent.tauth.Tencent;

public class LoginQqManager {
    private Tencent mTencent;

    private static LoginQqManager loginQqManager;

    private LoginQqManager(){}

    public static LoginQqManager getInstance(){
        if (loginQqManager == null){
            synchronized (LoginQqManager.class){
                if (loginQqManager == null){
                    loginQqManager = new LoginQqManager();
                }
            }
        }
        return loginQqManager;
    }

    public void initLogin(Context context) {
        Tencent.setIsPermissionGranted(true);
        String qqId = FileUitl.assetFileName(context,"qqAppId");
        mTencent = Tencent.createInstance(qqId, context.getApplicationContext());
    }

    public Tencent getTencent() {
        return mTencent;
    }

    public void login(Activity activity, final LoginUserNameFragmentPresenter.LoginListener mListener){
        if (mTencent == null){
            // Before initLogin, login is a no-op and the listener is never called.
            return;
        }
        if (!mTencent.isSessionValid()){
            mTencent.login(activity, "all", mListener);
        }else {
            // With a valid session, a second call logs out instead, and the listener receives
            // nothing from this branch.
            mTencent.logout(activity);
        }
    }

    public void logout(Context context){
        if (mTencent != null && mTencent.isSessionValid()) {
            mTencent.logout(context);
        }
    }

}
