package com.cyteren.MarryChat.receiver;

/**
 * Other name of AppBroadcastReceiver, used by VipCenterActivity.
 */
public class WxPayReceiver extends AppBroadcastReceiver {
}
