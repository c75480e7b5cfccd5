/*
 * Shows one of a user's profile text sections full-screen, chosen by a string extra. The static
 * start method puts a content-type key and a parcelable user-info bean into the intent. onCreate
 * sets up the window and layout, then initFragment reads the intent and loadFragment builds the
 * matching nested fragment, passes it the bean under the "userinfo_info" argument key and places
 * it in the R.id.content container. Each fragment reads the bean in onCreate, fills its single
 * text view in onCreateView, and finishes the host activity when its close icon is tapped.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.util.ActivityHelper;

public class FullScreenActivity extends BaseActivity {
    private static final String TAG = FullScreenActivity.class.getSimpleName();
    private String contentType;
    private Fragment fragment;

    /**
     * loadFragment acts only on "emotional_experience" and "family_situation" as commonContent.
     * The extra keys used here must match the ones loadFragment reads.
     */
    public static void start(Context context, String commonContent, UserInfoResponse.DataBean.UserInfoBean bean) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra("common_content", commonContent);
        intent.putExtra("userinfo_info", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        setContentView(R.layout.activity_fullscreen);
        // The layout must be set first, because the fragment is placed into R.id.content, which
        // comes from that layout.
        initFragment();
    }

    @Override
    public void onClick(View v) {

    }

    private void initFragment() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the activity closes instead of building a
        // fragment.
        if (intent == null) {
            finish();
        }else {

            loadFragment(intent);
        }
    }

    private void loadFragment(Intent intent) {
        contentType = intent.getStringExtra("common_content");
        // The bean is copied from the intent extra into a new argument bundle under the same key.
        // The fragment reads it through getArguments and still has it when the system recreates
        // the fragment.
        if ("emotional_experience".equals(contentType)) {//感情经历
            fragment = new EmotionalExperienceFragment();
            UserInfoResponse.DataBean.UserInfoBean userInfoBean = intent.getParcelableExtra("userinfo_info");
            Bundle bundle = new Bundle();
            bundle.putParcelable("userinfo_info", userInfoBean);
            fragment.setArguments(bundle);
        }else if ("family_situation".equals(contentType)) {//家庭情况
            fragment = new FamilySituationFragment();
            UserInfoResponse.DataBean.UserInfoBean userInfoBean = intent.getParcelableExtra("userinfo_info");
            Bundle bundle = new Bundle();
            bundle.putParcelable("userinfo_info", userInfoBean);
            fragment.setArguments(bundle);
        }
        // replace swaps out any fragment already in the container instead of stacking another on
        // top.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    public static class EmotionalExperienceFragment extends Fragment implements View.OnClickListener {
        private UserInfoResponse.DataBean.UserInfoBean userInfo;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are null only if the fragment was built without setArguments. userInfo
            // then stays null and onCreateView shows the placeholder.
            if (getArguments() != null) {
                userInfo = getArguments().getParcelable("userinfo_info");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fullscreen_emotional_experience, container, false);
            TextView emotionalExperienceTv = (TextView) view.findViewById(R.id.emotionalExperienceTv);
            // Shows fixed placeholder text when there is no bean or its emotion field is null or
            // empty. TextUtils.isEmpty covers both cases.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getEmotion())) {
                emotionalExperienceTv.setText(userInfo.getEmotion());
            }else {
                emotionalExperienceTv.setText("未填写");
            }
            ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
            closeIv.setOnClickListener(this);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.closeIv:
                    // getActivity() returns null once the fragment is detached, so this check
                    // stops a late click from throwing.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
            }
        }
    }

    public static class FamilySituationFragment extends Fragment implements View.OnClickListener {
        private UserInfoResponse.DataBean.UserInfoBean userInfo;
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                userInfo = getArguments().getParcelable("userinfo_info");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_fullscreen_family_situation, container, false);
            TextView familySituationTv = (TextView) view.findViewById(R.id.familySituationTv);
            // Uses the same fallback as the emotional section, but reads the family field.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getFamily())) {
                familySituationTv.setText(userInfo.getFamily());
            }else {
                familySituationTv.setText("未填写");
            }
            ImageView closeIv = (ImageView) view.findViewById(R.id.closeIv);
            closeIv.setOnClickListener(this);
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.closeIv:
                    // Finishes the host activity rather than removing the fragment, because
                    // loadFragment puts only this one fragment into it.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
            }
        }
    }
}
