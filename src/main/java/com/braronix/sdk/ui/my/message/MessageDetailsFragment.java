/*
 * Shows one message's title, time and content, fetched by id through a MessagePresenter.
 * initFragment must run after getContentView, because initView looks up views inside mContentView.
 * initData then attaches this fragment to a new presenter and requests the details. The result
 * arrives in messageDetails, which fills the three text views. The presenter is detached in
 * onDestroy.
 */
package com.braronix.sdk.ui.my.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.my.MessageDetailsBean;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.my.MessagePresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class MessageDetailsFragment extends BaseFirstFragment implements IViewContract.IMessageDetailsView {

    private String id;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private MessagePresenter presenter;

    /**
     * The id is kept as a String and passed unchanged to presenter.messageDetails. The list screen
     * builds it from the item's numeric id.
     */
    public MessageDetailsFragment(String id) {
        this.id = id;
    }

    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_message_details"), null);
        return mContentView;
    }

    public void initFragment() {
        initView();
        initData();
    }

    private void initView() {
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_message_details_back"));
        // Back pops this child fragment through the host, so mContext must be a FloatActivity or
        // the cast throws.
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        this.titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_title"));
        this.timeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_time"));
        this.contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_content"));
    }

    private void initData() {
        presenter = new MessagePresenter();
        // Attach before the request so the presenter has a view to deliver messageDetails to.
        presenter.attachView(this);
        presenter.messageDetails(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initData having created the presenter. It is assigned nowhere else.
        presenter.detachView();
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void firstLoadData() {
    }

    /**
     * Writes into the views found in initView, so it must not arrive before initFragment has run.
     */
    @Override
    public void messageDetails(MessageDetailsBean messageDetailsBean) {
        titleView.setText(messageDetailsBean.title);
        timeView.setText(messageDetailsBean.createTime);
        contentView.setText(messageDetailsBean.content);
    }
}
