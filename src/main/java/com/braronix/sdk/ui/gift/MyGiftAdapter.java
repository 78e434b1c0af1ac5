/*
 * Lists the user's claimed gifts, one row per entry with no header, so adapter position equals
 * list index. Each bind fills the text fields and wires a copy button that puts the shown
 * activation code on the clipboard. It then sets copy enabled and the row border from the
 * adapter-wide type, and resets an arrow-toggled detail section to collapsed. type applies to
 * every row alike, so one adapter shows gifts of a single type.
 */
package com.braronix.sdk.ui.gift;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.gift.MyGiftItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {
    /**
     * Read by reference on every bind and count. The owner changes it and then notifies the
     * adapter.
     */
    public List<MyGiftItem> list;
    /**
     * Must be non-null, since onBindViewHolder calls type.equals. A value of "1" enables copying
     * for every row.
     */
    public String type;

    // 回调
    interface Callback {
        void callback(MyGiftItem item);
    }

    public MyGiftAdapter(List<MyGiftItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_my_gift"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        // There is no header here, so position i reads list index i directly.
        final MyGiftItem item = list.get(i);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        holder.giftTimeView.setText("有效期至：" + item.endTime);
        holder.activationCodeView.setText(item.code);
        holder.receiveTimeView.setText(item.updateTime);
        holder.copyView.setText("复制");
        // Copies the text currently shown in the code view, which this bind set from item.code.
        // The toast shows even when no clipboard service is returned.
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy gift code", holder.activationCodeView.getText().toString());
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
                Toast.makeText(v.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            }
        });

        // 仅类型为"1"时可复制
        if (type.equals("1")) {
            holder.copyView.setEnabled(true);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke"));
        } else {
            holder.copyView.setEnabled(false);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "braronix_drawable_gray_d4_stroke"));
        }

        // 点击展开下拉按钮
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "braronix_ic_arrow_down"));
        holder.contentLinearLayout.setVisibility(View.GONE);
        // A new one-element flag per bind lets the listener flip it. Expansion is lost when the
        // row is bound again.
        final boolean[] isSpread = {false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_up"));
                    holder.contentLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                    holder.contentLinearLayout.setVisibility(View.GONE);
                }
            }
        });

        // 圆角Logo
        RequestOptions options = new RequestOptions().placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_gift_head")).error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_gift_head"));
        options = options.apply(RequestOptions.bitmapTransform(new RoundedCorners(DimensionUtil.dip2px(holder.logoView.getContext(), 10))));
        Glide.with(holder.logoView.getContext()).asBitmap().load(item.iconUrl).apply(options).into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds each child view once by resource name. rootView is looked up by id and carries the row
     * border chosen during binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView giftNameView;
        TextView giftTimeView;
        TextView copyView;
        ImageView giftArrowView;
        TextView activationCodeView;
        TextView giftContentView;
        TextView giftMethodView;
        TextView receiveTimeView;
        LinearLayout contentLinearLayout;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_name"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_time"));
            copyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_copy"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_arrow"));
            activationCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_activation_code"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_method"));
            receiveTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_receive_time"));
            contentLinearLayout = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content_ll"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }
}
