/*
 * Runs the username and password login screen. onCreateView finds the widgets by resource name,
 * wires the click and text listeners, and attaches a UserPresenter with this object as its view.
 * It then asks that presenter for a config that decides which third-party login entries and
 * register links are shown. Password, WeChat and QQ login each require the agreement checkbox to
 * be ticked before they hand off to UserPresenter. WeChat and QQ results come back through static
 * listener fields on SDKManagerPresenter, which this class overwrites, and end in
 * UserPresenter.thirdLogin with type "1" or "2".
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.LoginQqManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.account.ConfigBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.listener.OnActivityResultListener;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.listener.OnLoginWxListener;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IBaseView;
import com.braronix.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.ui.PopupWindowName;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description :用户名登陆
 */

public class LoginUserNameFragmentPresenter implements ILoginUserNameFragmentPresenter, IBaseView, IViewContract.IUserView {

    private EditText mUsernameEt;
    private EditText mPasswordEt;
    /**
     * Checkbox that isCheckedAgreement reads as acceptance of the agreement; its background is
     * swapped between the select and noselect drawables to show its state.
     */
    private CheckBox selectAutoIv;
    /**
     * Opens the saved-account dropdown; userAccount hides its parent row when there are no saved
     * users.
     */
    private ImageView mImageDownView;
    private TextView toUserNameRegisterTv;
    private View mDividerView;
    private ImageView loginWx;
    private ImageView loginQq;
    private ImageView loginDouYin;
    private LinearLayout otherHintLl;
    private LinearLayout otherLoginLl;
    private Space space;
    private Button mLoginBtn;
    private Fragment mFragment;
    private View mRootView;
    /**
     * QQ auth callback, created only when the config reports QQ login enabled; it is handed to
     * both LoginQqManager.login and Tencent.onActivityResultData.
     */
    private LoginListener mListener;
    /**
     * Null until the getConfig callback succeeds.
     */
    private ConfigBean configBean;
    private UserPresenter mUserPresenter;

    /**
     * Index of the account last picked from the dropdown, handed back to the popup on the next
     * open; it starts at 0, matching userAccount filling in the first saved user.
     */
    private int defaultPosition = 0;

    @Override
    public void onCreateView(Fragment fragment, View root, Bundle savedInstanceState) {
        this.mRootView = root;
        this.mFragment = fragment;
        // initView reads mFragment rather than its argument, so the two assignments above must
        // come first.
        initView(fragment, root);
        mUserPresenter = new UserPresenter();
        // Attaching this object lets UserPresenter call back into showToast, close and getContext.
        mUserPresenter.attachView(this);
        if (UserManager.getInstance().isIsOpenDouYinLogin()) {
            // The cast needs the fragment to be attached to an Activity at this point.
            mUserPresenter.registerDouYin((Activity) getContext());
        }
        // Fetched last so the callback can touch widgets that initView has already found.
        getConfig(root.getContext());
    }


