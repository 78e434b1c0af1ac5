/*
 * Holds the string keys, codes and shared runtime values for the SDK. These include fully
 * qualified screen class names, presenter keys, resource type names, extra keys, payment result
 * codes and payment parameter names. It also holds mutable process-wide state such as the app
 * state, oaid, base URLs, phone, verify code, check token and app id. All static final primitives
 * and string literals here are compile-time constants, so callers get them inlined at compile
 * time.
 */
package com.braronix.sdk.util;

public class Constants {

    // fragment
    public static final String FRAGMENT_LOGINUSER = "com.braronix.sdk.ui.LoginUserNameFragment";

    //fragment1
    public static final String FRAGMENT_REGISTER = "com.braronix.sdk.ui.RegisterFragment";
    public static final String FRAGMENT_REGISTER_SETTING_PASSWORD = "com.braronix.sdk.ui.RegisterSettingPasswordFragment";
    public static final String FRAGMENT_AUTOLOGIN = "com.braronix.sdk.ui.AutoLoginFragment";
    public static final String FRAGMENT_CERTIFICATION_FRAGMENT = "com.braronix.sdk.ui.CertificationFragment";
    public static final String FRAGMENT_BIND_PHONE = "com.braronix.sdk.ui.BindPhoneFragment";
    public static final String FRAGMENT_REGISTERPHONE = "com.braronix.sdk.ui.RegisterPhoneFragment";//注册手机号页面
    public static final String FRAGMENT_FORGET_PASSWORD = "com.braronix.sdk.ui.ForgetPasswordFragment";//忘记密码
    public static final String FRAGMENT_VERIFY_PHONE = "com.braronix.sdk.ui.VerifyPhoneFragment";//验证登录手机号
    public static final String FRAGMENT_SETTING_NEW_PASSWORD = "com.braronix.sdk.ui.SettingNewPasswordFragment";//设置新密码
    /**
     * Presenter keys are plain simple names without a package, unlike the screen entries above.
     */
    public static final String PRESENTER_AUTOLOGIN = "AutoLoginFragmentPresenter";
    public static final String PRESENTER_LOGINUSER = "LoginUserNameFragmentPresenter";
    public static final String PRESENTER_REGISTER = "RegisterFragmentPresenter";
    public static final String PRESENTER_REGISTER_SETTING_PASSWORD = "RegisterSettingPasswordFragmentPresenter";
    public static final String PRESENTER_CERTIFICATION = "CertificationFragmentPresenter";
    public static final String PRESENTER_BIND_PHONE = "BindPhoneFragmentPresenter";
    public static final String PRESENTER_REGISTER_PHONE = "RegisterPhoneFragmentPresenter";
    public static final String PRESENTER_FORGET_PASSWORD = "ForgetPasswordFragmentPresenter";
    public static final String PRESENTER_VERIFY_PHONE = "VerifyPhoneFragmentPresenter";
    public static final String PRESENTER_SETTING_NEW_PASSWORD = "SettingNewPasswordFragmentPresenter";

    // 支付主页面
    public static final String ACTIVITY_SDKMAINACTIVITY = "com.braronix.sdk.ui.SDKMainActivity";
    public static final String PRESENTER_PAY = "PayPresenter";
    public static final String PRESENTER_WEBVIEW = "WebViewPresenter";
    public static final String ACTIVITY_WEBACTIVITY = "com.braronix.sdk.ui.FloatWebActivity";
    public static final String PRESENTER_SDKMAIN = "SDKMainActivityPresenter";

    // 二维码
    public static final String ACTIVITY_QRCODE_ACTIVITY = "com.braronix.sdk.ui.QrCodeActivity";
    public static final String PRESENTER_QR_CODE = "QrCodePresenter";

    public static final String PRESENTER_LEBISELECT = "LebiPresenter";

    public static final String ACTIVITY_PAYACTIVITY = "com.braronix.sdk.ui.PayActivity";

    public static final String PRESENTER_GETPTBDESCRIBE = "GetPtbDescribePresenter";

