/*
 * Shows VIP price options in a grid and starts a WeChat payment for the one the user taps.
 * initView sets up the grid, loads the prices into a list that the adapter shares, creates the
 * WeChat API object and registers a receiver for the "wx_pay_success" broadcast. A tap stores
 * selectedPosition and requests an order from the server. The order fields are copied into a
 * PayReq and handed to wxApi.sendReq. When the success broadcast arrives, the receiver reads
 * selectedPosition to choose an analytics event, so that field links the tap to the later payment
 * result. The receiver is unregistered in onDestroy.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.VipPriceAdapter;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.GetOrderResponse;
import com.cyteren.MarryChat.bean.OrderVipPriceResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.analytics.EventTracker;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.receiver.AppBroadcastReceiver;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipActivity extends BaseActivity {

    private static final String TAG = VipActivity.class.getSimpleName();

    private List<OrderVipPriceResponse.DataBean> prices;
    private VipPriceAdapter adapter;
    /**
     * Created near the end of initView and used by requestWxPay once an order comes back.
     */
    private IWXAPI wxApi;

    /**
     * Null until registerPayReceiver runs; initView can finish early without registering, so
     * unregisterPayReceiver checks for null.
     */
    private AppBroadcastReceiver payResultReceiver;

    /**
     * Index of the most recently tapped price cell. It defaults to 0, so before any tap the
     * receiver would treat a success as position 0.
     */
    private int selectedPosition;

    public static void start(Context context) {
        Intent starter = new Intent(context, VipActivity.class);
        context.startActivity(starter);
    }

    /**
     * Asks the server to create an order for the chosen price id, with trade_type "wxpay" and type
     * 1. A successful order is turned into a WeChat pay request.
     */
    private void requestWxPay(OrderVipPriceResponse.DataBean data) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));
        params.put("vip_price_id", String.valueOf(data.getId()));
        params.put("trade_type", "wxpay");
        params.put("type", String.valueOf(1));
        params.put("client", String.valueOf(2));

        ApiService.getInstance()
                .createOrder(params)
                .enqueue(new HttpCallback<GetOrderResponse>() {
                    @Override
                    public void onSuccess(GetOrderResponse response) {
                        if (response.getError() == 0) {
                            hideLoading();
                            GetOrderResponse.DataBean.WxOrderBean order = response.getData()
                                    .getWx_order();

                            // Each field of the server's signed order is copied into the SDK's
                            // PayReq. The timestamp is converted to a String because
                            // PayReq.timeStamp is a String.
                            PayReq req = new PayReq();
                            req.appId = order.getAppid();
                            req.partnerId = order.getPartnerid();
                            req.prepayId = order.getPrepayid();
                            req.nonceStr = order.getNoncestr();
                            req.timeStamp = String.valueOf(order.getTimestamp());
                            req.packageValue = order.getPackageX();
                            req.sign = order.getSign();

                            Log.d(TAG, "正常调起微信支付");

                            // The result is not returned here. This activity learns of a success
                            // only through the "wx_pay_success" broadcast its receiver listens
                            // for.
                            wxApi.sendReq(req);

                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        // Only ApiException with error -1009 is handled here: it shows a toast,
                        // opens login and logs out. Other failures only reach super.onFailure.
                        if (t instanceof ApiException) {
                            ApiException exception = (ApiException) t;
                            if (exception.getResult().getError() == -1009) {
                                Toast.makeText(VipActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(VipActivity.this);
                                AccountManager.getInstance().logout();
                            }
                        }
                    }
                });
    }

    private void initView() {
        if (getIntent() == null) {
            finish();
        } else {
            TitleView titleView = (TitleView) findViewById(R.id.titleView);
            titleView.setOnBackClickListener(this);

            GridView vipGridView = (GridView) findViewById(R.id.vipGridView);
            vipGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes prices directly, because the grid's adapter is built on the
                    // same list.
                    Log.d(TAG, "点击vip充值，价格: " + prices.get(position).getPrice());

                    // Stored before the request is sent, so the receiver can later link a payment
                    // success to this option.
                    selectedPosition = position;

                    requestWxPay(prices.get(position));

                    // Only positions 2 and 3 log an event at tap time. The receiver logs its own
                    // separate names when payment succeeds.
                    switch (position) {
                        case 2:
                            EventTracker.trackEvent("vip_buy_2");
                            break;
                        case 3:
                            EventTracker.trackEvent("vip_buy_5");
                            break;
                    }
                }
            });

            prices = new ArrayList<>();
            adapter = new VipPriceAdapter(this, prices);
            vipGridView.setAdapter(adapter);

            // Runs asynchronously, so the grid stays empty until the prices arrive.
            loadPrices();

            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            registerPayReceiver();
        }
    }

    private void loadPrices() {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));

        ApiService.getInstance()
                .getVipPrices(params)
                .enqueue(new HttpCallback<OrderVipPriceResponse>() {
                    @Override
                    public void onSuccess(OrderVipPriceResponse response) {
                        if (response.getError() == 0) {
                            hideLoading();
                            // Appends without clearing first; loadPrices is only called once, from
                            // initView.
                            prices.addAll(response.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);

                        if (t instanceof ApiException) {
                            ApiException exception = (ApiException) t;
                            if (exception.getResult().getError() == -1009) {
                                Toast.makeText(VipActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                                LoginActivity.start(VipActivity.this);
                                AccountManager.getInstance().logout();
                            }
                        }
                    }
                });
    }

    private void registerPayReceiver() {
        IntentFilter filter = new IntentFilter();
        // The receiver reacts to this one action only.
        filter.addAction("wx_pay_success");

        payResultReceiver = new AppBroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, "微信支付成功");

                // Positions 0 to 3 each log a purchase event; any other position logs nothing.
                switch (selectedPosition) {
                    case 0:
                        EventTracker.trackEvent("vip_buy_0");

                        break;
                    case 1:
                        EventTracker.trackEvent("vip_buy_1");
                        break;
                    case 2:
                        EventTracker.trackEvent("vip_buy_4");
                        break;
                    case 3:
                        EventTracker.trackEvent("vip_buy_3");
                        break;
                }
            }
        };

        // Registered on this activity, so it has to be unregistered in onDestroy.
        registerReceiver(payResultReceiver, filter);
    }

    private void unregisterPayReceiver() {
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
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
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_vipcenter);
        initView();

        // Logged on every creation, even when initView finished the activity early.
        EventTracker.trackEvent("vip_push");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterPayReceiver();
    }
}
