package com.cyteren.MarryChat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver the payment screens subclass and register for "wx_pay_success"; WxPayReceiver is the
 * same role under its other name.
 */
public class AppBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
