/*
 * Runs the VIP purchase screen. It loads VIP price options into a two-column grid, uses the first
 * option's image list for the header, and on a tap creates a server order and hands its WeChat
 * prepay fields to the WeChat SDK. A broadcast receiver registered in initViews and unregistered
 * in onDestroy listens for the wx_pay_success action and reports the purchase to analytics. The
 * tap handler and the receiver share selectedIndex and order, so the receiver reads whichever
 * option and order the most recent tap set.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.VipAdapter;
import com.cyteren.MarryChat.api.ApiClient;
import com.cyteren.MarryChat.bean.GetOrderResponse;
import com.cyteren.MarryChat.bean.OrderVipPriceResponse;
import com.cyteren.MarryChat.core.analytics.EventTracker;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.AppInfoUtils;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.receiver.WxPayReceiver;
import com.cyteren.MarryChat.utils.recyclerview.NoScrollGridLayoutManager;
import com.cyteren.MarryChat.utils.recyclerview.SpaceItemDecoration;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vip会员中心
 */
public class VipCenterActivity extends BaseActivity {

    private static final String TAG = VipCenterActivity.class.getSimpleName();

    private ImageView headerImage;
    private VipAdapter vipAdapter;
    /**
     * Backing list passed to VipAdapter and filled in place by loadVipPrices. Its positions are
     * the values stored in selectedIndex.
     */
    private List<OrderVipPriceResponse.DataBean> vipList;

    /**
     * WeChat API handle created in initViews. placeOrder uses it to send the payment request.
     */
    private IWXAPI wxApi;
    private WxPayReceiver payReceiver;

    /**
     * Server order from the latest successful createOrder call. The payment receiver reads its
     * order id and price.
     */
    private GetOrderResponse.DataBean order;
    /**
     * Grid position of the last tapped option. It is set before the order request is sent.
     */
    private int selectedIndex;

    public static void start(Context context) {
        Intent vipIntent = new Intent(context, VipCenterActivity.class);
        context.startActivity(vipIntent);
    }

