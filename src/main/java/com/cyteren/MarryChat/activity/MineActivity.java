/*
 * Shows the signed-in user's own profile page. initViews binds the header views and routes every
 * row's clicks to onClick, which switches on the view id. loadUserInfo fetches the user's own
 * record and fills the header and the row descriptions from it. The record is kept both in App and
 * in the userInfo field, and the identity row in onClick reads userInfo, so that row does nothing
 * until a load has succeeded. A failure whose ApiException carries error -1009 sends the user to
 * LoginActivity and logs the account out.
 */
package com.cyteren.MarryChat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.widget.CircleCropTransformation;
import com.cyteren.MarryChat.widget.ArrowRightSettingView;
import com.cyteren.MarryChat.api.ApiService;
import com.tencent.imsdk.TIMConversationType;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的页面
 */

public class MineActivity extends BaseActivity {
    private static final String TAG = MineActivity.class.getSimpleName();

    private TextView otherInfoText;
    private TextView nameText;
    private TextView auditText;
    private ImageView faceImage;
    private ArrowRightSettingView vipItem;//会员中心
    private ArrowRightSettingView idItem;//身份证
    private ArrowRightSettingView educationItem;//学历
    private ArrowRightSettingView deedItem;//房产证
    private ArrowRightSettingView carItem;//购车证书
    private ArrowRightSettingView divorceItem;//离婚证
    private ArrowRightSettingView personalSignatureItem;//个人签名
    private ArrowRightSettingView emotionalExperienceItem;//情感经历
    private ArrowRightSettingView familySituationItem;//家庭情况
    /**
     * Last profile set by loadUserInfo; stays null until the first response with error 0, and
     * onClick checks it before opening the identity flow.
     */
    private UserInfoResponse.DataBean.UserInfoBean userInfo;

    /**
     * Must run after setContentView so findViewById can resolve the layout's views; each row
     * registers this activity as its listener.
     */
    private void initViews() {
        findViewById(R.id.preview).setOnClickListener(this);
        faceImage = (ImageView) findViewById(R.id.userFace);
        auditText = (TextView) findViewById(R.id.auditTv);
        nameText = (TextView) findViewById(R.id.userName);
        otherInfoText = (TextView) findViewById(R.id.otherInfo);

        findViewById(R.id.editBt).setOnClickListener(this);

        vipItem = (ArrowRightSettingView) findViewById(R.id.vipItem);
        vipItem.setOnClickListener(this);

        idItem = (ArrowRightSettingView) findViewById(R.id.idItem);
        idItem.setOnClickListener(this);

        educationItem = (ArrowRightSettingView) findViewById(R.id.educationItem);
        educationItem.setOnClickListener(this);

        deedItem = (ArrowRightSettingView) findViewById(R.id.deedItem);
        deedItem.setOnClickListener(this);

        carItem = (ArrowRightSettingView) findViewById(R.id.carItem);
        carItem.setOnClickListener(this);

        divorceItem = (ArrowRightSettingView) findViewById(R.id.divorceItem);
        divorceItem.setOnClickListener(this);

        personalSignatureItem = (ArrowRightSettingView) findViewById(R.id.personalSignatureItem);
        personalSignatureItem.setOnClickListener(this);

        emotionalExperienceItem = (ArrowRightSettingView) findViewById(R.id.emotionalExperienceItem);
        emotionalExperienceItem.setOnClickListener(this);

        familySituationItem = (ArrowRightSettingView) findViewById(R.id.familySituationItem);
        familySituationItem.setOnClickListener(this);

        findViewById(R.id.customerServiceItem).setOnClickListener(this);
        findViewById(R.id.settingItem).setOnClickListener(this);
    }

