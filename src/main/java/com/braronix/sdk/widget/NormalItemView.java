/*
 * A reusable row with a title, a content text and a red badge, inflated into this RelativeLayout
 * by both constructors. load fills both texts and sets a click handler, wrapped by
 * OnClick.setOnClickListener, that calls the given ItemClickListener. setContent, setRedDot and
 * the color setters change the row afterwards.
 */
package com.braronix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 * 通用条目
 *
 */
public class NormalItemView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView redDotView;



    public NormalItemView(Context context) {
        super(context);
        init(context);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);

    }

    private void initView(Context context) {
        // Attaching to this makes the layout's views children of the row, so the findViewById
        // calls below find them; every other method relies on these lookups.
        LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(),"layout","braronix_normal_item"), this, true);
        titleView = findViewById(MResource.getIdByName(getContext(),"id","braronix_title_view"));
        contentView = findViewById(MResource.getIdByName(getContext(),"id","braronix_content_view"));
        redDotView = findViewById(MResource.getIdByName(getContext(),"id","braronix_red_dot"));
    }

    public interface ItemClickListener {
        void onItemClick();
    }

    public void load(String title, String content, final ItemClickListener itemClickListener) {
        titleView.setText(title);
        contentView.setText(content);
        // Each call to load replaces the row's previous click handler.
        setOnClickListener(OnClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // load expects a non-null listener here, because it is called on every click
                // without a check.
                itemClickListener.onItemClick();
            }
        }));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * 消息提示
     */
    public void setRedDot(int msgCount) {
        // Zero or negative counts hide the badge. A count of 5 shows "5", while 150 is first set
        // to "150" and then replaced by "99+".
        if (msgCount > 0) {
            redDotView.setVisibility(VISIBLE);
            redDotView.setText("" + msgCount);
            if (msgCount > 99) {
                redDotView.setText("99+");
            }
        } else {
            redDotView.setVisibility(INVISIBLE);
        }
    }


    /**
     * The color string must be in a form Color.parseColor accepts, such as "#333333".
     */
    public void setTitleColor(String color){
        titleView.setTextColor(Color.parseColor(color));
    }
    public void setContentTextColor(int color){
        if(contentView!=null) {
            contentView.setTextColor(color);
        }
    }


}
