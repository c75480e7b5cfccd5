package com.cyteren.MarryChat.adapter;

import android.content.Context;

import com.cyteren.MarryChat.bean.ExchangeWeChatListResponse;

import java.util.List;

/**
 * Rows of the people who asked the user for WeChat (type 2); the rows look like ToUidAdapter's.
 */
public class UidAdapter extends ToUidAdapter {

    public UidAdapter(Context context, List<ExchangeWeChatListResponse.DataBeanX.DataBean> items) {
        super(context, items);
    }
}
