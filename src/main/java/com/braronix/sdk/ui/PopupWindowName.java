/*
 * Dropdown popup that lists account names as rows appended into a container; tapping a row's name
 * or its select icon reports the name and its list index through Callback and dismisses the popup.
 * load and loadUserList differ only in entity type and in whether a fixed row width is applied.
 * Rows are never removed here, so loading twice into the same instance duplicates them.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.account.UserNumberEntity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;

import java.util.List;

/**
 * 用户名 列表
 */

public class PopupWindowName extends PopupWindow {

    /**
     * Container that addLayout appends each row to.
     */
    private final LinearLayout parentView;
    public PopupWindowName(@NonNull Context context) {
        super(context);
        View view=LayoutInflater.from(context).inflate(MResource.getIdByName(context,"layout","braronix_layout_dialog_user_list"),null);
        parentView=view.findViewById(MResource.getIdByName(context,"id","braronix_account_linearLayout"));

        setContentView(view);
        setWidth(DimensionUtil.dip2px(context,180));
        setHeight(DimensionUtil.dip2px(context,110));
        // Focusable with a background drawable set, so a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Passes width 0, so rows keep their layout width and the popup stays 180dp wide; a null or
     * empty list adds nothing.
     */
    public void load(List<UserNumberEntity> listName, int selection,Callback callback){
        if (listName!=null&&listName.size()>0){
            for (int i = 0; i < listName.size(); i++) {
                addLayout(listName.get(i).username,selection,i,0,callback);
            }
        }
    }

    /**
     * A non-zero parentWidth forces each row to that width and also resizes the popup to match.
     */
    public void loadUserList(List<UserEntity> listName, int selection, int parentWidth, Callback callback){
        if (listName!=null&&listName.size()>0){
            for (int i = 0; i < listName.size(); i++) {
                addLayout(listName.get(i).username,selection,i,parentWidth,callback);
            }
        }
    }

    public void show(View view) {
    }
    /**
     * position is the row's index in the source list and is captured together with userName, so
     * the callback reports exactly the entry that was tapped.
     */
    private void addLayout(final String userName, int selection, final int position, int parentWidth,final Callback callback){
        View userView= LayoutInflater.from(getContentView().getContext())
                .inflate(MResource.getIdByName(getContentView().getContext(),"layout","braronix_layout_item_name"),null);
        TextView nameTv= userView.findViewById(MResource.getIdByName(getContentView().getContext(),"id","braronix_account_name_tv"));
        ImageView selectIv=userView.findViewById(MResource.getIdByName(getContentView().getContext(),"id","braronix_account_select_iv"));

        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(userName,position);
                dismiss();
            }
        };
        nameTv.setText(userName);
        nameTv.setOnClickListener(onClickListener);
        selectIv.setOnClickListener(onClickListener);
        // Shows the icon's parent only on the selected row; for example, selection 2 with four
        // names marks only the third row, and -1 marks none.
        if (selection==position){
            ((View) selectIv.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View) selectIv.getParent()).setVisibility(View.GONE);
        }
        if (parentWidth!=0){
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(parentWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Called once per row with the same value, so the last call simply leaves the popup at
            // parentWidth.
            setWidth(parentWidth);
            parentView.addView(userView,layoutParams);
        }
        else{
            parentView.addView(userView);
        }
    }
    public interface Callback{
        void callback(String userName, int position);
    }
}
