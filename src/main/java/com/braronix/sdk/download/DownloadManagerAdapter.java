package com.braronix.sdk.download;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronix.sdk.adapter.SimpleDataAdapter;

import java.util.List;

/**
 * The downloads under way, one row each: their name, or "更新" for a new version of the game.
 */
public class DownloadManagerAdapter extends SimpleDataAdapter<DownloadBean> {
    private boolean isUpdate;

    public void setDownloads(List<DownloadBean> downloads) {
        setData(downloads);
    }

    public void setType(boolean update) {
        isUpdate = update;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        DownloadBean bean = getItem(position);
        row.setText(isUpdate || bean.name == null ? "更新" : bean.name);
        return row;
    }
}
