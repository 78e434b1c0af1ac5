/*
 * Lists amount strings as selectable rows in a RecyclerView, highlights one row and passes the
 * tapped amount to a Callback. The highlight is the index held in selectPosition. Binding compares
 * each row's position with it to choose between two backgrounds, and a tap stores that row's
 * position, rebinds every row and then calls the callback.
 */
package com.braronix.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class PayMoneyAdapter extends RecyclerView.Adapter<PayMoneyAdapter.ViewHolder> {
    private final List<String> list;
    private final Callback callback;
    /**
     * Starts at 0, so the first row is highlighted before any tap; the value -1 matches no row.
     */
    private int selectPosition = 0;

    public PayMoneyAdapter(List<String> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    /**
     * Clears the highlight by setting -1. It does not notify the adapter, so the change shows only
     * when rows are next bound.
     */
    public void selectPosition() {
        selectPosition = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Layout and view ids are looked up by name through MResource, not through generated R
        // constants.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_money"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String money = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = position;
                // A full rebind is needed so the previously highlighted row also loses its
                // background.
                notifyDataSetChanged();
                callback.callback(money);
            }
        }));
        holder.moneyView.setText(money);
        // The second label shows the same amount with a yuan sign, so "30" becomes "￥30".
        holder.money2View.setText(String.format("￥%s", money));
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

        TextView moneyView;
        TextView money2View;
        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_money"));
            money2View = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_money2"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_root"));
        }
    }

    interface Callback {
        void callback(String money);
    }

}
