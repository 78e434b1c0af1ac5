/*
 * Binds voucher entries into a RecyclerView list whose position 0 is a header view supplied by the
 * caller. Every later position maps to list index position - 1. Each voucher row shows its amount,
 * spend threshold, validity, remaining percentage and a receive button whose look depends on
 * percentage and receive. Tapping a receivable voucher is passed to the caller through Callback.
 * Tapping the arrow expands or collapses an extra detail area. Because holders are recycled, each
 * bind resets the button state, the backgrounds and the collapsed detail area.
 */
package com.braronix.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.voucher.VoucherItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;
import java.util.Locale;

/**
 * 代金券列表适配器
 */
public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. VoucherCenterFragment passes its own list and mutates it in
     * place before calling notifyDataSetChanged, so reassigning either side would break that link.
     */
    public List<VoucherItem> list;
    /**
     * A single view instance used for the one header row at position 0.
     */
    private View headerView;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Callback callback;

    public VoucherAdapter(List<VoucherItem> list, View headerView, Callback callback) {
        this.list = list;
        this.headerView = headerView;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same headerView object is wrapped each time. This works because getItemViewType
            // yields TYPE_HEADER for one position only.
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_voucher"), null);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int pos) {
        // Header holders need no binding, so only voucher rows go past this check.
        if (viewHolder instanceof ViewHolder) {
            // Shifts past the header. With three vouchers, getItemCount is 4 and positions 1, 2, 3
            // read list indexes 0, 1, 2.
            final VoucherItem item = list.get(pos - 1);
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.voucherNameView.setText(item.name);
            holder.voucherMoneyView.setText(item.money + "");
            // A minMoney of 0 means no spend threshold. Otherwise the threshold is cast to int, so
            // any fractional part is dropped from the shown amount.
            if (item.minMoney == 0) {
                holder.voucherConditionView.setText("无门槛");
            } else {
                holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", (int) item.minMoney));
            }
            // The code line is hidden when the voucher has no code.
            holder.voucherCodeView.setVisibility(item.code == null ? View.GONE : View.VISIBLE);
            holder.voucherCodeView.setText("劵编号：" + item.code);
            holder.voucherGameType.setText("所属游戏：" + item.gameName);
            holder.voucherType.setText("所属游戏：" + item.gameName);
            // typeId 1 shows a fixed expiry using endTime. Any other typeId shows a validity
            // measured in days after receiving, taken from day.
            if (item.typeId == 1) {
                holder.voucherRuleView.setText("使用规则：有效时间内");
                holder.voucherExpireTimeView.setText(String.format("使用规则：%s前到期", item.endTime));
            } else {
                holder.voucherRuleView.setText(String.format("使用规则：领取后%s天内有效", item.day));
                holder.voucherExpireTimeView.setText(String.format("使用规则：领取后%s天内有效", item.day));
            }
            // The start-to-end range row is shown only when both times are longer than three
            // characters, for example a full date string. Shorter values hide the whole row.
            if (item.startTime.length() > 3 && item.endTime.length() > 3) {
                holder.voucherUseTimeView.setText(String.format("%s~%s", item.startTime, item.endTime));
                holder.voucherUseTimeLl.setVisibility(View.VISIBLE);
            } else {
                holder.voucherUseTimeLl.setVisibility(View.GONE);
            }
            // percentage drives both the remaining label and the progress bar, so it is used as a
            // 0–100 value.
            holder.remainingQuantityView.setText("剩余数量：" + item.percentage + "%");
            holder.progressbar.setProgress(item.percentage);
            holder.voucherInstructionsView.setText(item.content);
            // Three states. If percentage is 0, the voucher is sold out: the button is disabled
            // and the grey backgrounds are used. Otherwise, if receive is 1, the voucher can be
            // claimed. Any other receive value is shown as already received.
            if (item.percentage == 0) {
                holder.voucherReceiveView.setText("已领完");
                holder.voucherReceiveView.setTextColor(Color.parseColor("#F4F4F4"));
                holder.voucherReceiveView.setEnabled(false);
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_not_exist"));
            } else {
                if (item.receive == 1) {//能领
                    // Explicitly re-enabled because a recycled holder may have been disabled by an
                    // earlier sold-out item.
                    holder.voucherReceiveView.setEnabled(true);
                    holder.voucherReceiveView.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "braronix_drawable_orange_selector"));
                    holder.voucherReceiveView.setText("领取");
                } else {
                    holder.voucherReceiveView.setText("已领取");
                    holder.voucherReceiveView.setTextColor(Color.parseColor("#FFAC6D"));
                    holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(), "drawable", "braronix_drawable_orange_6d_stroke_r14"));
                }
                holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_exist"));
            }
            // The listener is rebuilt on each bind so it captures the current item. A disabled
            // sold-out button never reaches it.
            holder.voucherReceiveView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A toast is shown instead of calling back when receive is 2 or the button
                    // label reads as received. This covers items with other receive values that
                    // were drawn in the received style above.
                    if (item.receive == 2 || holder.voucherReceiveView.getText().equals("已领取")) {
                        Toast.makeText(v.getContext(), "已领取", Toast.LENGTH_SHORT).show();
                    } else {
                        callback.callback(item);
                    }
                }
            }));
            // Every bind starts collapsed. A recycled holder that was expanded for another item
            // would otherwise stay open.
            holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(), "drawable", "braronix_ic_arrow_down"));
            holder.llView.setVisibility(View.GONE);
            holder.strokeView.setVisibility(View.GONE);
            // A one-element array so the anonymous listener can flip the state. The state lives
            // only until the next bind, so expansion is lost once the row scrolls away and is
            // rebound.
            final boolean[] isSpread = {false}; // 箭头状态
            holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap toggles the state: an arrow pointing up plus visible detail and
                    // stroke views, or an arrow pointing down with both hidden.
                    isSpread[0] = !isSpread[0];
                    if (isSpread[0]) {
                        holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_up"));
                        holder.llView.setVisibility(View.VISIBLE);
                        holder.strokeView.setVisibility(View.VISIBLE);
                    } else {
                        holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                        holder.llView.setVisibility(View.GONE);
                        holder.strokeView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives 0 items, so the header is not shown either. An empty list still gives
        // 1, the header alone.
        return list != null ? list.size() + 1 : 0; // 头部视图占一个位置
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Resolves every row view once by resource name at creation so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView, voucherRightBgView, voucherArrowView, strokeView;
        TextView voucherMoneyView, voucherConditionView, voucherNameView, voucherCodeView, voucherGameType,
                voucherType, voucherRuleView, voucherUseTimeView, voucherExpireTimeView, remainingQuantityView,
                voucherInstructionsView, voucherReceiveView;
        LinearLayout llView, voucherUseTimeLl;
        private final ProgressBar progressbar;

        public ViewHolder(View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_name"));
            voucherCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_code"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_game_type"));
            voucherType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_type"));
            voucherRuleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_rule"));
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_instructions"));
            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_receive"));
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_arrow"));
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_stroke"));
            llView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_ll"));
            voucherUseTimeLl = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_use_time_ll"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_progressbar"));
        }
    }

    /**
     * Plain wrapper for the externally supplied header view. It has no binding logic.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Invoked from a voucher's receive button only when the voucher is neither sold out nor
     * treated as already received.
     */
    interface Callback {
        void callback(VoucherItem item);
    }

}
