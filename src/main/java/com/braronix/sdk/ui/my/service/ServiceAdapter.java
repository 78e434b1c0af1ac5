/*
 * Shows an expandable question list with HTML answers and an optional header view at position 0.
 * With a header set, positions shift by one: getItemCount adds one, and getRealPosition subtracts
 * one to index the list. Open answers are tracked in openPositionList by item id, not by row, so
 * recycled holders show the correct state. That list is not cleared by setDataList, so ids stay
 * open across data swaps.
 */
package com.braronix.sdk.ui.my.service;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.bean.my.IssueItem;
import com.braronix.sdk.util.MResource;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 1;
    /**
     * TYPE_HEADER is also compared directly against the position in getItemViewType, so its value
     * of 0 is what makes the header the first row.
     */
    public static final int TYPE_HEADER = 0;
    private View mHeaderView;
    private List<IssueItem> list;

    @Override
    public int getItemViewType(int position) {
        // Without a header, every position, including 0, is a normal row.
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Does not notify. The item count and view types change, so set the header before attaching
     * the adapter, or refresh it afterwards.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public ServiceAdapter(List<IssueItem> list) {
        this.list = list;
    }

    /**
     * Swaps the list reference and redraws every row. Open ids carry over to any matching items in
     * the new list.
     */
    public void setDataList(List<IssueItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Wraps the single header view instance. It only occurs at position 0.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ServiceAdapter.NewHeaderHolder(mHeaderView);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_item_issue"), null);
        return new ViewHolder(v);
    }

    /*
     * 如果有头部 需要得到点击位置 执行-1得到真实位置
     * */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the holder's layout position rather than the bind argument. For example, with a
        // header, layout position 3 maps to list index 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * Holds the ids of items whose answer is expanded, not their positions.
     */
    List<Integer> openPositionList = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        int realPosition = getRealPosition(viewHolder);
        final ViewHolder holder;
        // This is an array so the click listener can flip it. Each bind starts it from whether the
        // row's id is listed as open.
        final boolean[] isOpen = {false};
        final IssueItem item;
        item = list.get(realPosition);
        if (viewHolder instanceof ViewHolder) {
            holder = (ViewHolder) viewHolder;
            // Numbering is one-based on the list index, so index 0 shows "1、" before the title.
            holder.titleView.setText((realPosition + 1) + "、" + item.title);
            // Turns "\r<br />" into "<br />" before parsing, so a carriage return is not kept
            // beside each line break.
            CharSequence result = Html.fromHtml(item.answer.replace("\r<br />", "<br />"));
            // Drops the last two characters. The parsed text must be at least two characters long,
            // or subSequence throws.
            result = result.subSequence(0, result.length() - 2);
            holder.contentView.setText(result);
            holder.contentView.setClickable(true);
            // The movement method makes links inside the parsed answer tappable.
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // The open state is rebuilt from the id list on every bind, so a recycled holder never
            // keeps the previous item's state.
            isOpen[0] = openPositionList.contains(item.id);
            holder.contentView.setVisibility(isOpen[0] ? View.VISIBLE : View.GONE);
            holder.arrowView.setBackgroundResource(MResource.getIdByName(holder.arrowView.getContext(), "drawable", isOpen[0] ? "braronix_ic_arrow_down" : "braronix_ic_join"));
            // A new listener is set on each bind and captures this bind's item, holder and isOpen
            // flag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isOpen[0] = !isOpen[0];
                    if (isOpen[0]) {
                        // Records the id so later binds of this item render it expanded.
                        openPositionList.add(Integer.valueOf(item.id));
                        holder.contentView.setVisibility(View.VISIBLE);
                        holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_arrow_down"));
                    } else {
                        // Drops the entries matching this id, so later binds render the item
                        // collapsed.
                        for (int i = 0; i < openPositionList.size(); i++) {
                            if (openPositionList.get(i).equals(item.id)) {
                                openPositionList.remove(i);
                            }
                        }
                        holder.contentView.setVisibility(View.GONE);
                        holder.arrowView.setBackgroundResource(MResource.getIdByName(v.getContext(), "drawable", "braronix_ic_join"));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 items plus a header give a count of 6.
        return mHeaderView == null ? list.size() : list.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        ImageView arrowView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_title_view"));
            this.contentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_content_view"));
            this.arrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "braronix_arrow_icon_view"));
        }
    }

    /**
     * Holds only the header view. onBindViewHolder returns before touching it.
     */
    public static class NewHeaderHolder extends RecyclerView.ViewHolder {

        public NewHeaderHolder(View headerView) {
            super(headerView);
        }
    }
}