    //获取用户信息异步请求
    public void loadUserInfo() {
        // The indicator is hidden in onSuccess once the response's error is 0, or in onFailure.
        showLoading();

        Map<String, String> params = new HashMap<>();
        // The same user id goes into uid and to_uid, so the request asks for the caller's own
        // profile; token carries the user signature kept by App.
        params.put("uid", String.valueOf(App.getInstance().getUserId()));
        params.put("token", App.getInstance().getUserSig());
        params.put("to_uid", String.valueOf(App.getInstance().getUserId()));
        params.put("client", String.valueOf(2));

        // enqueue runs the call asynchronously; the callback below then writes into this
        // activity's views.
        ApiService.getInstance().getUserInfo(params).enqueue(new HttpCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse result) {
                // Only an error code of 0 is treated as data; any other value leaves the page as
                // it was.
                if (result.getError() == 0) {
                    hideLoading();

                    //保存用户信息
                    App.getInstance().setUserInfo(result.getData());

                    userInfo = result.getData().getUser_info();

                    //加载用户头像
                    if (!TextUtils.isEmpty(userInfo.getHeader_url())) {
                        Picasso.with(MineActivity.this)
                                .load(userInfo.getHeader_url())
                                .transform(new CircleCropTransformation())
                                .into(faceImage);
                    }

                    // rz_header of 1 makes the audit label visible; any other value leaves the
                    // visibility the layout gave it.
                    if (userInfo.getRz_header() == 1) {
                        auditText.setVisibility(View.VISIBLE);
                    }

                    nameText.setText(userInfo.getNickname());//设置名字
                    // Joins age, height and city. Example: age 28, height 165 and city Hangzhou
                    // give "28岁.165cm.Hangzhou".
                    otherInfoText.setText(userInfo.getAge() + "岁." + userInfo.getHeight() + "cm." + userInfo.getCity());//设置年龄-身高-城市

                    // is_vip of 1 reads as a member; every other value, including 0, offers the
                    // upgrade.
                    if (userInfo.getIs_vip() == 1) {
                        vipItem.setDescription("您已是会员");
                    } else {
                        vipItem.setDescription("立即升级");
                    }

                    //设置身份认证
                    if (userInfo.getRz_sf() == 0) {
                        idItem.setDescription("立即认证");
                    } else if (userInfo.getRz_sf() == 1) {
                        idItem.setDescription("审核中");
                    } else if (userInfo.getRz_sf() == 2) {
                        idItem.setDescription("查看");
                    } else if (userInfo.getRz_sf() == 3) {
                        idItem.setDescription("审核未通过");
                    }

                    // Same 0–3 mapping, read from rz_xl; the deed, car and divorce rows below
                    // repeat it with rz_fz, rz_cz and rz_ly.
                    if (userInfo.getRz_xl() == 0) {
                        educationItem.setDescription("立即认证");
                    } else if (userInfo.getRz_xl() == 1) {
                        educationItem.setDescription("审核中");
                    } else if (userInfo.getRz_xl() == 2) {
                        educationItem.setDescription("查看");
                    } else if (userInfo.getRz_xl() == 3) {
                        educationItem.setDescription("审核未通过");
                    }


                    if (userInfo.getRz_fz() == 0) {
                        deedItem.setDescription("立即认证");
                    } else if (userInfo.getRz_fz() == 1) {
                        deedItem.setDescription("审核中");
                    } else if (userInfo.getRz_fz() == 2) {
                        deedItem.setDescription("查看");
                    } else if (userInfo.getRz_fz() == 3) {
                        deedItem.setDescription("审核未通过");
                    }


                    if (userInfo.getRz_cz() == 0) {
                        carItem.setDescription("立即认证");
                    } else if (userInfo.getRz_cz() == 1) {
                        carItem.setDescription("审核中");
                    } else if (userInfo.getRz_cz() == 2) {
                        carItem.setDescription("查看");
                    } else if (userInfo.getRz_cz() == 3) {
                        carItem.setDescription("审核未通过");
                    }

                    if (userInfo.getRz_ly() == 0) {
                        divorceItem.setDescription("立即认证");
                    } else if (userInfo.getRz_ly() == 1) {
                        divorceItem.setDescription("审核中");
                    } else if (userInfo.getRz_ly() == 2) {
                        divorceItem.setDescription("查看");
                    } else if (userInfo.getRz_ly() == 3) {
                        divorceItem.setDescription("审核未通过");
                    }

                    // Free-text rows show the user's own text when it is non-empty. Null or empty
                    // text falls back to the edit prompt. The emotion and family rows below follow
                    // the same rule.
                    if (!TextUtils.isEmpty(userInfo.getAutograph())) {
                        personalSignatureItem.setDescription(userInfo.getAutograph());
                    } else {
                        personalSignatureItem.setDescription("编辑");
                    }

                    if (!TextUtils.isEmpty(userInfo.getEmotion())) {
                        emotionalExperienceItem.setDescription(userInfo.getEmotion());
                    } else {
                        emotionalExperienceItem.setDescription("编辑");
                    }

                    if (!TextUtils.isEmpty(userInfo.getFamily())) {
                        familySituationItem.setDescription(userInfo.getFamily());
                    } else {
                        familySituationItem.setDescription("编辑");
                    }


                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The base callback's handling runs first; the extra handling here applies only to
                // ApiException.
                super.onFailure(t);

                hideLoading();

                if (t instanceof ApiException) {
                    // Error -1009 forces re-login: a toast, then LoginActivity is started, then
                    // the account is logged out. Other codes get only the base handling.
                    if (((ApiException) t).getResult().getError() == -1009) {
                        Toast.makeText(MineActivity.this, "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(MineActivity.this);
                        AccountManager.getInstance().logout();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview://预览
                // Preview opens the profile page with the user's own id.
                UserInfoActivity.start(MineActivity.this, App.getInstance().getUserId());
                break;
            case R.id.editBt://编辑
                EditMyAllInfoActivity.start(this);
                break;
            case R.id.vipItem://立即升级会员

                VipActivity.start(MineActivity.this);
                break;
            case R.id.idItem://身份认证
                // The click is ignored until loadUserInfo has succeeded, because the branch below
                // needs rz_jf from the loaded profile.
                if (userInfo == null) {//资料未加载
                    break;
                }
                // rz_jf of 0 goes to the paid certification page first; any other value opens the
                // identity form directly.
                if (userInfo.getRz_jf() == 0){
                    PaidCertificationActivity.start(this);
                }else {
                    EditMyAuthenticationActivity.start(this, "authentication_id");
                }
                break;
            case R.id.educationItem://学历
                // The certification rows all open the same editing activity and differ only in the
                // key string passed.
                EditMyAuthenticationActivity.start(this, "edit_authentication_education");
                break;
            case R.id.deedItem://房产证
                EditMyAuthenticationActivity.start(this, "authentication_deed");
                break;
            case R.id.carItem://购车证书
                EditMyAuthenticationActivity.start(this, "authentication_car");
                break;
            case R.id.divorceItem://离婚证
                EditMyAuthenticationActivity.start(this, "authentication_divorce");
                break;
            case R.id.personalSignatureItem://个人签名
                // The three text rows share EditMyBaseInfoActivity and differ only in the key
                // string passed.
                EditMyBaseInfoActivity.start(this, "personal_signature");
                break;
            case R.id.emotionalExperienceItem://情感经历
                EditMyBaseInfoActivity.start(this, "emotional_experience");
                break;
            case R.id.familySituationItem://家庭情况
                EditMyBaseInfoActivity.start(this, "family_situation");
                break;
            case R.id.customerServiceItem://联系客服
                // Opens a one-to-one (C2C) chat with the fixed peer id string "20001".
                ChatActivity.start(this, String.valueOf(20001), TIMConversationType.C2C);
                break;
            case R.id.settingItem://设置
                SettingActivity.start(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this);
        setContentView(R.layout.activity_mine);
        // initViews only binds views and listeners; no data is requested during onCreate.
        initViews();
    }
}