    /**
     * Requests a server order for the chosen price id with trade_type wxpay and type 1. It then
     * copies the returned WeChat order fields into a PayReq and sends it through wxApi. The
     * timestamp is converted with String.valueOf because PayReq's fields are strings. The payment
     * result arrives later as a broadcast, not through this callback.
     */
    private void placeOrder(final OrderVipPriceResponse.DataBean vipBean) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUid()));
        params.put("token", App.getInstance().getToken());
        params.put("client", String.valueOf(2));
        params.put("vip_price_id", String.valueOf(vipBean.getId()));
        params.put("trade_type", "wxpay");
        params.put("type", String.valueOf(1));//1代表VIP
        params.put("client", String.valueOf(2));
        params.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        params.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getService().createOrder(params).enqueue(new HttpCallback<GetOrderResponse>() {
            @Override
            public void onSuccess(GetOrderResponse response) {
                // Payment starts only for error 0. Any other code leaves order unchanged and sends
                // no request.
                if (response.getError() == 0) {
                    hideLoading();
                    order = response.getData();
                    GetOrderResponse.DataBean.WxOrderBean wxOrder = order.getWx_order();
                    PayReq payReq = new PayReq();
                    payReq.appId = wxOrder.getAppid();
                    payReq.partnerId = wxOrder.getPartnerid();
                    payReq.prepayId = wxOrder.getPrepayid();
                    payReq.nonceStr = wxOrder.getNoncestr();
                    payReq.timeStamp = String.valueOf(wxOrder.getTimestamp());
                    payReq.packageValue = wxOrder.getPackageX();
                    payReq.sign = wxOrder.getSign();
                    Log.d(TAG, "正常调起微信支付");
                    wxApi.sendReq(payReq);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                VipCenterActivity.this.handleError(e);
            }
        });
    }

    private void initViews() {
        // Without a launching intent the screen closes before any view, the WeChat API or the
        // receiver is set up.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnBackClickListener(this);

        headerImage = (ImageView) findViewById(R.id.headerIv);

        RecyclerView vipRecyclerView = (RecyclerView) findViewById(R.id.vipRecyclerView);
        vipRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 20, 10, 20, 1, true));
        // With two columns, positions 0 and 1 form the first row and positions 2 and 3 the second.
        NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(this, 2);
        gridLayoutManager.setCanScroll(false);
        vipRecyclerView.setLayoutManager(gridLayoutManager);
        vipList = new ArrayList<>();
        vipAdapter = new VipAdapter(this, vipList);
        vipAdapter.setOnItemClickListener(new VipAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d(TAG, "点击vip充值，价格: " + vipList.get(position).getPrice());

                // selectedIndex is stored before the order is placed, because the payment receiver
                // later uses it to pick the event name and the item title.
                selectedIndex = position;
                placeOrder(vipList.get(position));

                // Only positions 2 and 3 send an event at tap time. Positions 0 to 3 each send a
                // purchase event from the receiver after payment succeeds.
                switch (position) {
                    case 2:
                        EventTracker.onEvent("vip_buy_2");
                        break;
                    case 3:
                        EventTracker.onEvent("vip_buy_5");
                        break;
                }
            }
        });
        vipRecyclerView.setAdapter(vipAdapter);

        // The price request goes out before wxApi and the receiver are created. Taps can only
        // happen once the prices have filled the list.
        loadVipPrices();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity. An early finish in initViews skips registration, and the null check in
        // unregisterPayReceiver covers that case.
        registerPayReceiver();
    }

    /**
     * Loads the price options and appends them to vipList. The header image is the first URL in
     * the first option's vip_img android list. An empty data list, a missing vip_img or an empty
     * URL list leaves the header unchanged.
     */
    private void loadVipPrices() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUid()));
        params.put("token", App.getInstance().getToken());
        params.put("client", String.valueOf(2));
        params.put("version", String.valueOf(AppInfoUtils.getVersionCode(this)));
        params.put("channel", AppInfoUtils.getChannel(this));

        ApiClient.getService().getVipPrice(params).enqueue(new HttpCallback<OrderVipPriceResponse>() {
            @Override
            public void onSuccess(OrderVipPriceResponse response) {
                if (response.getError() == 0) {
                    hideLoading();
                    List<OrderVipPriceResponse.DataBean> vipData = response.getData();
                    if (vipData != null) {
                        List<OrderVipPriceResponse.DataBean> vipListBeans = vipData;
                        vipList.addAll(vipListBeans);
                        vipAdapter.notifyDataSetChanged();

                        OrderVipPriceResponse.DataBean.VipImgBean vip_img = vipData.isEmpty() ? null : vipData.get(0).getVip_img();
                        if (vip_img != null) {
                            List<String> android = vip_img.getAndroid();
                            if (android != null && android.size() > 0) {
                                Picasso.with(VipCenterActivity.this)
                                        .load(vip_img.getAndroid().get(0))
                                        .into(headerImage);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                VipCenterActivity.this.handleError(e);
            }
        });
    }


    /**
     * Listens for the wx_pay_success action. On receipt it maps selectedIndex 0 to 3 to a purchase
     * event name, and other indexes send none. It then sends a __finish_payment event with the
     * uid, the order id, the selected option's title and the order price, so it depends on order
     * and selectedIndex from the latest placeOrder.
     */
    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_success");
        payReceiver = new WxPayReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Log.d(TAG, "微信支付成功");

                switch (selectedIndex) {
                    case 0:
                        EventTracker.onEvent("vip_buy_0");
                        break;
                    case 1:
                        EventTracker.onEvent("vip_buy_1");
                        break;
                    case 2:
                        EventTracker.onEvent("vip_buy_4");
                        break;
                    case 3:
                        EventTracker.onEvent("vip_buy_3");
                        break;
                }

                Map eventData = new HashMap<>();
                eventData.put("userid", App.getInstance().getUid());
                eventData.put("orderid", order.getOrder_id());
                eventData.put("item", vipList.get(selectedIndex).getTitle());
                eventData.put("amount", order.getPrice());
                MobclickAgent.onEvent(VipCenterActivity.this, "__finish_payment", eventData);
            }
        };

        registerReceiver(payReceiver, intentFilter);
    }

    /**
     * The null check covers an activity that finished early in initViews and never registered the
     * receiver.
     */
    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_vipcenter);
        initViews();

        // Sent on every creation, after the views have been set up.
        EventTracker.onEvent("vip_push");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPayReceiver();
    }
}
