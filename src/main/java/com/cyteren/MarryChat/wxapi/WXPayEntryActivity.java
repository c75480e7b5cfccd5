/*
 * Receives payment results returned by the WeChat SDK and turns them into an in-app signal.
 * onCreate and onNewIntent pass each incoming intent to the SDK, which calls back onResp. Pay
 * responses are sorted by errCode, a success broadcasts "wx_pay_success" to this app, and each pay
 * outcome closes the activity.
 */
package com.cyteren.MarryChat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String logTag = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API must exist before handleIntent here and in onNewIntent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    private void onPaySuccess(){
    	Intent intent = new Intent("wx_pay_success");
    	// Setting the package delivers the broadcast only to receivers inside this app.
    	intent.setPackage(getPackageName());
    	sendBroadcast(intent);
    	finish();
    }
    
    private void onPayCancel(){
    	finish();
    }

    private void onPayFailure(){
    	finish();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see this delivery rather than the
        // one from onCreate.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(logTag, "onPayFinish, errCode = " + baseResp.errCode);

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            	// Code 0 counts as success, -2 as a cancel, and any other code as a failure.
            	if (baseResp.errCode == 0){
            		onPaySuccess();
            	}else if(baseResp.errCode == -2){
            		onPayCancel();
            	}else{
            		onPayFailure();
            	}

            } else {
                finish();
            }
        }
    }
}
