/*
 * Lists vouchers with amount, spending condition, name, game and expiry date. Only vouchers whose
 * minimum spend the order amount meets are usable. The checked row is held in checkedPosition and
 * set from outside. A tap does not change it; the adapter only reports the tapped item, its
 * position and whether it was already checked, and the caller updates the selection and refreshes.
 * Unusable rows get the "not_exist" backgrounds and never show the check mark.
 */
package com.braronix.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.pay.PayVoucherItem;
import com.braronix.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

/**
 * 代金券适配器
 */
public class PayVoucherAdapter extends RecyclerView.Adapter<PayVoucherAdapter.ViewHolder> {

    /**
     * Order amount compared with each voucher's minimum spend; fixed when the adapter is built.
     */
    private final double orderMoney;
    /**
     * Read again on every bind and count, so replacing it takes effect at the next refresh.
     */
    public List<PayVoucherItem> list;

    private final Callback callback;

    /**
     * Defaults to 0, so the first row shows checked if it is usable; a value matching no row
     * leaves every row unchecked.
     */
    private int checkedPosition = 0;

    /**
     * Does not notify the adapter; the caller must refresh for the check mark to move.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public PayVoucherAdapter(List<PayVoucherItem> list, double orderMoney, Callback callback) {
        this.orderMoney = orderMoney;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public PayVoucherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_pay_voucher"), null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PayVoucherAdapter.ViewHolder holder, final int position) {
        final PayVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        holder.voucherMoneyView.setText(item.money + "");
        if (item.minMoney == 0) {
            holder.voucherConditionView.setText("无门槛");
        } else {
            // The minimum is cut to an int only for display: 99.5 shows as 99, while the usable
            // check below still compares against 99.5.
            holder.voucherConditionView.setText(String.format(Locale.getDefault(), "满%d元可用", (int) item.minMoney));
        }
        holder.voucherGameType.setText(item.gameName);
        // Uses >=, so a 50 order can use a voucher with a 50 minimum but not one with 100.
        if (orderMoney >= item.minMoney) {
            holder.itemView.setEnabled(true);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_pay_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "braronix_bg_pay_voucher_right_exist"));
            if (checkedPosition == position) {
                holder.voucherCheckedView.setVisibility(View.VISIBLE);
            } else {
                holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checked is worked out at tap time, so it is true only when the user taps the
                    // row that is checked at that moment.
                    callback.callback(item, position, checkedPosition == position);
                }
            });
        } else {
            // Disabled rows ignore taps and show no checked mark.
            holder.itemView.setEnabled(false);
            holder.voucherCheckedView.setVisibility(View.INVISIBLE);
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_pay_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherRightBgView.getContext(), "drawable", "braronix_bg_pay_voucher_right_not_exist"));
        }
        // The end time is shown exactly as stored, followed by the expiry suffix.
        holder.voucherExpireTimeView.setText(String.format("%s前到期", item.endTime));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every row view once per holder, so binding only sets text, visibility and
     * backgrounds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;
        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;
        TextView voucherGameType;
        TextView voucherExpireTimeView;
        ImageView voucherCheckedView;

        public ViewHolder(View itemView) {
            super(itemView);
            voucherLeftBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_left_bg"));
            voucherRightBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_item_right_bg"));
            voucherMoneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_money"));
            voucherConditionView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_condition"));
            voucherNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_name"));
            voucherGameType = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_game_type"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_expire_time"));
            voucherCheckedView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_checked"));
        }
    }

    /**
     * position is the row's index when it was bound, and checked tells whether that row was the
     * checked one when tapped.
     */
    public interface Callback {
        void callback(PayVoucherItem item, int position, boolean checked);
    }
}
