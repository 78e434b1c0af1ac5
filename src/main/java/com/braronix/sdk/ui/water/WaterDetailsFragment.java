/*
 * Shows the details of one order: initView binds the views, initData attaches an OrderPresenter
 * and asks it for the order by the type and id given to the constructor, and the presenter's
 * callback waterDetails fills in the text, the circular logo and the status colors. initFragment
 * runs initView before initData, so the views exist before the presenter answers. onDestroy
 * detaches the presenter that initData attached.
 */
package com.braronix.sdk.ui.water;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.bean.water.OrderInfoBean;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter2.water.OrderPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class WaterDetailsFragment extends BaseFirstFragment implements IViewContract.IWaterDetailsView {

    /**
     * Passed unchanged, together with orderId, to OrderPresenter.orderInfo; these two values are
     * all the fragment uses to pick the order.
     */
    private final String type;
    private final String orderId;

    private ImageView logoView;
    private TextView gameNameView;
    private TextView moneyView;
    private TextView payTypeView;
    private TextView payStatusView;
    private TextView shipmentsStatusView;
    private TextView orderTimeView;
    private TextView orderCodeView;

    private OrderPresenter presenter;

    public WaterDetailsFragment(String type, String orderId) {
        this.type = type;
        this.orderId = orderId;
    }

    @Override
    public View getContentView() {
        // The layout is looked up by resource name through MResource rather than by a generated
        // id. The result is kept in mContentView, which initView and setupData read from.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_water_details"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // The back button asks the hosting activity to pop the child fragment, so mContext must be
        // a FloatActivity or the cast throws ClassCastException on click.
        ImageView backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_water_back"));
        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));
        logoView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_logo"));
        gameNameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_game_name"));
        moneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_money"));
        payTypeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_type"));
        payStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_pay_status"));
        shipmentsStatusView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_shipments_status"));
        orderTimeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_order_time"));
        orderCodeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_order_code"));
    }

    private void initData() {
        presenter = new OrderPresenter();
        // attachView runs before orderInfo so the answer can reach waterDetails; detachView in
        // onDestroy undoes it.
        presenter.attachView(this);
        presenter.orderInfo(type, orderId);
    }

    @Override
    public void waterDetails(OrderInfoBean orderInfoBean) {
        setupData(orderInfoBean);
    }

    private void setupData(OrderInfoBean orderInfoBean) {
        gameNameView.setText(orderInfoBean.gameName);
        // The amount is shown as given with the currency character 元 appended, e.g. 6 becomes
        // "6元".
        moneyView.setText(orderInfoBean.amount + "元");
        payTypeView.setText(orderInfoBean.payTypeStr);
        payStatusView.setText(orderInfoBean.statusStr);
        shipmentsStatusView.setText(orderInfoBean.cpStatusStr);
        orderTimeView.setText(orderInfoBean.createTime);
        orderCodeView.setText(orderInfoBean.orderId);

        // The same default head drawable is shown while the logo loads and when loading fails; the
        // second apply adds the circle crop on top of these options.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(mContentView.getContext(), "drawable", "braronix_ic_defaule_head"))
                .error(MResource.getIdByName(mContentView.getContext(), "drawable", "braronix_ic_defaule_head"));
        RequestOptions roundedOptions = RequestOptions.circleCropTransform();
        Glide.with(mContext).asBitmap().load(orderInfoBean.logo).apply(options).apply(roundedOptions).into(logoView);

        // Status 0 and status 1 each paint both the pay and the shipment status text in their own
        // color; any other status keeps the color set in the layout.
        int status = orderInfoBean.status;
        switch (status) {
            case 0:
                payStatusView.setTextColor(Color.parseColor("#F15847"));
                shipmentsStatusView.setTextColor(Color.parseColor("#F15847"));
                break;
            case 1:
                payStatusView.setTextColor(Color.parseColor("#333333"));
                shipmentsStatusView.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is set only in initData, so this relies on initFragment having run before the
        // fragment is destroyed.
        presenter.detachView();
    }

    private void initListener() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }
}
