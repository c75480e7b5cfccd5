/*
 * Sells a paid certification through WeChat Pay. initViews binds the buttons, creates the WeChat
 * API handle, registers a receiver for "wx_pay_success" and calls loadConfig. loadConfig either
 * fills in the prices and vipPriceId or, when rz_status is not 1, leaves the page. The pay button
 * calls requestPayOrder, which gets an order from the server and hands the signed request to
 * WeChat. The payment broadcast reports an event and opens MainActivity. The returnToMain flag
 * decides whether closing leads to MainActivity or just finishes, and onDestroy unregisters the
 * receiver.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zyyoona7.popup.EasyPopup;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.ConfigResponse;
import com.cyteren.MarryChat.bean.GetOrderResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.analytics.EventTracker;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.receiver.AppBroadcastReceiver;
import com.cyteren.MarryChat.widget.CancelDialog;
import com.cyteren.MarryChat.api.ApiService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 付费认证页
 */

public class PaidCertificationActivity extends BaseActivity {
    private static final String TAG = PaidCertificationActivity.class.getSimpleName();

    private TextView currentPriceText;
    private TextView originalPriceText;

    /**
     * Registered in initViews and unregistered in onDestroy; null until registerPayReceiver runs.
     */
    private AppBroadcastReceiver payReceiver;
    private IWXAPI wxApi;

    /**
     * Read from the "toMain" extra; false when the page was opened through start.
     */
    private boolean returnToMain;
    /**
     * Set by loadConfig only when rz_status is 1; stays at the int default 0 until then, and every
     * order request sends it.
     */
    private int vipPriceId;

    public static void start(Context context) {
        Intent intent = new Intent(context, PaidCertificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as start, but also records whether leaving the page should lead to MainActivity.
     */
    public static void startToMain(Context context, boolean toMain) {
        Intent intent = new Intent(context, PaidCertificationActivity.class);
        intent.putExtra("toMain", toMain);
        context.startActivity(intent);
    }

    /**
     * Depends on vipPriceId from loadConfig and on wxApi from initViews.
     */
    private void requestPayOrder() {
        showLoading();

        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("client", String.valueOf(2));
        params.put("vip_price_id", String.valueOf(vipPriceId));
        params.put("trade_type", "wxpay");
        params.put("type", String.valueOf(2));//2用户认证充值
        params.put("client", String.valueOf(2));//客户端

        ApiService.getInstance().getOrder(params).enqueue(new HttpCallback<GetOrderResponse>() {
            @Override
            public void onSuccess(GetOrderResponse result) {
                if (result.getError() == 0) {
                    hideLoading();
                    // The server returns WeChat prepay fields, which are copied one by one into a
                    // PayReq. The timestamp is turned into text because the PayReq field takes a
                    // string.
                    GetOrderResponse.DataBean.WxOrderBean wxOrderBean = result.getData().getWx_order();
                    PayReq request = new PayReq();
                    request.appId = wxOrderBean.getAppid();
                    request.partnerId = wxOrderBean.getPartnerid();
                    request.prepayId = wxOrderBean.getPrepayid();
                    request.nonceStr = wxOrderBean.getNoncestr();
                    request.timeStamp = String.valueOf(wxOrderBean.getTimestamp());
                    request.packageValue = wxOrderBean.getPackageX();
                    request.sign = wxOrderBean.getSign();
                    Log.d(TAG, "正常调起支付");
                    // sendReq only hands the request to WeChat; this page learns of a successful
                    // payment only through the receiver set up in registerPayReceiver.
                    wxApi.sendReq(request);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoading();

                if (t instanceof ApiException) {
                    // Same -1009 re-login handling as on the profile page: toast, login screen,
                    // then logout.
                    if (((ApiException) t).getResult().getError() == -1009) {
                        Toast.makeText(PaidCertificationActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(PaidCertificationActivity.this);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    private void initViews() {
        if (getIntent() != null) {
            // getBooleanExtra yields false when the extra is absent.
            returnToMain = getIntent().getBooleanExtra("toMain", false);
        }
        findViewById(R.id.closeBt).setOnClickListener(this);
        currentPriceText = (TextView) findViewById(R.id.currentPrice);
        originalPriceText = (TextView) findViewById(R.id.originalPrice);
        ((TextView) findViewById(R.id.originalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        findViewById(R.id.whyPayTv).setOnClickListener(this);
        findViewById(R.id.immediateCertificationBt).setOnClickListener(this);
        // Handle used by requestPayOrder; it must exist before the pay button can work.
        wxApi = WXAPIFactory.createWXAPI(PaidCertificationActivity.this, "YOUR_WECHAT_APP_ID");

        // The receiver is registered before the config request is sent.
        registerPayReceiver();
        loadConfig();
    }

    private void registerPayReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_success");

        payReceiver = new AppBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // After payment the page always goes to MainActivity, whatever returnToMain says.
                EventTracker.report("cer_pay");
                goToMain();
            }
        };

        registerReceiver(payReceiver, filter);
    }

    /**
     * Launches MainActivity and finishes this page so it is removed from the back stack.
     */
    private void goToMain() {
        MainActivity.launch(PaidCertificationActivity.this);
        finish();
    }

    private void loadConfig() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // The config request sends only the client parameter, with no user credentials.
        params.put("client", String.valueOf(2));

        ApiService.getInstance().getConfig(params).enqueue(new HttpCallback<ConfigResponse>() {
            @Override
            public void onSuccess(ConfigResponse result) {
                if (result.getError() == 0) {
                    hideLoading();
                    ConfigResponse.DataBean config = result.getData();
                    // rz_status 1 shows the prices and stores the price id. Any other status
                    // leaves the page at once: to MainActivity when returnToMain is set, otherwise
                    // it just finishes.
                    if (config.getRz_status() == 1) {
                        currentPriceText.setText(config.getRz_price());
                        // Example: rz_o_price "198" displays as "原价¥198".
                        originalPriceText.setText("原价¥" + config.getRz_o_price());
                        vipPriceId = config.getRz_vip_price_id();
                    } else if (returnToMain) {
                        goToMain();
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    private void unregisterPayReceiver() {
        // Guards against unregistering a receiver that was never registered.
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }

    private void showWhyPayDialog() {
        EasyPopup popup = (EasyPopup) EasyPopup.create().setContentView(this, R.layout.dialog_paid_certification_why)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4F)
                .apply();
        // The popup dims the rest of the screen to 0.4 and is anchored to the why-pay text.
        popup.showAtAnchorView(findViewById(R.id.whyPayTv), 1, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBt:
                // Close first asks for confirmation; the dialog's cancel button is routed back
                // into this onClick, where it arrives as R.id.cancelBt.
                AlertDialogWrapper wrapper = new AlertDialogWrapper(this);
                CancelDialog dialog = new CancelDialog(this, wrapper);
                dialog.setOnCancelClickListener(this);
                wrapper.setContentView(dialog);
                break;
            case R.id.whyPayTv:
                showWhyPayDialog();
                break;
            case R.id.immediateCertificationBt:
                requestPayOrder();
                break;
            case R.id.cancelBt:
                // Confirmed close follows the same returnToMain rule as loadConfig.
                if (returnToMain) {
                    goToMain();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_paid_certification);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration made in initViews.
        unregisterPayReceiver();
    }
}
