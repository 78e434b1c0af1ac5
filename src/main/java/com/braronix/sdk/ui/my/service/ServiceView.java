/*
 * Fills a LinearLayout with one row per customer-service contact from the current user's info,
 * each showing a nickname, working hours and a QQ number with a copy button. Rows are built once,
 * at construction, so later changes to the user info show only in a newly created view.
 */
package com.braronix.sdk.ui.my.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.entity.CustomerService;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class ServiceView extends LinearLayout {


    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }


    private void initView(Context context) {
        // getUserInfo() is dereferenced directly, so it must be non-null here; a null or empty
        // contact list leaves the layout empty.
        List<CustomerService> customerService = UserManager.getInstance().getUserInfo().customerService;
        if (customerService != null && customerService.size() > 0) {
            for (CustomerService service : customerService) {
                // Inflated with no parent, so addView gives each row default layout params; rows
                // follow list order.
                final View view = LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "braronix_layout_item_service"), null, false);
                addView(view);
                TextView nameView = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_service_name_view"));
                TextView workTimeView = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_work_time_view"));
                final TextView qqView = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_qq_view"));
                TextView copyView = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_copy_view"));
                copyView.setOnClickListener(OnClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Copies the text currently shown in qqView; if the clipboard service is
                        // null nothing is copied, but the toast still appears.
                        ClipboardManager qm_cmb = (ClipboardManager)
                                view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("copy qq", qqView.getText().toString());
                        if (qm_cmb != null) {
                            qm_cmb.setPrimaryClip(clipData);
                        }
                        Toast.makeText(view.getContext(), "已复制", Toast.LENGTH_SHORT).show();
                    }
                }));
                nameView.setText(service.nickname);
                // Wraps the time in full-width parentheses, so 9:00-18:00 becomes （9:00-18:00）.
                workTimeView.setText(String.format("（%s）", service.time));
                qqView.setText(service.qq);
            }
        }
    }

}
