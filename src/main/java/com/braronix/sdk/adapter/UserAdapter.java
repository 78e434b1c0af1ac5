/*
 * Shows the remembered quick-login accounts in a list, one row per UserEntity with its username
 * and a delete icon. prepare fills the adapter from UserManager.getLoginUserList. Tapping a row's
 * delete icon removes the matching account from the adapter's list and from the login-info DAO,
 * then redraws the list.
 */
package com.braronix.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.util.MResource;

public class UserAdapter extends SimpleDataAdapter<UserEntity> {

    /**
     * Must run before the list is shown, since the adapter has no data until then; it loads at
     * most ten accounts.
     */
    public void prepare(Context context) {
        setData(UserManager.getInstance().getLoginUserList(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle; its ViewHolder is stored as
        // the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "braronix_layout_userlogininfo_list_item"), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserEntity user = getDataList().get(position);
        if (user != null) {
            holder.setup(
                    user,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Matches by username, not by object identity, and stops at the first
                            // match. Breaking right after remove means the for-each iterator is
                            // never advanced over the modified list.
                            for (UserEntity entity : getDataList()) {
                                if (entity.username.equals(user.username)) {
                                    getDataList().remove(entity);
                                    UserManager.getInstance().deleteQuickUser(v.getContext(), entity.username);
                                    break;
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
            );
        }
        return convertView;
    }

    /**
     * Caches the row's name text and delete icon, looked up once per inflated row by resource name
     * through MResource.
     */
    static class ViewHolder {
        TextView accountTv;
        ImageView deleteIv;

        ViewHolder(View convertView) {
            accountTv = convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", "braronix_id_userlogininfolv_tv_name"));
            deleteIv = convertView.findViewById(MResource.getIdByName(convertView.getContext(), "id", "braronix_id_userlogininfolv_iv_delete"));
        }

        void setup(UserEntity account, View.OnClickListener onClickListener) {
            accountTv.setText(account.username);
            deleteIv.setOnClickListener(onClickListener);
        }
    }
}
