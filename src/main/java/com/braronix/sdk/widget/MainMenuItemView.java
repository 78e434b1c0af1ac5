/*
 * Builds one floating-menu entry from a FloatItemInfo. It inflates the layout, fills in the icon,
 * title and red dot from the data, and listens for clicks on the inflated root. The selected and
 * unselected states differ only in the item's background color, switched by
 * reSetItemMenuStyleToTrue and reSetItemMenuStyle. Clicks reach the listener as the data object.
 */
package com.braronix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.util.MResource;

/**
 * 菜单条目view
 *
 */

public class MainMenuItemView extends LinearLayout implements  View.OnClickListener {



        View contentView;
        private View itemView;


        /**
         * 菜单点击监听器
         */
        MainMenuItemClickListener mainMenuItemClickListener;



        FloatItemInfo floatItemInfo;

        private View redDotView;

        public MainMenuItemView(Context context, FloatItemInfo data) {
                super(context);
                floatItemInfo= data;
                initView(context,data);
                initListener();
        }

        private void initView(Context context, FloatItemInfo data) {
                // Inflated with a null parent and then added, so the inflated root is kept as
                // contentView; clicks are registered on it rather than on this view.
                addView( contentView=LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(),"layout","braronix_menu_item_main"),null));
                // 主菜单布局
                itemView = contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","braronix_menu_item_view"));
                // 主菜单图标
                ImageView menuIconView = contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","braronix_menu_icon_view"));
                // Always the checked icon; unlike the portrait item, changing the selection never
                // swaps the icon.
                menuIconView.setBackgroundResource(data.checkedIcon);
                TextView menuTitleView = contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","braronix_menu_title_view"));
                menuTitleView.setText(data.title);
                redDotView = contentView.findViewById(MResource.getIdByName(contentView.getContext(),"id","braronix_red_dot"));
                // Starts the dot from the data, so an item made with the three-argument
                // constructor starts with the dot hidden.
                showRedDotView(data.isShowRedDot());
        }


        public void reSetItemMenuStyle() {
                itemView.setBackgroundColor(Color.parseColor("#363B3F"));

        }

        /**
         * 红点显示
         */
        public  void showRedDotView(boolean showRedDot){
                if (redDotView !=null)
                        redDotView.setVisibility(showRedDot?VISIBLE:INVISIBLE);

        }

        public void reSetItemMenuStyleToTrue() {
                // The color is in ARGB form: alpha 0x1a (26 of 255, about 10 percent) white over
                // whatever lies behind the item.
                itemView.setBackgroundColor(Color.parseColor("#1affffff"));

        }

        private void initListener(){
                contentView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
                // Because only contentView has this listener, the id comparison matches its
                // clicks; they are passed on only when a listener has been set.
                if(v.getId()==contentView.getId()&&mainMenuItemClickListener!=null){
                        mainMenuItemClickListener.onItemClick(floatItemInfo);
                }
        }

        public interface MainMenuItemClickListener {
                void onItemClick(FloatItemInfo data);
        }

        public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
                this.mainMenuItemClickListener = mainMenuItemClickListener;
        }

}
