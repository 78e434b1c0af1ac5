/*
 * Shows a centred consent popup for the user agreement and privacy policy and records consent in
 * the "braronix_AGREEMENT_QINGFENG" preferences under "agree". The asset flag "isAgreement"
 * decides whether consent is needed at all, and the asset flag "isLoadWeb" decides whether the two
 * links open hosted pages in a browser or in AgreementActivity. isLoadAgreementStatus is the
 * shared check: when it finds consent unneeded or already stored, it fires the listener, and
 * show() then skips the popup. Declining asks for confirmation and then ends the process.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.sdk.dialog.NormalDialog;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.util.FileUitl;
import com.braronix.sdk.utils.Util;

/**
 * 协议隐私政策弹窗
 */

public class PopupWindowAgreement extends PopupWindow {
    private boolean isLoadWeb;
    /**
     * Kept for the asset and preference lookups in isLoadAgreementStatus, which run after
     * construction.
     */
    private Context context;

    private OnAgreementClick onAgreementClick;

    /**
     * Registering runs the consent check at once, so the listener can fire right here, before any
     * show call; a later show() repeats the check and can fire it again.
     */
    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
        isLoadAgreementStatus();
    }

    public PopupWindowAgreement(final Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout size is not applied; width and height are
        // set explicitly just below.
        final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_agreement_policy"), null);
        setContentView(view);
        // 设置弹出窗口特征
        setWidth(DimensionUtil.dip2px(context, 320));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_policy_text = view.findViewById(MResource.getIdByName(context, "id", "braronix_id_tv_policy_text"));
        String hint = Util.getContextString(context, "braronix_string_login_police_hint");
        // The hint is shown only when the string resource is non-empty; it is parsed as HTML and
        // scrolls inside a fixed 150dp height.
        if (!TextUtils.isEmpty(hint)) {
            tv_policy_text.setVisibility(View.VISIBLE);
            tv_policy_text.setText(Html.fromHtml(hint));
            tv_policy_text.setMovementMethod(new ScrollingMovementMethod());
            tv_policy_text.setHeight(DimensionUtil.dip2px(context, 150));
        }
        // Read once per popup and captured by both link listeners; only asset content exactly
        // equal to "true" enables the browser path.
        final boolean isLoadWeb = TextUtils.equals(FileUitl.assetFileName(context, "isLoadWeb"), "true");
        // 拒绝按钮
        view.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_deny_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the confirm path is handled here, and it calls System.exit(0) to end the
                // whole process.
                NormalDialog normalDialog = new NormalDialog(context, true,
                        "提示", "拒绝同意用户协议和隐私政策,将退出游戏,请问是否继续？", "",
                        "取消", "确认", new NormalDialog.Callback() {
                    @Override
                    public void confirm() {
                        System.exit(0);
                    }
                });
                normalDialog.show();
            }
        });
        // 同意按钮
        view.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_agree_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() writes asynchronously; the stored 1 is what isLoadAgreementStatus later
                // treats as consent, since any value above 0 counts.
                context.getSharedPreferences("braronix_AGREEMENT_QINGFENG", Context.MODE_PRIVATE).edit()
                        .putInt("agree", 1).apply();
                // The listener runs before dismiss; with no listener, the popup is simply
                // dismissed.
                if (onAgreementClick != null) onAgreementClick.onClick();
                dismiss();
            }
        });
        // 服务协议
        view.findViewById(MResource.getIdByName(context, "id", "braronix_id_agreement_policy_tv1")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the web flag set, ACTION_VIEW opens the hosted page externally; otherwise
                // AgreementActivity gets a title and a content key through extras.
                if (isLoadWeb) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("http://sdk.vendor.example/user_agreement.html"));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", "示例用户协议");
                    intent.putExtra("content", "user_agreement");
                    intent.setClass(context, AgreementActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // 隐私政策
        view.findViewById(MResource.getIdByName(context, "id", "braronix_id_agreemnt_policy_tv3")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice as the agreement link, using the privacy page URL or the
                // "privacy_agreement" content key.
                if (isLoadWeb) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("http://sdk.vendor.example/game_privacy.html"));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("content", "privacy_agreement");
                    intent.setClass(context, AgreementActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        // Neither focusable nor outside-touchable, so touching outside does not dismiss it and the
        // user has to press one of the buttons.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * The anchor view serves only as the window anchor for a centred placement; the popup appears
     * 500ms after the call.
     */
    public void show(final View view) {
        boolean loadAgreementStatus = isLoadAgreementStatus();
        if (loadAgreementStatus) return;
        // new Handler() binds to the calling thread's looper, so show must be called on a thread
        // that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        }, 500);
    }

    /**
     * Returns true when the popup is not needed. Asset flag not "true" with a listener set: the
     * listener fires and the result is true. Flag not "true" without a listener: it falls through
     * to true silently. Flag "true" and "agree" absent (default 0): the result is false. Flag
     * "true" and "agree" is 1: the listener fires if set, and the result is true.
     */
    public boolean isLoadAgreementStatus() {
        if (!TextUtils.equals(FileUitl.assetFileName(context, "isAgreement"), "true")) {
            if (onAgreementClick != null) {
                onAgreementClick.onClick();
                return true;
            }
        } else {
            int agreement = context.getSharedPreferences("braronix_AGREEMENT_QINGFENG", Context.MODE_PRIVATE).getInt("agree", 0);
            if (agreement <= 0) {
                return false;
            } else {
                if (onAgreementClick != null) onAgreementClick.onClick();
                return true;
            }
        }
        return true;
    }
}