    /**
     * The values match Android resource type names.
     */
    public final class Resouce {
        public static final String STRING = "string";
        public static final String DRAWABLE = "drawable";
        public static final String COLOR = "color";
        public static final String ID = "id";
        public static final String LAYOUT = "layout";
    }

    public static final String PAY_PACKAGENAME = "com.braronix.pay";
    public static final String ACTIVITY_FlOAT_ACTIVITY = "com.braronix.sdk.ui.FloatActivity";
    public final class WEB_EXTRA {
        public static final String KEY_ISCANCLOSE_EXTRA = "isCanClose";
        public static final String KEY_TITLE_EXTRA = "mTitle";
        public static final String KEY_URL_EXTRA = "url";
        public static final String KEY_ISDIALOG_EXTRA = "isDialog";
    }

    /**
     * These are three distinct result codes: error is -999, cancel is -1 and success is 1.
     */
    public final class PAY {
        public static final int PAY_ERROR = -999;
        public static final int PAY_CANCEL = -1;
        public static final int PAY_SUCESS = 1;
    }

    public final class WX {
        public static final String WX_PACKAGEVIEW = "packageView";
        public static final String WX_PACKAGEVALUE = "packageValue";
        public static final String WX_APPID = "appId";
        public static final String WX_PARTNERID = "partnerId";
        public static final String WX_PREPAYID = "prepayId";
        public static final String WX_NONCESTR = "nonceStr";
        public static final String WX_TIMESTAMP = "timeStamp";
        public static final String WX_ORDERID = "orderId";
        public static final String WX_SIGN = "sign";
        public static final String WFT_TOKENID = "wft_tokenId";
        public static final String WFT_NOTIFY_TYPE = "plug_notify_type";
        public static final String WX_LAUNCH_NAME = "launch_packname";

    }

    public static final String KEY_INTENT_WXPAY_MONEY = "money";
    public static final String WXPAY_CODE_RESULT = "code";
    public static final String WXPAY_MESSAGE_RESULT = "message";

    public enum AppState {
        DEBUG, RELEASE
    }

    public static final String BROADCAST_NAME = "aoy.wx.BroadcastRecevier";
    /**
     * This is shared, writable process-wide state that starts as RELEASE. The fields below are
     * also non-final and start empty or at their initial value.
     */
    public static AppState appState = AppState.RELEASE;
    public static String oaid = "";
    public static String API_BASE_TEST_URL = "http://devapi.sdk.example";
    public static String API_BASE_RELEASE_URL = "http://api.sdk.example";
    /**
     * This is not final, so reassigning it at runtime is possible, but WEB_REALNAME and WEB_USER
     * below do not follow such changes.
     */
    public static String API_BASE_URL = "https://api.sdk.example";
    public static String API_HOST_URL = "http://config.sdk.example/";
    public static String API_HOST_DEV_URL = "http://config.sdk.example/dev";

    public static boolean API_HOST_NEED_UPDATE = false;
    public static final int INTERVAL_CLICK = 1;
    public static final String APK_PROVIDER = "com.braronix.sdk.fileprovide";
    // 断点下载位置
    public static final String APK_NANME = "new_version.apk";
    // 断点下载位置
    public static final String DEX_NANME = "patch_dex.jar";
    //文件存放位置
    public static final String FILE_PATH = "atmp";
    // 是否自动登录
    public static final boolean isAutoLogin = false;
    /**
     * Since API_BASE_URL is not final, this concatenation runs once when Constants is initialized.
     * Both URLs end with token= so that a token can be appended directly.
     */
    public static final String WEB_REALNAME = API_BASE_URL + "/v1.user_center_auth/identity?token=";
    public static final String WEB_USER = API_BASE_URL + "/v1.user_center_auth/index?token=";
    public static final String INTENT_INSTALL = "application/vnd.android.package-archive";
    public static String PHONE = "";
    public static String VERIFY = "";
    public static String CHECK_TOKEN = "";
    public static String WX_APP_ID = "";

}
