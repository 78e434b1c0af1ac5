/*
 * Shows the signed-in user's real name and ID number, read once from UserManager when the view is
 * set up, and has a back button that returns to the previous child page of FloatActivity. The
 * values are not read again later, so changes to the stored user info only show the next time the
 * page is opened.
 */
package com.braronix.sdk.ui.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class CertificationShowFragment extends BaseFirstFragment {
    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","braronix_layout_fragment_certification_show"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_certification_back"));
        TextView nameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_certification_name"));
        TextView idNumberView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","braronix_certification_id_number"));
        // Both lines require getUserInfo() and its nested userInfo to be non-null at this point;
        // the ID number is shown as stored, with no masking here.
        nameView.setText(UserManager.getInstance().getUserInfo().userInfo.realName);
        idNumberView.setText(UserManager.getInstance().getUserInfo().userInfo.idCard);

        // The cast assumes the host context is a FloatActivity.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));
    }

}
