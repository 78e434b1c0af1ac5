/*
 * Binds a list of pay-detail records to rows that show the game name, time, amount, order id and
 * type text, together with a logo loaded by Glide. The amount colour depends on whether the amount
 * text contains a minus sign, and the logo is cropped to a circle with a default head image shown
 * while loading and on error. The list is kept by reference, so changes to it only appear after
 * the owner notifies the adapter.
 */
package com.braronix.sdk.ui.pay;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.bean.pay.PayDetailsItem;
import com.braronix.sdk.util.MResource;

import java.util.List;

public class PayDetailsAdapter extends RecyclerView.Adapter<PayDetailsAdapter.ViewHolder> {

    private final List<PayDetailsItem> list;

    public PayDetailsAdapter(List<PayDetailsItem> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public PayDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false so the row takes the parent's layout
        // params, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_pay_details"), parent, false);
        return new PayDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PayDetailsAdapter.ViewHolder viewHolder, int position) {
        PayDetailsItem item = list.get(position);
        viewHolder.gameNameView.setText(item.gameName);
        viewHolder.timeView.setText(item.createTime);
        viewHolder.moneyView.setText(item.amount);
        viewHolder.orderCodeView.setText(item.orderId);
        viewHolder.typeView.setText(item.typeStr);
        // Any minus sign in the text picks the #333333 colour, so "-6.00" gets that colour and
        // "6.00" gets #FFAC6D.
        if (item.amount.contains("-")) {
            viewHolder.moneyView.setTextColor(Color.parseColor("#333333"));
        } else {
            viewHolder.moneyView.setTextColor(Color.parseColor("#FFAC6D"));
        }
        // The same default head drawable is used as both the placeholder and the error image, so a
        // missing or failed logo looks the same as one that is still loading.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(viewHolder.logoView.getContext(), "drawable", "braronix_ic_defaule_head"))
                .error(MResource.getIdByName(viewHolder.logoView.getContext(), "drawable", "braronix_ic_defaule_head"));
        RequestOptions transformer = RequestOptions.circleCropTransform();
        // Loads the logo as a bitmap and applies both option sets, so the placeholder rules and
        // the circle crop take effect together.
        Glide.with(viewHolder.logoView.getContext())
                .asBitmap()
                .load(item.logo)
                .apply(options)
                .apply(transformer)
                .into(viewHolder.logoView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Resolves every child view once by resource name when the holder is created, so binding does
     * not repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView gameNameView;
        TextView moneyView;
        TextView timeView;
        TextView orderCodeView;
        TextView typeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_logo"));
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_money"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_time"));
            orderCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_order_code"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_type"));
        }
    }

}
