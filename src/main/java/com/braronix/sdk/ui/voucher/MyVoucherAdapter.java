/*
 * Binds voucher records to RecyclerView rows, with each row's expiry text and card backgrounds
 * chosen by a type string fixed at construction. The owning fragment passes in its own list
 * instance and later refills it in place, so the adapter reads the caller's current contents. Each
 * bind fills the text fields, resets the detail area to collapsed, and attaches an arrow click
 * handler that toggles that area. Layouts, view ids and drawables are resolved by name at runtime
 * through MResource.
 */
package com.braronix.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.voucher.MyVoucherItem;
import com.braronix.sdk.util.MResource;

import java.util.List;
import java.util.Locale;

public class MyVoucherAdapter extends RecyclerView.Adapter<MyVoucherAdapter.ViewHolder> {
    /**
     * Shared with the owning fragment, which clears and refills this same instance before
     * notifying; assigning a new list here would stop the adapter from seeing the fragment's
     * refills.
     */
    public List<MyVoucherItem> list;
    /**
     * Selects the status branch in onBindViewHolder; only "1", "2" and "3" have a case.
     */
    private final String type;
    public MyVoucherAdapter(List<MyVoucherItem> list, String type){
        this.list = list;
        this.type =type;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is looked up by resource name at runtime rather than through a generated R
        // constant.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_my_voucher"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes straight into the shared list, so the list size must match what the
        // adapter was last notified of.
        MyVoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        holder.voucherMoneyView.setText(item.money + "");
        // Only an exact zero minimum selects the fixed no-threshold label; any other value,
        // including a negative one, takes the formatted branch.
        if (item.minMoney == 0){
            holder.voucherConditionView.setText("无门槛");
        }else{
            // If minMoney holds a fraction, the int cast drops it before %d formats it, so 49.9
            // prints as 49.
            holder.voucherConditionView.setText(String.format(Locale.getDefault(),"满%d元可用",(int) item.minMoney));
        }
        holder.voucherCodeView.setText("劵编号：" + item.code);
        holder.voucherGameType.setText("所属游戏：" + item.gameName);
        holder.voucherType.setText("所属游戏：" + item.gameName);
        // Both times need more than three characters to count as present; an empty string or a
        // short placeholder such as "0" falls back to the fixed label. Both strings are
        // dereferenced, so neither may be null.
        if(item.startTime.length()>3&&item.endTime.length()>3){
            // A start S and an end E render as "S~E".
            holder.voucherUseTimeView.setText(String.format("%s~%s",item.startTime,item.endTime));
        }else{
            holder.voucherUseTimeView.setText("暂无");
        }

        holder.voucherInstructionsView.setText(item.content);

        // Status-specific text. "1" and "3" both show endTime with different suffixes, while "2"
        // shows useTime, and only "3" switches both card halves to the not_exist drawables. Any
        // other type matches no case and leaves the expiry text and backgrounds as the layout or
        // an earlier bind set them.
        switch (type){
            case "1":
                holder.voucherExpireTimeView.setText(String.format("%s前到期",item.endTime));
                // Both backgrounds resolve drawables through the left view's context; both views
                // belong to the same inflated row.
                holder.voucherLeftBgView.setBackgroundResource( MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_exist"));
                break;
            case "2":
                holder.voucherExpireTimeView.setText(String.format("%s使用",item.useTime));
                holder.voucherLeftBgView.setBackgroundResource( MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_exist"));
                break;
            case "3":
                holder.voucherExpireTimeView.setText(String.format("%s失效",item.endTime));
                holder.voucherLeftBgView.setBackgroundResource( MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_left_not_exist"));
                holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(), "drawable", "braronix_bg_voucher_right_not_exist"));
                break;
        }

        // Holders are recycled, so the collapsed state is reset on every bind; without this, a row
        // reused from an expanded item would appear already expanded.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(), "drawable", "braronix_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // A one-element array lets the anonymous listener flip a value captured from this method.
        // A fresh array per bind ties the toggle state to this bind, not to the item, so it is
        // lost whenever the row is rebound.
        final boolean[] isSpread = {false};
        // Each bind replaces the previous listener, so only the latest bind's toggle state drives
        // this row.
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                // Expanded shows the up arrow with the detail area and stroke visible; collapsed
                // shows the down arrow with both hidden, matching the reset done at bind time.
                if(isSpread[0]){
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_up"));
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                }else{
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                    holder.llView.setVisibility(View.GONE);
                    holder.strokeView.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list, so the count reflects the fragment's latest refill once
        // notifyDataSetChanged has run.
        return list.size();
    }

    /**
     * Looks up every child view once per inflated row, by id name through MResource, so binding
     * does not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView, voucherRightBgView;
        TextView voucherMoneyView, voucherConditionView, voucherNameView, voucherCodeView, voucherGameType, voucherType, voucherUseTimeView, voucherExpireTimeView, remainingQuantityView, voucherInstructionsView, voucherReceiveView;
        ImageView voucherArrowView, strokeView;

        LinearLayout llView;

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
            voucherUseTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_use_time"));
            voucherExpireTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_expire_time"));
            remainingQuantityView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_remaining_quantity"));
            voucherInstructionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_instructions"));
            voucherReceiveView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_receive"));
            voucherArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_voucher_arrow"));
            strokeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_stroke"));
            llView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_ll"));
        }
    }

    interface Callback {
        void callback(MyVoucherItem item);
    }
}
