/*
 * Shows payment methods as selectable rows. Each row gets an icon chosen from its payType, the
 * payName label, and a background that marks the selected row. A tap records the row position,
 * requests a rebind of all rows so only that row stays highlighted, and hands the PayTypeBean to
 * the Callback, which is how the caller learns the chosen method.
 */
package com.braronix.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.pay.PayTypeBean;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    private final List<PayTypeBean> list;
    private final Callback callback;
    /**
     * Set to 0 so the first method is highlighted initially; unlike PayMoneyAdapter, there is no
     * method to clear it.
     */
    private int selectPosition = 0;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is looked up by name through MResource.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_pay_type"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final PayTypeBean item = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound. notifyDataSetChanged
                // schedules a rebind of every row, so backgrounds refresh after the callback has
                // been called.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        // Type codes are grouped onto four drawables by name. For example, "kdsm" gets
        // braronix_ic_wechat_qrcode, while "kdh5" gets braronix_ic_wechat. A code in no group sets
        // no icon, so a recycled row keeps whatever background its icon view already had.
        switch (item.payType) {
            case "zfbsmzf": {
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay_qrcode"));
                break;
            }
            case "kdsm":
            case "wxsmzf": {
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat_qrcode"));
                break;
            }
            case "xty_ali_h5":
            case "ldys_zfb_h5":
            case "zfb":
            case "old-zfb-wap":
            case "xzzfbzf": {
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_alipay"));
                break;
            }
            case "qzl_wx_h5":
            case "qmf_wxmp_h5":
            case "ldys_wx_h5":
            case "ybzf_wxmp_h5":
            case "xty_wx_h5":
            case "yyyb_wx_h5":
            case "kjzf_wxmp_h5":
            case "kdh5":
            case "wx-wap":
            case "wxpay-h5": {
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "braronix_ic_wechat"));
                break;
            }
            default:
                break;
        }

        holder.typeView.setText(item.payName);

        // Uses the same two backgrounds as PayMoneyAdapter, so both lists mark the selected row
        // the same way.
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found by id name through MResource; findViewById returns null if the
            // layout lacks that id.
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }

    interface Callback {
        void callback(PayTypeBean item);
    }

}
