/*
 * Shows an image captcha from the server and returns the typed code together with the token used
 * to fetch that image. Each load makes a fresh token and has Glide fetch the image with that token
 * in the query. Memory and disk caching are turned off, so every load downloads a new image.
 * Tapping the image reloads it. Confirm is enabled only while the trimmed input is exactly 5
 * characters long; it passes the code and the current token to the callback, then dismisses. The
 * close button dismisses without calling the callback.
 */
package com.braronix.sdk.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MD5Util;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.Random;

public class CaptchaDialog extends BaseNothingDialog {

    private final Callback mCallBack;
    /**
     * Token of the image now on screen; it is replaced on every load so the code the user reads
     * always pairs with the token sent back.
     */
    private String random;

    public CaptchaDialog(@NonNull Context context, Callback callback) {
        super(context);
        mCallBack = callback;
    }


    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_captcha"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        ImageView captchaView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_captcha_iv"));
        EditText captchaEditText = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_captcha_et"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        // The first image loads as soon as the dialog's views are wired.
        loadCaptcha(captchaView);

        captchaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha(captchaView);
            }
        });

        captchaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is measured after trimming: " ab12c " counts as 5 and enables confirm,
                // while 4 or 6 characters disable it.
                boolean b = captchaEditText.getText().toString().trim().length() == 5;
                confirmView.setEnabled(b);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // random is always set here, because loadCaptcha runs before any click can reach
                // this line.
                mCallBack.confirm(captchaEditText.getText().toString().trim(), String.valueOf(random));
                dismiss();
            }
        });
    }

    private void loadCaptcha(ImageView captchaView) {
        // The offset ranges from 0 to 65534 and is added to the current milliseconds before
        // hashing, so two loads in the same millisecond usually still get different tokens.
        int i = new Random().nextInt(0xffff);
        random = MD5Util.MD5(String.valueOf(System.currentTimeMillis() + i));
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(MResource.getIdByName(captchaView.getContext(), "drawable", "braronix_ic_gift_head"))
                .error(MResource.getIdByName(captchaView.getContext(), "drawable", "braronix_ic_gift_head"));

        // The same drawable serves as placeholder while loading and as the image when loading
        // fails.
        Glide.with(captchaView.getContext())
                .asBitmap()
                .load(Constants.API_BASE_URL + "/v2.Captcha/getCaptcha?random=" + random)
                .apply(requestOptions)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(captchaView);
    }


    public interface Callback {

        void confirm(String code, String random);
    }
}
