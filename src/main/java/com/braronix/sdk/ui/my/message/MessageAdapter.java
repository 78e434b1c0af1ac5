/*
 * Renders message rows in a RecyclerView and reports row taps to a callback. The adapter keeps the
 * caller's list reference, so the owner must change that same list and notify the adapter for rows
 * to update. Each bound row shows the title, content, time and an unread dot. A tap passes the
 * item to the callback and then hides the dot on screen only.
 */
package com.braronix.sdk.ui.my.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.my.MessageItem;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    private final List<MessageItem> list;
    private final Callback callback;

    public MessageAdapter(List<MessageItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MessageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item layout's root layout params are not resolved
        // against the RecyclerView parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_message"), null);
        return new MessageAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.ViewHolder holder, int position) {
        MessageItem item = list.get(position);
        holder.titleView.setText(item.title);
        holder.contentView.setText(item.content);
        holder.timeView.setText(item.createTime);
        // Only isShow equal to 1 shows the dot. Any other value uses INVISIBLE, which keeps the
        // dot's space so the row layout does not shift.
        holder.redDotView.setVisibility(item.isShow == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
                // Only the view changes and item.isShow keeps its value, so rebinding this
                // position shows the dot again until the list is reloaded.
                holder.redDotView.setVisibility(View.INVISIBLE);
            }
        }));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        View redDotView;
        TextView contentView;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_title"));
            this.redDotView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_red_dot"));
            this.contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content"));
            this.timeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_time"));
        }
    }

    /**
     * Called with the tapped row's item before that row's dot is hidden.
     */
    interface Callback {
        void callback(MessageItem item);
    }
}
