/*
 * Builds one entry of the portrait floating menu from a FloatItemInfoPort. The constructor
 * inflates the layout, sets the title, sizes the root to a fifth of the screen's shorter side and
 * registers the view as its own click listener. Callers switch it between a selected look (checked
 * icon, dark larger text, visible divider) and an unselected look (unchecked icon, pale smaller
 * text, hidden divider). Clicks reach the listener as the same data object the view was built
 * with.
 */
package com.braronix.sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;

/**
 * 菜单条目view  新竖版浮标
 *
 */

public class MainMenuItemPortView extends LinearLayout implements View.OnClickListener {


    LinearLayout contentView;
    private ImageView iconView;


    private TextView titleView;

    private View redDotView;
    private View dividerView;

    /**
     * 菜单点击监听器
     */
    MainMenuItemClickListener mainMenuItemClickListener;


    /**
     * Kept after construction because the two style methods read its icons and onClick hands it
     * back to the listener.
     */
    FloatItemInfoPort floatItemInfo;

    public MainMenuItemPortView(Context context, FloatItemInfoPort data) {
        super(context);
        floatItemInfo = data;
        initView(context, data);
        initListener();
    }

    private void initView(Context context, FloatItemInfoPort data) {
        LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "braronix_menu_item_main_port"), this, true);
        contentView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_menu_item_root"));
        iconView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_menu_icon_view"));
        titleView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_menu_title_view"));
        dividerView = findViewById(MResource.getIdByName(getContext(), "id", "braronix_divider"));
        // Looked up inside contentView; showRedDotView tolerates the layout having no such view.
        redDotView = contentView.findViewById(MResource.getIdByName(contentView.getContext(), "id", "braronix_red_dot"));
        titleView.setText(data.title);
        // The context must be an Activity because it is cast for DimensionUtil. For example, 1080
        // by 1920 gives a width of 1080 / 5 = 216 pixels, and turning the screen to 1920 by 1080
        // still gives 216.
        int width = DimensionUtil.getWidth((Activity) getContext());
        int height = DimensionUtil.getHeight((Activity) getContext());
        int realWidth = width > height ? height / 5 : width / 5;

        // The cast holds because the layout was inflated with this LinearLayout as its attached
        // parent.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.width = realWidth;
        contentView.setLayoutParams(params);
    }


    public void reSetItemMenuStyle() {
        titleView.setTextColor(Color.parseColor("#A8B0CC"));
        titleView.setTextSize(14);
        iconView.setBackgroundResource(floatItemInfo.uncheckedIcon);
        dividerView.setVisibility(INVISIBLE);
    }



    /**
     * 红点显示
     */
    public void showRedDotView(boolean showRedDot) {
        // INVISIBLE keeps the dot's space in the layout, so hiding it does not shift the icon or
        // title.
        if (redDotView != null)
            redDotView.setVisibility(showRedDot ? VISIBLE : INVISIBLE);
    }

    public void reSetItemMenuStyleToTrue() {
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        iconView.setBackgroundResource(floatItemInfo.checkedIcon);
        dividerView.setVisibility(VISIBLE);
    }

    private void initListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on this view itself are forwarded, and nothing happens until a listener has
        // been set.
        if (v.getId() == getId() && mainMenuItemClickListener != null) {
            mainMenuItemClickListener.onItemClick(floatItemInfo);
        }
    }

    public interface MainMenuItemClickListener {
        void onItemClick(FloatItemInfoPort data);
    }


    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

}
