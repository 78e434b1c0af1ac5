/*
 * RecyclerView adapter that lists payment methods, each with an icon, a name and a highlighted
 * background for the selected row. The selection starts on the first row. Tapping a row moves the
 * selection, redraws every row and hands the item to the callback, unless the caller has marked a
 * payment as in progress through setPayIng. The icon is picked from the item's payType string,
 * grouped into WeChat, WeChat QR, Alipay and Alipay QR; an unknown type leaves the icon background
 * as it was.
 */
package com.braronix.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.pay.PayTypeEntity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    private final List<PayTypeEntity> list;
    private final Callback callback;
    /**
     * Index of the highlighted row. It defaults to 0, so the first row is highlighted before any
     * tap, and it is not adjusted when the list changes.
     */
    private int selectPosition = 0;
    /**
     * While true, row taps do nothing; only the caller changes it.
     */
    private boolean isPayIng = false;

    public PayTypeAdapter(List<PayTypeEntity> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public PayTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_game_pay_type"), null);
        return new ViewHolder(view);
    }

    public boolean isPayIng() {
        return isPayIng;
    }

    public void setPayIng(boolean payIng) {
        isPayIng = payIng;
    }

    @Override
    public void onBindViewHolder(PayTypeAdapter.ViewHolder holder, int position) {
        PayTypeEntity item = list.get(position);
        // The position captured here stays correct, because each tap calls notifyDataSetChanged,
        // which rebinds every row with its current position.
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPayIng) {
                    return;
                }
                selectPosition = position;
                // A full redraw is needed so the old row loses its highlight and the new one gains
                // it.
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        // No default case: an unmatched payType skips the icon update and falls through to the
        // name and background steps.
        switch (item.payType) {
            case "wx-wap":
            case "wxpay-h5":
            case "xty_wx_h5":
            case "kjzf_wxmp_h5":
            case "ybzf_wxmp_h5":
            case "qmf_wxmp_h5":
            case "qzl_wx_h5":
            case "ldys_wx_h5":
            case "yyyb_wx_h5":
            case "kdh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat"));
                break;
            case "zfbsmzf":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay_qrcode"));
                break;
            case "wxsmzf":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat_qrcode"));
                break;
            case "old-zfb-wap":
            case "zfb":
            case "xzzfbzf":
            case "ldys_zfb_h5":
            case "xty_ali_h5":
            case "yyyb_ali_h5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay"));
                break;
        }

        holder.typeView.setText(item.payName);
        // With selectPosition 2, row 2 gets the selected background and every other row gets the
        // other one.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "braronix_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "braronix_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three views once per holder, so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }

    /**
     * Receives the tapped method after the selection has moved, never while a payment is in
     * progress.
     */
    public interface Callback {

        void callback(PayTypeEntity item);
    }
}
