/*
 * Content view for a dialog showing one completed certification: authType picks the title and
 * status text, and the RenzhengBean supplies two content lines and an update time formatted by
 * DateUtils.formatDate.
 */
package com.cyteren.MarryChat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.util.DateUtils;

/**
 * 认证
 */
@SuppressLint("ViewConstructor")
public class UserInfoAuthenticationDialogView extends LinearLayout {

    /**
     * dataBean must be non-null, since its getters are called unconditionally below.
     */
    public UserInfoAuthenticationDialogView(Context context, final AlertDialogWrapper alertDialog, UserInfoResponse.DataBean.RenzhengBean dataBean, int authType) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.dialog_userinfo_authentication, this, true);

        TextView titleTextView = findViewById(R.id.titleTv);
        TextView contentTextView = findViewById(R.id.contentTv);
        TextView content2TextView = findViewById(R.id.content2Tv);
        TextView statusTextView = findViewById(R.id.statusTv);
        TextView updateTimeTextView = findViewById(R.id.updateTimeTv);

        // authType 1 to 5 chooses identity, marriage, property, education or vehicle
        // certification; for example, 3 sets the title to 房产认证 and the status to 已完成房产认证. Any
        // other value matches no case, so both views keep whatever text the layout gives them.
        switch (authType) {
            case 1:
                titleTextView.setText("身份信息认证");
                statusTextView.setText("已完成身份信息认证");
                break;
            case 2:
                titleTextView.setText("婚姻认证");
                statusTextView.setText("已完成婚姻认证");
                break;
            case 3:
                titleTextView.setText("房产认证");
                statusTextView.setText("已完成房产认证");
                break;
            case 4:
                titleTextView.setText("学历认证");
                statusTextView.setText("已完成学历认证");
                break;
            case 5:
                titleTextView.setText("车辆认证");
                statusTextView.setText("已完成车辆认证");
                break;
        }

        // These fields are filled for every authType, including values outside 1 to 5.
        contentTextView.setText(dataBean.getContent());
        content2TextView.setText(dataBean.getContent2());
        updateTimeTextView.setText(DateUtils.formatDate(dataBean.getUpdate_time()));
    }

}
