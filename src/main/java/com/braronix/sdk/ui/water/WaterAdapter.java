/*
 * Binds a list of order records to rows of a RecyclerView and sends row taps and cancel taps back
 * through a Callback. The list is held by reference, so whoever owns it (here the water center
 * fragment) can change it in place and then notify this adapter. Each bind sets the text, the
 * status colour, the visibility of the cancel button, a circular logo and both click listeners.
 * ViewHolder looks up all row views once, by resource name.
 */
package com.braronix.sdk.ui.water;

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
import com.braronix.sdk.bean.water.OrderItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.ViewHolder> {

    /**
     * Shared with the caller, not copied; getItemCount and onBindViewHolder read it directly, so
     * replacing the caller's list object without updating this field would leave the adapter
     * showing the old one.
     */
    public List<OrderItem> list;
    private final Callback callback;
    public WaterAdapter(List<OrderItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is found by name at runtime. Passing the parent with attachToRoot false
        // gives the row the parent's layout params and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_order"), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Captured as final by both click listeners. The listeners are set again on every bind, so
        // a recycled holder always reports the item it currently shows.
        final OrderItem item = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));
        holder.gameNameView.setText(item.gameName);
        holder.payStatusView.setText(item.statusStr);
        holder.payTypeView.setText(item.payTypeStr);
        holder.timeView.setText(item.createTime);
        // The amount is shown with 元 appended, the yuan unit.
        holder.moneyView.setText(item.amount + "元");
        // Status colour; the cancel button is only shown for status 0
        switch (item.status) {
            case 0:
                holder.payStatusView.setTextColor(Color.parseColor("#F15847"));
                holder.cancelPayView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.payStatusView.setTextColor(Color.parseColor("#3ED694"));
                holder.cancelPayView.setVisibility(View.GONE);
                break;
            case 2:
                holder.payStatusView.setTextColor(Color.parseColor("#999999"));
                holder.cancelPayView.setVisibility(View.GONE);
                break;
        }

        // The placeholder and error images are the same default drawable, so rows show it while
        // the logo loads and also when the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_defaule_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "braronix_ic_defaule_head"));
        // Applied after the first options, so the loaded bitmap is circle-cropped as well as using
        // the placeholder and error images.
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.logo)
                .apply(options)
                .apply(requestOptions)
                .into(holder.logoView);

        holder.cancelPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is passed on; the fragment's callback does the cancellation
                // and refreshes the list.
                callback.cancelOrder(item.orderId);
            }
        }));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are resolved by name through MResource in the constructor, once per holder, so binding
     * does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameNameView;
        ImageView logoView;
        TextView payTypeView;
        TextView payStatusView;
        TextView moneyView;
        TextView timeView;
        TextView cancelPayView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_game_name"));
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_logo"));
            payTypeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_type"));
            payStatusView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_pay_status"));
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_money"));
            timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_time"));
            cancelPayView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_cancel_pay"));
        }
    }
    /**
     * Package-private, so it is implemented inside this package: callback for a tap on a row,
     * cancelOrder for a tap on the cancel button.
     */
    interface Callback{
        void callback(OrderItem data);
        void cancelOrder(String orderId);
    }
}