    /**
     * On failure nothing is changed, so the layout keeps its XML visibility defaults and
     * configBean stays null.
     */
    private void getConfig(Context context) {
        mUserPresenter.getConfig(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object data) {
                if (isSuccess) {
                    configBean = (ConfigBean) data;
                    // The whole third-party block is hidden only when QQ, WeChat and Douyin are
                    // all off; the spacer takes its place so the layout keeps its height.
                    if (!configBean.isOpenQqLogin() && !configBean.isOpenWxLogin() && !UserManager.getInstance().isIsOpenDouYinLogin()) {
                        otherHintLl.setVisibility(View.GONE);
                        otherLoginLl.setVisibility(View.GONE);
                        space.setVisibility(View.VISIBLE);
                    } else {
                        otherHintLl.setVisibility(View.VISIBLE);
                        otherLoginLl.setVisibility(View.VISIBLE);
                        space.setVisibility(View.GONE);
                    }
                    configBean.isOpenWxLogin();
                    // The QQ SDK is set up only when QQ login is enabled; otherwise the QQ entry
                    // is hidden by the line below.
                    if (configBean.isOpenQqLogin()) {
                        LoginQqManager.getInstance().initLogin(context);
                        mListener = new LoginListener();
                    }
                    // The account flag drives both the register link and the divider beside it.
                    toUserNameRegisterTv.setVisibility(configBean.isOpenAccount() ? View.VISIBLE : View.GONE);
                    mDividerView.setVisibility(configBean.isOpenAccount() ? View.VISIBLE : View.GONE);
                    ((View) loginQq.getParent()).setVisibility(configBean.isOpenQqLogin() ? View.VISIBLE : View.GONE);
                    ((View) loginWx.getParent()).setVisibility(configBean.isOpenWxLogin() ? View.VISIBLE : View.GONE);
                    if (loginDouYin != null) {
                        ((View) loginDouYin.getParent()).setVisibility(UserManager.getInstance().isIsOpenDouYinLogin() ? View.VISIBLE : View.VISIBLE);
                    }
                    // Written to a global that loginWx later reads, so a WeChat click before this
                    // callback arrives uses whatever Constants already held.
                    Constants.WX_APP_ID = configBean.wx_apppid;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Leaving this screen with no user logged in is reported to the SDK login listener as
        // error -100, "exit login".
        if (!UserManager.getInstance().isLogin()) {
            if (SDKManagerPresenter.loginListener != null) {
                SDKManagerPresenter.loginListener.onError(-100, "exit login");
            }
        }
        mUserPresenter.detachView();
    }

    /**
     * Every view and drawable ID is resolved at runtime through MResource by name rather than
     * through R constants.
     */
    private void initView(final Fragment fragment, View root) {
        toUserNameRegisterTv = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_login_tv_toregister"));
        mDividerView = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_divider"));
        mUsernameEt = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_usernamelogin_et_username"));
        mPasswordEt = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_usernamelogin_et_password"));
        mLoginBtn = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_btn_usernamelogin_login"));
        LinearLayout phoneLayout = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_usernamelogin_layout_phone"));
        otherHintLl = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_other_hint_ll"));
        otherLoginLl = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_other_login_ll"));
        loginWx = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_login_wx"));
        loginQq = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_login_qq"));
        // May be null when the layout has no Douyin entry, which is why every later use checks it.
        loginDouYin = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_login_douYin"));
        space = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_space"));
        otherLoginLl = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_other_login_ll"));
        TextView toRegisterTv = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_login_tv_toregister"));
        selectAutoIv = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_usernamelogin_iv_autologin"));
        // The starting drawable matches the unchecked state; the listener in initListener keeps it
        // in step afterwards.
        selectAutoIv.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "braronix_image_login_noselect"));
        TextView forgetPwdTv = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_login_tv_forgetpwd"));
        mImageDownView = root.findViewById(MResource.getIdByName(mFragment.getActivity(), "id", "braronix_id_usernamelogin_down"));

        // Forces the password to be masked whatever input type the layout declares.
        mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mLoginBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckedAgreement()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // The raw text is sent untrimmed, while accountEnable checks the trimmed text when
                // enabling the button.
                mUserPresenter.login(mFragment.getActivity(), true, mUsernameEt.getText().toString(), mPasswordEt.getText().toString());
            }
        }));
        mUsernameEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Next action moves focus to the password field, and returning true consumes
                // the event so the IME does not act on it as well.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mPasswordEt.requestFocus();
                    return true;
                }
                return false;
            }
        });
        mImageDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved list is read again on every click, so accounts added since the screen
                // opened are included.
                List<UserEntity> loginUserList = UserManager.getInstance().getLoginUserList(getContext());
                if (loginUserList == null || loginUserList.size() <= 0) {
                    return;
                }
                View accountView = (View) mUsernameEt.getParent();
                PopupWindowName popupWindow = new PopupWindowName(getContext());
                // The popup is sized to the width of the username row, and a pick updates both the
                // field and defaultPosition.
                popupWindow.loadUserList(loginUserList, defaultPosition, accountView.getWidth(), new PopupWindowName.Callback() {
                    @Override
                    public void callback(String userName, int position) {
                        defaultPosition = position;
                        mUsernameEt.setText(userName);
                    }
                });
                // The -15 vertical offset pulls the popup up by 15 pixels so it overlaps the
                // bottom edge of the row.
                popupWindow.showAsDropDown(accountView, 0, -15);
            }
        });
        toRegisterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target fragments are named by class-name string and added to the back stack, so
                // Back returns to this screen.
                ViewManager.startFragmentAddToBack(fragment, "com.braronix.sdk.ui.RegisterFragment");
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragmentAddToBack(fragment, "com.braronix.sdk.ui.RegisterPhoneFragment");
            }
        });
        forgetPwdTv.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragmentAddToBack(fragment, "com.braronix.sdk.ui.ForgetPasswordFragment");
            }
        }));
        loginWx.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckedAgreement()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                loginWx();
            }
        }));
        loginQq.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCheckedAgreement()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // mListener is non-null only after the config has enabled QQ, which is also when
                // this entry is shown.
                LoginQqManager.getInstance().login((Activity) getContext(), mListener);
            }
        }));

        // Douyin clicks only perform the agreement check here.
        if (loginDouYin != null) {
            loginDouYin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isCheckedAgreement()) {
                        showToast("请先阅读协议,同意并勾选协议");
                        return;
                    }
                }
            });
        }
        // initListener runs before userAccount so that the prefilled username fires the text
        // watcher and updates the login button.
        initListener();
        userAccount();
    }

    /**
     * Prefills the first saved account and shows the dropdown row; when there are no saved
     * accounts, the row is hidden and the field is left empty.
     */
    private void userAccount() {
        List<UserEntity> loginUserList = UserManager.getInstance().getLoginUserList(getContext());
        if (loginUserList == null || loginUserList.size() <= 0) {
            ((View) this.mImageDownView.getParent()).setVisibility(View.GONE);
            return;
        }
        this.mUsernameEt.setText(loginUserList.get(0).username);
        ((View) this.mImageDownView.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * The callback is stored in a static field before the auth request is sent, because the WeChat
     * result is delivered outside this class and reaches it only through that field.
     */
    private void loginWx() {
        SDKManagerPresenter.loginWxListener = new OnLoginWxListener() {
            @Override
            public void onSuccess(String openId) {
                // Reattaches if the view was detached, so that thirdLogin results are delivered
                // back to this object.
                if (!mUserPresenter.isViewAttached()) {
                    mUserPresenter.attachView(LoginUserNameFragmentPresenter.this);
                }
                // WeChat logins go to the server with the openId and type "1".
                mUserPresenter.thirdLogin(true, openId, "1");
            }

            @Override
            public void onError(int code, String msg) {
                showToast(msg);
            }
        };
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks WeChat for user-info authorisation, not just a silent base login.
        req.scope = "snsapi_userinfo";
        WXAPIFactory.createWXAPI(getContext(), Constants.WX_APP_ID, false).sendReq(req);
    }


    /**
     * Receives the QQ authorisation result and chains into a union-ID lookup, which is the step
     * that actually logs in.
     */
    public class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            showToast("授权成功！");
            JSONObject jsonObject = (JSONObject) o;
            try {
                // Any missing key throws JSONException, and the catch below only prints it, so the
                // login then stops with no message to the user.
                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                if (!mUserPresenter.isViewAttached()) {
                    mUserPresenter.attachView(LoginUserNameFragmentPresenter.this);
                }
                Tencent tencent = LoginQqManager.getInstance().getTencent();
                tencent.setOpenId(openID);
                // The credentials are stored on the shared Tencent instance so that the token
                // taken from it next carries them.
                tencent.setAccessToken(accessToken, expires);
                QQToken qqToken = tencent.getQQToken();
                getUnionId(qqToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("qqLogin", "uiError:" + uiError.toString());
        }

        @Override
        public void onCancel() {
            showToast("授权取消！");
        }

        @Override
        public void onWarning(int i) {
            showToast("授权警告！" + i);
        }
    }

    /**
     * Asks QQ for the union ID of the authorised user, and logs in with it as type "2".
     */
    private void getUnionId(QQToken qqToken) {
        UnionInfo unionInfo = new UnionInfo(mRootView.getContext(), qqToken);
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // A null result is ignored and nothing further happens.
                if (o != null) {
                    JSONObject jsonObject = (JSONObject) o;
                    try {
                        String unionId = jsonObject.getString("unionid");
                        mUserPresenter.thirdLogin(true, unionId, "2");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(UiError uiError) {
                showToast("授权出错！");
            }

            @Override
            public void onCancel() {
                showToast("授权取消！");
            }

            @Override
            public void onWarning(int i) {
                showToast("授权警告！");
            }
        });
    }

    private void initListener() {
        // Replaces the static result hook so that activity results are forwarded to the Tencent
        // SDK, which then calls mListener; this is skipped when QQ was never initialised.
        SDKManagerPresenter.activityResultListener = new OnActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (LoginQqManager.getInstance().getTencent() != null) {
                    Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
                }
            }
        };
        selectAutoIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectAutoIv.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "braronix_image_login_select"));
                } else {
                    selectAutoIv.setBackgroundResource(MResource.getIdByName(mFragment.getActivity(), "drawable", "braronix_image_login_noselect"));
                }
                // Recomputed here as well as on every text change; accountEnable itself does not
                // depend on the checkbox.
                mLoginBtn.setEnabled(accountEnable());
            }
        });
        mUsernameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke in either field, so the button state always follows the
                // current text.
                mLoginBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mLoginBtn.setEnabled(accountEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables login when the trimmed username is non-empty and the trimmed password is 6 to 15
     * characters long; for example, "abc123" (6) passes, while "abc12" (5) or a 16-character
     * password fails.
     */
    private boolean accountEnable() {
        if (TextUtils.isEmpty(mUsernameEt.getText().toString().trim()) || mPasswordEt.getText().toString().trim().length() < 6
                || mPasswordEt.getText().toString().trim().length() > 15) {
            return false;
        }
        return true;
    }

    private boolean isCheckedAgreement() {
        return this.selectAutoIv.isChecked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String msg) {
        // Uses the root view's context, so toasts still work when called from SDK callbacks.
        Toast.makeText(mRootView.getContext(), msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public void showLoading(String tip) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        // getActivity returns null once the fragment is detached, and callers here cast or use the
        // result without checking it.
        return mFragment.getActivity();
    }


    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        mFragment.getActivity().finish();
    }
}
