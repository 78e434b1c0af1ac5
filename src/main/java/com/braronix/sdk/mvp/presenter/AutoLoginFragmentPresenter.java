/*
 * Runs the auto-login screen: it shows the stored username, spins a loading icon, and lets the
 * user switch to the username login fragment. The spinner's repeat callback doubles as the timer
 * and starts UserPresenter.autoLogin when the fifth rotation cycle ends. The class is also the
 * IUserView for that presenter, so its toast and close callbacks are how login results reach the
 * user. onDestroy detaches the presenter.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IAutoLoginFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.util.MResource;

import java.util.Objects;

public class AutoLoginFragmentPresenter implements IAutoLoginFragmentPresenter, IViewContract.IUserView {

    private Fragment mFragment;
    private UserPresenter mPresenter;
    /**
     * Counts completed rotation cycles. Only the value 5 triggers login, and later repeats keep
     * counting past it, so login is requested once.
     */
    private int mCount = 0;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // initView starts the spinner before initPresenter creates mPresenter. This order works
        // because the repeat callback, the only place there that reads mPresenter, first fires a
        // full 666 ms cycle later.
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Covers onDestroy arriving when initPresenter never created the presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    private void initView(final Fragment fragment, View view) {
        // Objects.requireNonNull throws a NullPointerException at once when the fragment has no
        // host activity.
        View cutView = view.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "braronix_id_logindialog_tv_cut"));
        cutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.startFragment(fragment.getActivity(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });

        View loadingTu = view.findViewById(MResource.getIdByName(Objects.requireNonNull(fragment.getActivity()), "id", "braronix_id_logindialog_iv_loadingtu"));
        loadingTu.startAnimation(rotateAnimation());

        TextView mTvUserName = view.findViewById(MResource.getIdByName(fragment.getActivity(), "id", "braronix_id_logindialog_tv_username"));
        mTvUserName.setText(UserManager.getInstance().getUsername(fragment.getActivity(),false) + ",");
    }

    /**
     * With 666 ms per cycle and infinite restarts, the fifth repeat callback fires about 5 × 666 =
     * 3330 ms after the animation starts, and that is when auto login begins.
     */
    public Animation rotateAnimation() {
        Animation rotatingAnimation;
        //参数1:起始角度
        //参数2:结束角度
        //参数3:旋转中心X轴的坐标类型
        //参数4:旋转中心X轴坐标
        //参数5:旋转中心Y轴的坐标类型
        //参数6:旋转中心Y轴坐标
        rotatingAnimation = new RotateAnimation(0f, 355f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        //设置再始终每一个点的速度都是一样,被称为匀速
        rotatingAnimation.setInterpolator(new LinearInterpolator());
        //设置动画持续时长  毫秒
        rotatingAnimation.setDuration(666);//设置动画持续周期
        rotatingAnimation.setRepeatCount(-1); //参数为-1时,循环播放
        rotatingAnimation.setStartOffset(0);//执行前的等待时间
        rotatingAnimation.setRepeatMode(Animation.RESTART);
        rotatingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mCount++;
                // The attached check stops a repeat that lands after onDestroy from starting login
                // through a detached presenter.
                if (mCount == 5 && mPresenter.isViewAttached()) {
                    mPresenter.autoLogin((Activity) mFragment.getActivity());
                }

            }
        });

        return rotatingAnimation;
    }


    @Override
    public void hideLoading() {

    }


    @Override
    public void showErr() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showToast(String msg) {
        // The null check covers a presenter callback that arrives before onCreateView has set the
        // fragment.
        if (mFragment != null) {
            Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    /**
     * Returns the host activity. initPresenter casts this to Activity, so it relies on
     * onCreateView having set mFragment first.
     */
    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishing the host activity ends the whole login screen, not just this fragment.
        if (mFragment != null) {
            Objects.requireNonNull(mFragment.getActivity()).finish();
        }
    }

    public void initPresenter() {
        mPresenter = new UserPresenter();
        mPresenter.attachView(this);
        // The extra setAutoDouYin and registerDouYin setup on the host activity runs only when
        // UserManager reports isIsOpenDouYinLogin.
        if (UserManager.getInstance().isIsOpenDouYinLogin()) {
            mPresenter.setAutoDouYin((Activity) getContext());
            //注册
            mPresenter.registerDouYin((Activity) getContext());
        }

    }
}
