/*
 * Shows a list of gifts below a single header row in a RecyclerView. Adapter position 0 holds the
 * header view passed in, and positions 1 onward map to list entries shifted by one. Each bind
 * works out the claim button's text, colours, backgrounds and enabled state from eligibility, then
 * status, then percent, and later checks override earlier ones. A tap on an open button hands the
 * item and its adapter position to the Callback, and a tap on the arrow toggles the method text.
 * The list is read by reference, so the owner must call a notify method after changing it.
 */
package com.braronix.sdk.ui.gift;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.gift.GiftItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.DimensionUtil;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by reference on every bind and count. The caller changes this same list in place and
     * then notifies the adapter.
     */
    public List<GiftItem> list;
    /**
     * Inflated and filled by the caller. The adapter only wraps it in a HeaderViewHolder, so it is
     * shown as-is and never bound here.
     */
    private View headerView; // 头部布局

    // 定义常量
    private static final int TYPE_HEADER = 0; // 头部
    private static final int TYPE_ITEM = 1; // 数据项

    // 回调
    interface Callback {
        /**
         * Receives the tapped item and its adapter position. That position counts the header, so
         * the item's list index is position minus one.
         */
        void callback(GiftItem item, int position);
    }

    private final Callback callback;

    public GiftAdapter(List<GiftItem> list, View headerView, Callback callback) {
        this.list = list;
        this.headerView = headerView;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only position 0 yields TYPE_HEADER (see getItemViewType), so the header holder is built
        // from the supplied view.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(headerView);
        } else {
            // The layout id is looked up by name through MResource. Passing parent with
            // attachToRoot false lets the parent's layout params apply while RecyclerView does the
            // attaching.
            View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_gift"), parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Header holders need no binding, so only item rows get past this check.
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Shifted by one for the header: adapter position 1 reads list index 0.
            final GiftItem item = list.get(i - 1);
            holder.giftNameView.setText(item.title);
            holder.giftContentView.setText(item.content);
            holder.giftMethodView.setText(item.description);
            holder.receivingConditionsView.setText("领取条件：" + item.consumeStr);
            holder.giftTimeView.setText("有效期至：" + item.endTime);
            // A non-empty percent must parse as a double, and the cast truncates, so "45.8" gives
            // 45. An empty or null value gives 0.
            if (!TextUtils.isEmpty(item.percent)) {
                holder.progressbar.setProgress((int) Double.parseDouble(item.percent));
            } else {
                holder.progressbar.setProgress(0);
            }

            // 根据接口返回值设置为可领取
            if (item.eligibility == 1) {
                holder.receiveGiftView.setText("领取");
                holder.receiveGiftView.setTextColor(holder.receiveGiftView.getResources().getColor(MResource.getIdByName(holder.receiveGiftView.getContext(), "color", "braronix_link")));
                holder.receiveGiftView.setBackground(null);
                holder.receiveGiftView.setEnabled(true);
                holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "braronix_bg_collected"));
                holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke"));
            } else {
                holder.receiveGiftView.setText("无资格");
                holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
                holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                holder.receiveGiftView.setEnabled(false);
                holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "braronix_bg_not_collected"));
                holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "braronix_drawable_gray_d4_stroke"));
            }

            // 根据领取状态设置已领取
            if ("2".equals(item.status)) {
                holder.receiveGiftView.setText("已领取");
                holder.receiveGiftView.setTextColor(Color.parseColor("#FFAC6D"));
                holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke_r14"));
            }

            // 当剩余领取数量为0时，设置为已领完
            if (!TextUtils.isEmpty(item.percent) && (int) Double.parseDouble(item.percent) == 0) {
                holder.receiveGiftView.setText("已领完");
                holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
                holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                holder.receiveGiftView.setEnabled(false);
                holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "braronix_bg_not_collected"));
                holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "braronix_drawable_gray_d4_stroke"));
            }

            // 领取礼包
            holder.receiveGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text check also catches rows shown as 已领取 through the status rule. Any
                    // other tap on an enabled button goes to the callback.
                    if ("2".equals(item.status) || "已领取".equals(holder.receiveGiftView.getText())) {
                        Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                    } else {
                        callback.callback(item, i);
                    }
                }
            }));

            // 点击展开下拉按钮
            holder.giftArrowView.setImageResource(MResource.getIdByName(holder.giftArrowView.getContext(), "drawable", "braronix_ic_arrow_down"));
            holder.giftMethodView.setVisibility(View.GONE);
            holder.giftMethodHintView.setVisibility(View.GONE);
            // A one-element array lets the listener flip a flag captured from this bind. A new
            // array is made per bind, so expansion is not kept when the row is bound again.
            final boolean[] isSpread = {false};
            holder.giftArrowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isSpread[0] = !isSpread[0];
                    if (isSpread[0]) {
                        holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_up"));
                        holder.giftMethodView.setVisibility(View.VISIBLE);
                        holder.giftMethodHintView.setVisibility(View.VISIBLE);
                    } else {
                        holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                        holder.giftMethodView.setVisibility(View.GONE);
                        holder.giftMethodHintView.setVisibility(View.GONE);
                    }
                }
            });

            // 圆角Logo
            RequestOptions options = new RequestOptions().placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_gift_head")).error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_gift_head"));
            // Rounded corners use DimensionUtil.dip2px of 10 as radius, added as a bitmap
            // transform on top of the placeholder options.
            options = options.apply(RequestOptions.bitmapTransform(new RoundedCorners(DimensionUtil.dip2px(holder.logoView.getContext(), 10))));
            // asBitmap loads iconUrl as a bitmap so the RoundedCorners transform applies to it.
            Glide.with(holder.logoView.getContext()).asBitmap().load(item.iconUrl).apply(options).into(holder.logoView);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1, so the header row is always present.
        return list.size() + 1; // +1 为了考虑列表头
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Finds each child view once per holder by resource name, so binding only has to set values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView giftNameView;
        ImageView topBgView;
        TextView receivingConditionsView;
        TextView giftTimeView;
        TextView receiveGiftView;
        ProgressBar giftProgressView;
        ImageView giftArrowView;
        TextView giftContentView;
        TextView giftMethodView;
        TextView giftMethodHintView;
        ProgressBar progressbar;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_name"));
            topBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_item_top_bg"));
            receivingConditionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_receiving_conditions"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_time"));
            receiveGiftView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_receive_gift"));
            giftProgressView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_progress"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_gift_arrow"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content"));
            giftMethodHintView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_method_hint"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_method"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_progressbar"));
        }
    }

    /**
     * Adds no fields. It only lets the caller's header view sit in the same RecyclerView as the
     * item rows.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
