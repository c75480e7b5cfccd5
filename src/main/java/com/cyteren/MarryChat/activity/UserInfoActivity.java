/*
 * Shows another user's profile, chosen by a non-zero uid passed in the launch intent, inside a
 * single activity that swaps in one of three fragments. An item code picks the fragment: the full
 * profile, the basic-info page or the partner-requirement page. The full profile fetches the user
 * through ApiService and fills a photo pager, certification rows and summary rows. It keeps the
 * returned bean so its click handlers can open the two sub pages, each a new instance of this
 * activity carrying the bean as an extra. It also uses the bean to toggle the heart-beat flag with
 * a second request and to open certification dialogs. The photo pages and the pager adapter share
 * the profile fragment's album list, so images appended after loading appear in the pager.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.api.ApiService;
import com.cyteren.MarryChat.bean.BeckOningResponse;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.AccountManager;
import com.cyteren.MarryChat.core.analytics.EventTracker;
import com.cyteren.MarryChat.core.base.BaseActivity;
import com.cyteren.MarryChat.core.http.ApiException;
import com.cyteren.MarryChat.core.http.HttpCallback;
import com.cyteren.MarryChat.core.util.ActivityHelper;
import com.cyteren.MarryChat.core.widget.AlertDialogWrapper;
import com.cyteren.MarryChat.core.widget.TitleView;
import com.cyteren.MarryChat.util.ConvertUtil;
import com.cyteren.MarryChat.widget.BackOutOfTimesDialogView;
import com.cyteren.MarryChat.widget.CertificationItemView;
import com.cyteren.MarryChat.widget.FillPersonalInformationDialogView;
import com.cyteren.MarryChat.widget.ImagePreviewViewPager;
import com.cyteren.MarryChat.widget.NormalSettingView;
import com.cyteren.MarryChat.widget.UserInfoAuthenticationDialogView;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Host activity with a title bar, a chat bar and a content area that holds exactly one fragment.
 * It finishes at once when the uid extra is missing or zero. It is itself the click listener for
 * the title's back action and the chat bar.
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * Profile owner's id from the "userinfo_uid" extra, read in initViews. The profile fragment
     * receives it as an argument, and the chat bar uses it as the conversation peer.
     */
    private int uid;

    /**
     * Opens the full profile. Because no "userinfo_item" extra is added, showFragment falls back
     * to its default code 1001.
     */
    public static void start(Context context, int uid) {
        Intent i = new Intent(context, UserInfoActivity.class);
        i.putExtra("userinfo_uid", uid);
        context.startActivity(i);
    }

    /**
     * Opens a sub page for an already loaded bean; itemIndex 1002 shows basic info and 1003 shows
     * partner requirements. The uid must still be non-zero, because initViews checks it before any
     * fragment is chosen.
     */
    public static void start(Context context, int uid, UserInfoResponse.DataBean.UserInfoBean userInfoBean, int itemIndex) {
        Intent i = new Intent(context, UserInfoActivity.class);
        i.putExtra("userinfo_uid", uid);
        i.putExtra("userinfo_info", userInfoBean);
        i.putExtra("userinfo_item", itemIndex);
        context.startActivity(i);
    }

    /**
     * Maps the item code to a fragment and its arguments. Code 1001 passes only the uid, so that
     * fragment loads its own data. Codes 1002 and 1003 forward the parcelled bean under the same
     * "userinfo_info" key, so those pages make no network call.
     */
    private void showFragment(Intent intent) {
        int item = intent.getIntExtra("userinfo_item", 1001);
        Fragment fragment = null;
        switch (item) {
            case 1001:
                fragment = new UserInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("userinfo_uid", uid);
                fragment.setArguments(bundle);
                break;
            case 1002:
                UserInfoResponse.DataBean.UserInfoBean userInfoBean = intent.getParcelableExtra("userinfo_info");
                fragment = new BaseInfoFragment();
                Bundle baseInfoArgs = new Bundle();
                baseInfoArgs.putParcelable("userinfo_info", userInfoBean);
                fragment.setArguments(baseInfoArgs);
                break;
            case 1003:
                UserInfoResponse.DataBean.UserInfoBean userInfo = intent.getParcelableExtra("userinfo_info");
                fragment = new SpouseInfoFragment();
                Bundle spouseInfoArgs = new Bundle();
                spouseInfoArgs.putParcelable("userinfo_info", userInfo);
                fragment.setArguments(spouseInfoArgs);
                break;
        }
        // replace drops whatever fragment R.id.content held before. The commit runs
        // asynchronously, after initViews returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .commit();
    }

    /**
     * One page of the album pager. It gets the whole album list plus its own index, so a tap can
     * open a preview of every image starting at the tapped one.
     */
    public static class PictureSlideFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = UserInfoActivity.PictureSlideFragment.class.getSimpleName();

        /**
         * Packs the list and the index into arguments under "albumsData" and "position", the keys
         * that onCreate reads back.
         */
        public static PictureSlideFragment newInstance(ArrayList<UserInfoResponse.DataBean.AlbumsBean> data, int position) {
            PictureSlideFragment fragment = new PictureSlideFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("albumsData", data);
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        private ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums;
        private int position;
        /**
         * The album at position, whose URL this page loads and logs on click.
         */
        private UserInfoResponse.DataBean.AlbumsBean album;
        private ImageView photoView;
        /**
         * URLs of all albums in list order. Index i here is the same image as page i, so the
         * preview opens on the tapped picture.
         */
        private ArrayList<String> imageUrls;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // position must be a valid index into albums, or albums.get throws. When arguments are
            // absent, album stays null.
            Bundle bundle = getArguments();
            if (bundle != null) {
                this.albums = bundle.getParcelableArrayList("albumsData");
                this.position = bundle.getInt("position");
                this.album = albums.get(position);

                imageUrls = new ArrayList<>();
                // Keeps album order. For example, tapping page 2 of [a, b, c] passes [a.url,
                // b.url, c.url] and index 2, so the preview starts at c.
                for (UserInfoResponse.DataBean.AlbumsBean albumData : albums) {
                    imageUrls.add(albumData.getImg_url());
                }
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_userinfo_pictureslide, container, false);
            photoView = (ImageView) v.findViewById(R.id.photo_view);
            photoView.setOnClickListener(this);
            // Picasso loads the image in the background and fills photoView when it arrives. This
            // view holds only this page's album.
            Picasso.with(getActivity()).load(album.getImg_url()).into(photoView);
            return v;
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "点击图片url:" + album.getImg_url());
            // Hands the full URL list and this page's index to the preview activity.
            ImagePreviewActivity.startWithUrls(getActivity(), imageUrls, position);
        }
    }

    /**
     * Pager adapter over a list it does not copy. UserInfoFragment passes its own albums list,
     * appends to it after loading, then calls notifyDataSetChanged.
     */
    public static class AlbumPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums;

        public AlbumPagerAdapter(FragmentManager fm, ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums) {
            super(fm);
            this.albums = albums;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the same list and its own index.
            return PictureSlideFragment.newInstance(albums, position);
        }

        @Override
        public int getCount() {
            // Read on every call, so the count is zero until the profile loads, then grows to the
            // list's new size.
            return albums.size();
        }
    }

    /**
     * Full profile page. onCreate reads the uid, onCreateView binds views and listeners, and
     * onActivityCreated starts the request. The response then fills the views and stores userInfo
     * and renzhengList, which the click handlers read afterwards.
     */
    public static class UserInfoFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = UserInfoFragment.class.getSimpleName();

        private int uid;
        /**
         * Created in onCreate and shared with pagerAdapter. The successful response appends to it
         * and nothing else changes it, so the adapter must be notified after each change.
         */
        private ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums;
        private AlbumPagerAdapter pagerAdapter;

        /**
         * Page counter in the form "current/total".
         */
        private TextView numTv;
        private TextView userNameTv;
        private ImageView userSexIv;
        private TextView userIdTv;
        private TextView ageTv;
        private TextView heightTv;
        private TextView cityTv;
        private TextView marryInfoTv;
        private ImageView beckIv;
        private TextView autographTv;
        private CertificationItemView identityCertView;
        private CertificationItemView educationCertView;
        private CertificationItemView deedCertView;
        private CertificationItemView carCertView;
        private CertificationItemView marryCertView;
        private TextView userAgeTv;
        private TextView userIncomeTv;
        private TextView userMarryStatusTv;
        private TextView userJobLocationTv;
        private TextView spouseAgeTv;
        private TextView spouseIncomeTv;
        private TextView spouseMarryStatusTv;
        private TextView spouseJobLocationTv;

        /**
         * Null until a response with error 0 arrives while the fragment is added. The heart-beat
         * and certification handlers check it first.
         */
        private UserInfoResponse.DataBean.UserInfoBean userInfo;
        /**
         * Certification records from the same response. The click handlers search them by type
         * number.
         */
        private List<UserInfoResponse.DataBean.RenzhengBean> renzhengList;

        /**
         * Fragments need a public no-argument constructor so the framework can recreate them; the
         * uid travels in the arguments instead.
         */
        public UserInfoFragment() {

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // Stays 0 when no arguments were given; the request then sends "0" as to_uid.
                this.uid = getArguments().getInt("userinfo_uid");
            }
            // Created here, before onCreateView, because the adapter is built there around this
            // same list.
            albums = new ArrayList<>();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_userinfo_main, container, false);

            ImagePreviewViewPager displayImageViewPager = (ImagePreviewViewPager) contentView.findViewById(R.id.displayImageViewPager);
            numTv = (TextView) contentView.findViewById(R.id.numTv);
            // Updates the counter on page changes using a 1-based index. For example, selecting
            // index 2 with 5 albums shows "3/5".
            displayImageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int position) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.d(TAG, "onPageSelected position:" + position);
                    numTv.setText(position + 1 + "/" + albums.size());
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
            });
            // Uses the child fragment manager because the photo pages are fragments nested inside
            // this one.
            pagerAdapter = new AlbumPagerAdapter(getChildFragmentManager(), albums);
            displayImageViewPager.setAdapter(pagerAdapter);

            userNameTv = (TextView) contentView.findViewById(R.id.userName);
            userSexIv = (ImageView) contentView.findViewById(R.id.userSex);
            userIdTv = (TextView) contentView.findViewById(R.id.userId);
            ageTv = (TextView) contentView.findViewById(R.id.age);
            heightTv = (TextView) contentView.findViewById(R.id.height);
            cityTv = (TextView) contentView.findViewById(R.id.city);
            marryInfoTv = (TextView) contentView.findViewById(R.id.marryInfo);
            beckIv = (ImageView) contentView.findViewById(R.id.beck);
            // The heart-beat icon and the five certification rows all route to this fragment's
            // onClick, which tells them apart by view id.
            beckIv.setOnClickListener(this);
            autographTv = (TextView) contentView.findViewById(R.id.autograph);
            identityCertView = (CertificationItemView) contentView.findViewById(R.id.identityCertification);
            identityCertView.setOnClickListener(this);
            educationCertView = (CertificationItemView) contentView.findViewById(R.id.educationCertification);
            educationCertView.setOnClickListener(this);
            deedCertView = (CertificationItemView) contentView.findViewById(R.id.deedCertification);
            deedCertView.setOnClickListener(this);
            carCertView = (CertificationItemView) contentView.findViewById(R.id.carCertification);
            carCertView.setOnClickListener(this);
            marryCertView = (CertificationItemView) contentView.findViewById(R.id.marryCertification);
            marryCertView.setOnClickListener(this);
            userAgeTv = (TextView) contentView.findViewById(R.id.userAge);
            userIncomeTv = (TextView) contentView.findViewById(R.id.userIncome);
            userMarryStatusTv = (TextView) contentView.findViewById(R.id.userMarryStatus);
            userJobLocationTv = (TextView) contentView.findViewById(R.id.userJobLocation);
            spouseAgeTv = (TextView) contentView.findViewById(R.id.spouseAge);
            spouseIncomeTv = (TextView) contentView.findViewById(R.id.spouseIncome);
            spouseMarryStatusTv = (TextView) contentView.findViewById(R.id.spouseMarryStatus);
            spouseJobLocationTv = (TextView) contentView.findViewById(R.id.spouseJobLocation);

            // These four rows open sub pages or full-screen pages, using whatever userInfo holds
            // when they are tapped.
            View btBaseInfo = contentView.findViewById(R.id.baseInfoView);
            btBaseInfo.setOnClickListener(this);
            View btSpouseInfo = contentView.findViewById(R.id.spouseInfoView);
            btSpouseInfo.setOnClickListener(this);
            View emotionalExperienceView = contentView.findViewById(R.id.emotionalExperienceView);
            emotionalExperienceView.setOnClickListener(this);
            View familySituationView = contentView.findViewById(R.id.familySituationView);
            familySituationView.setOnClickListener(this);
            return contentView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Started here rather than in onCreate so the views are already bound and
            // getActivity() is available when the callback fills them.
            loadUserInfo(uid);
        }

        /**
         * Sends the signed-in user's id and token from App, the profile owner as to_uid and a
         * fixed client value of 2. The call is queued, and its result arrives in the callbacks
         * below.
         */
        private void loadUserInfo(final int uid) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", String.valueOf(App.getInstance().getUserId()));
            params.put("token", App.getInstance().getUserSig());
            params.put("to_uid", String.valueOf(uid));
            params.put("client", String.valueOf(2));

            ApiService.getInstance().getUserInfo(params).enqueue(new HttpCallback<UserInfoResponse>() {
                @Override
                public void onSuccess(final UserInfoResponse userInfoResponse) {
                    // Any non-zero error, or an answer after the user left (fragment detached),
                    // leaves the views as inflated and userInfo null. Click handlers that check
                    // userInfo then do nothing.
                    if (userInfoResponse.getError() == 0 && isAdded()) {
                        // Saved for the click handlers; the views are filled from the same bean
                        // just below.
                        userInfo = userInfoResponse.getData().getUser_info();
                        renzhengList = userInfoResponse.getData().getRenzheng();

                        // A non-empty header URL becomes the first page, ahead of the albums. For
                        // example, a header plus 3 albums gives 4 pages and the counter "1/4".
                        // Without a header, the counter is not set here and stays as the layout
                        // had it until a page is selected.
                        if (!TextUtils.isEmpty(userInfo.getHeader_url())) {
                            UserInfoResponse.DataBean.AlbumsBean albumsBean = new UserInfoResponse.DataBean.AlbumsBean();
                            albumsBean.setImg_url(userInfo.getHeader_url());
                            albums.add(albumsBean);
                            albums.addAll(userInfoResponse.getData().getAlbums());
                            pagerAdapter.notifyDataSetChanged();
                            numTv.setText("1/" + albums.size());
                        } else {
                            albums.addAll(userInfoResponse.getData().getAlbums());
                            pagerAdapter.notifyDataSetChanged();
                        }

                        //基本信息
                        userNameTv.setText(userInfo.getNickname());
                        // The title bar lives in the activity's layout, so it is looked up there.
                        // The null check lets a host without a title bar skip this step.
                        TitleView titleView = (TitleView) getActivity().findViewById(R.id.titleView);
                        if (titleView != null) {
                            titleView.setTitle(userInfo.getNickname());
                        }
                        // Only sex value 1 gets the male icon; every other value, 0 included, gets
                        // the female icon.
                        if (userInfo.getSex() == 1) {
                            Picasso.with(getContext()).load(R.mipmap.icon_userinfo_male).into(userSexIv);
                        } else {
                            Picasso.with(getContext()).load(R.mipmap.icon_userinfo_female).into(userSexIv);
                        }
                        // Shows the uid this fragment was given, not a field from the response.
                        userIdTv.setText("ID:" + uid);
                        ageTv.setText(userInfo.getAge() + "岁");
                        heightTv.setText(userInfo.getHeight() + "cm");
                        cityTv.setText(userInfo.getCity());
                        // Joins the converted marriage-history text and mar_time with a spaced
                        // dot. For example, the inputs "A" and "B" give "A  .  B".
                        marryInfoTv.setText(ConvertUtil.getMarriageHistoryText(userInfo.getMar_history()) + "  .  " + userInfo.getMar_time());
                        // An is_beck of 1 shows the filled heart; any other value shows the empty
                        // one. setBeck later keeps this icon and the bean's flag matched.
                        if (userInfo.getIs_beck() == 1) {
                            Picasso.with(getContext()).load(R.mipmap.icon_userinfo_heart_beat_yes).into(beckIv);
                        } else {
                            Picasso.with(getContext()).load(R.mipmap.icon_userinfo_heart_beat_no).into(beckIv);
                        }
                        // An empty or null signature shows the placeholder text instead.
                        if (!TextUtils.isEmpty(userInfo.getAutograph())) {
                            autographTv.setText(userInfo.getAutograph());
                        } else {
                            autographTv.setText("未填写");
                        }

                        //证书相关
                        int identity = userInfo.getRz_sf();
                        if (identity == 2) {
                            identityCertView.show();
                            identityCertView.getDescriptionTextView().setText("查看");
                            identityCertView.getDescriptionTextView().setTextColor(Color.parseColor("#666666"));
                        } else {
                            identityCertView.hide();
                            identityCertView.getDescriptionTextView().setText("未认证");
                            identityCertView.getDescriptionTextView().setTextColor(Color.parseColor("#e8325d"));
                        }
                        int education = userInfo.getRz_xl();
                        if (education == 2) {
                            educationCertView.show();
                            educationCertView.getDescriptionTextView().setText("查看");
                            educationCertView.getDescriptionTextView().setTextColor(Color.parseColor("#666666"));
                        } else {
                            educationCertView.hide();
                            educationCertView.getDescriptionTextView().setText("未认证");
                            educationCertView.getDescriptionTextView().setTextColor(Color.parseColor("#e8325d"));
                        }
                        int deed = userInfo.getRz_fz();
                        if (deed == 2) {
                            deedCertView.show();
                            deedCertView.getDescriptionTextView().setText("查看");
                            deedCertView.getDescriptionTextView().setTextColor(Color.parseColor("#666666"));
                        } else {
                            deedCertView.hide();
                            deedCertView.getDescriptionTextView().setText("未认证");
                            deedCertView.getDescriptionTextView().setTextColor(Color.parseColor("#e8325d"));
                        }
                        int car = userInfo.getRz_cz();
                        if (car == 2) {
                            carCertView.show();
                            carCertView.getDescriptionTextView().setText("查看");
                            carCertView.getDescriptionTextView().setTextColor(Color.parseColor("#666666"));
                        } else {
                            carCertView.hide();
                            carCertView.getDescriptionTextView().setText("未认证");
                            carCertView.getDescriptionTextView().setTextColor(Color.parseColor("#e8325d"));
                        }
                        int divorce = userInfo.getRz_ly();
                        if (divorce == 2) {
                            marryCertView.show();
                            marryCertView.getDescriptionTextView().setText("查看");
                            marryCertView.getDescriptionTextView().setTextColor(Color.parseColor("#666666"));
                        } else {
                            marryCertView.hide();
                            marryCertView.getDescriptionTextView().setText("未认证");
                            marryCertView.getDescriptionTextView().setTextColor(Color.parseColor("#e8325d"));
                        }

                        //用户信息
                        if (userInfo.getAge() != 0) {
                            userAgeTv.setText("年龄:  " + userInfo.getAge() + "岁");
                        } else {
                            userAgeTv.setText("年龄:  未填写");
                        }
                        if (!TextUtils.isEmpty(userInfo.getAnnual_income())) {
                            userIncomeTv.setText("收入:  " + userInfo.getAnnual_income());
                        } else {
                            userIncomeTv.setText("收入:  未填写");
                        }
                        // The converted text is computed twice. An empty result, whatever the
                        // stored code, shows the placeholder.
                        if (!TextUtils.isEmpty(ConvertUtil.getMarriageHistoryText(userInfo.getMar_history()))) {
                            userMarryStatusTv.setText("婚姻情况:  " + ConvertUtil.getMarriageHistoryText(userInfo.getMar_history()));
                        } else {
                            userMarryStatusTv.setText("婚姻情况:  未填写");
                        }
                        if (!TextUtils.isEmpty(userInfo.getWork_area())) {
                            userJobLocationTv.setText("工作所在地:  " + userInfo.getWork_area());
                        } else {
                            userJobLocationTv.setText("工作所在地:  未填写");
                        }

                        //对象信息
                        if (!TextUtils.isEmpty(userInfo.getZo_age())) {
                            spouseAgeTv.setText("年龄:  " + userInfo.getZo_age() + "岁");
                        } else {
                            spouseAgeTv.setText("年龄:  未填写");
                        }
                        if (!TextUtils.isEmpty(userInfo.getZo_income())) {
                            spouseIncomeTv.setText("收入:  " + userInfo.getZo_income());
                        } else {
                            spouseIncomeTv.setText("收入:  未填写");
                        }
                        if (!TextUtils.isEmpty(ConvertUtil.getMarriageHistoryText(userInfo.getZo_mar_history()))) {
                            spouseMarryStatusTv.setText("婚姻情况:  " + ConvertUtil.getMarriageHistoryText(userInfo.getZo_mar_history()));
                        } else {
                            spouseMarryStatusTv.setText("婚姻情况:  未填写");
                        }
                        if (!TextUtils.isEmpty(userInfo.getZo_work_area())) {
                            spouseJobLocationTv.setText("工作所在地:  " + userInfo.getZo_work_area());
                        } else {
                            spouseJobLocationTv.setText("工作所在地:  未填写");
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The base callback's handling runs first, whatever the error.
                    super.onError(e);
                    // Error -1009 shows a toast, opens login and logs the account out, unless the
                    // user has left. Other errors get only HttpCallback's own handling.
                    if (e instanceof ApiException && ((ApiException) e).getResult().getError() == -1009 && isAdded()) {
                        Toast.makeText(getActivity(), "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                        LoginActivity.start(getActivity());
                        AccountManager.getInstance().logout();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.userFace:
                    // Previews the header image as the only entry, starting at index 0.
                    ArrayList<String> imageUrls = new ArrayList<String>() {
                        {
                            add(userInfo.getHeader_url());
                        }
                    };
                    ImagePreviewActivity.startWithUrls(getActivity(), imageUrls, 0);
                    break;
                // Sends the opposite of the current flag: 1 requests 0 and anything else requests
                // 1. The bean and the icon change only after the server replies in setBeck.
                case R.id.beck:
                    if (userInfo != null) {
                        if (userInfo.getIs_beck() == 1) {
                            setBeck(uid, 0);
                        } else {
                            setBeck(uid, 1);
                        }
                    }
                    break;
                // Each certification case pairs a flag with a record type: rz_sf with type 1,
                // rz_xl with 4, rz_fz with 3, rz_cz with 5 and rz_ly with 2. The first record of
                // that type supplies the dialog's content, and the same type number goes to the
                // dialog view. If no record matches, the wrapper is created but gets no content
                // view.
                case R.id.identityCertification:
                    if (userInfo != null) {
                        if (userInfo.getRz_sf() == 2) {
                            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
                            UserInfoResponse.DataBean.RenzhengBean identity = null;
                            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengList) {
                                if (renzhengBean.getType() == 1) {
                                    identity = renzhengBean;
                                    break;
                                }
                            }
                            if (identity != null) {
                                UserInfoAuthenticationDialogView authenticationDialogView = new UserInfoAuthenticationDialogView(getActivity(), dialogWrapper, identity, 1);
                                dialogWrapper.setContentView(authenticationDialogView);
                            }
                        }
                    }
                    break;
                case R.id.educationCertification:
                    if (userInfo != null) {
                        if (userInfo.getRz_xl() == 2) {
                            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
                            UserInfoResponse.DataBean.RenzhengBean education = null;
                            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengList) {
                                if (renzhengBean.getType() == 4) {
                                    education = renzhengBean;
                                    break;
                                }
                            }
                            if (education != null) {
                                UserInfoAuthenticationDialogView authenticationDialogView = new UserInfoAuthenticationDialogView(getActivity(), dialogWrapper, education, 4);
                                dialogWrapper.setContentView(authenticationDialogView);
                            }
                        }
                    }
                    break;
                case R.id.deedCertification:
                    if (userInfo != null) {
                        if (userInfo.getRz_fz() == 2) {
                            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
                            UserInfoResponse.DataBean.RenzhengBean deed = null;
                            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengList) {
                                if (renzhengBean.getType() == 3) {
                                    deed = renzhengBean;
                                    break;
                                }
                            }
                            if (deed != null) {
                                UserInfoAuthenticationDialogView authenticationDialogView = new UserInfoAuthenticationDialogView(getActivity(), dialogWrapper, deed, 3);
                                dialogWrapper.setContentView(authenticationDialogView);
                            }
                        }
                    }
                    break;
                case R.id.carCertification:
                    if (userInfo != null) {
                        if (userInfo.getRz_cz() == 2) {
                            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
                            UserInfoResponse.DataBean.RenzhengBean car = null;
                            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengList) {
                                if (renzhengBean.getType() == 5) {
                                    car = renzhengBean;
                                    break;
                                }
                            }
                            if (car != null) {
                                UserInfoAuthenticationDialogView authenticationDialogView = new UserInfoAuthenticationDialogView(getActivity(), dialogWrapper, car, 5);
                                dialogWrapper.setContentView(authenticationDialogView);
                            }
                        }
                    }
                    break;
                case R.id.marryCertification:
                    if (userInfo != null) {
                        if (userInfo.getRz_ly() == 2) {
                            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
                            UserInfoResponse.DataBean.RenzhengBean divorce = null;
                            for (UserInfoResponse.DataBean.RenzhengBean renzhengBean : renzhengList) {
                                if (renzhengBean.getType() == 2) {
                                    divorce = renzhengBean;
                                    break;
                                }
                            }
                            if (divorce != null) {
                                UserInfoAuthenticationDialogView authenticationDialogView = new UserInfoAuthenticationDialogView(getActivity(), dialogWrapper, divorce, 2);
                                dialogWrapper.setContentView(authenticationDialogView);
                            }
                        }
                    }
                    break;
                // Opens a new instance of this activity on the basic-info page with the current
                // bean; the spouse case below does the same with code 1003.
                case R.id.baseInfoView:
                    UserInfoActivity.start(getActivity(), uid, userInfo, 1002);
                    break;
                case R.id.spouseInfoView:
                    UserInfoActivity.start(getActivity(), uid, userInfo, 1003);
                    break;
                case R.id.emotionalExperienceView:
                    // Hands the loaded bean to a full-screen page selected by a string key; the
                    // next case uses a different key.
                    FullScreenActivity.start(getActivity(), "emotional_experience", userInfo);
                    break;
                case R.id.familySituationView:
                    FullScreenActivity.start(getActivity(), "family_situation", userInfo);
                    break;
            }
        }

        /**
         * Casts the host to UserInfoActivity for the loading indicator, so this fragment only
         * works inside that activity. The indicator is shown before the request is queued and
         * hidden in the callbacks.
         */
        private void setBeck(final int uid, final int type) {
            final UserInfoActivity activity = (UserInfoActivity) getActivity();
            activity.showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(App.getInstance().getUserId()));
            params.put("token", App.getInstance().getUserSig());
            params.put("to_uid", String.valueOf(uid));
            params.put("type", String.valueOf(type));
            params.put("client", String.valueOf(2));

            ApiService.getInstance().beckOning(params).enqueue(new HttpCallback<BeckOningResponse>() {
                @Override
                public void onSuccess(BeckOningResponse result) {
                    // The icon and is_beck change only after the server reports success, so the
                    // two stay in step with the server. The toast appears only when setting.
                    // Nothing is shown once the user has left (fragment detached).
                    if (result.getError() == 0 && isAdded()) {
                        activity.hideLoading();
                        if (type == 1) {
                            Toast.makeText(getActivity(), "关注成功,对方已收到你的心动!", Toast.LENGTH_SHORT).show();
                            Picasso.with(getContext()).load(R.mipmap.icon_userinfo_heart_beat_yes).into(beckIv);
                            userInfo.setIs_beck(1);
                        } else {
                            Picasso.with(getContext()).load(R.mipmap.icon_userinfo_heart_beat_no).into(beckIv);
                            userInfo.setIs_beck(0);
                        }
                    }
                }

                // Any error hides the indicator. For an ApiException while the fragment is added,
                // the code picks the reaction: -1010 opens paid certification, -1011 and -1050
                // show a dialog with the server's description, and -1009 repeats the sign-out path
                // used by loadUserInfo. Other codes get no further handling here.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    activity.hideLoading();
                    if (e instanceof ApiException && isAdded()) {
                        ApiException apiException = (ApiException) e;
                        if (apiException.getResult().getError() == -1010) {
                            PaidCertificationActivity.start(getActivity());
                        } else if (apiException.getResult().getError() == -1011) {
                            showEditInfoDialog(apiException.getResult().getDesc());
                        } else if (apiException.getResult().getError() == -1050) {
                            showVipDialog(apiException.getResult().getDesc());
                        } else if (apiException.getResult().getError() == -1009) {
                            Toast.makeText(getActivity(), "获取消息失败,请退出重新登录", Toast.LENGTH_SHORT).show();
                            LoginActivity.start(getActivity());
                            AccountManager.getInstance().logout();
                        }
                    }
                }
            });
        }

        /**
         * Shows the server's description in a dialog whose confirmBt button opens the page for
         * editing all of one's own details. The listener is attached before the view is set as the
         * wrapper's content.
         */
        private void showEditInfoDialog(String desc) {
            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
            FillPersonalInformationDialogView dialog = new FillPersonalInformationDialogView(getActivity(), dialogWrapper, desc);
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.confirmBt:
                            EditMyAllInfoActivity.start(getActivity());
                            break;
                    }
                }
            });
            dialogWrapper.setContentView(dialog);
        }

        /**
         * Same pattern as showEditInfoDialog, except that confirmBt leads to the VIP page.
         */
        private void showVipDialog(String desc) {
            AlertDialogWrapper dialogWrapper = new AlertDialogWrapper(getActivity());
            BackOutOfTimesDialogView dialog = new BackOutOfTimesDialogView(getActivity(), dialogWrapper, desc);
            dialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.confirmBt:
                            VipActivity.start(getActivity());
                            break;
                    }
                }
            });
            dialogWrapper.setContentView(dialog);
        }
    }

    /**
     * Read-only page for the basic fields of a bean passed in the arguments. It makes no network
     * call, so it shows whatever was loaded when the caller tapped.
     */
    public static class BaseInfoFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = UserInfoActivity.BaseInfoFragment.class.getSimpleName();

        private UserInfoResponse.DataBean.UserInfoBean userInfo;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // Without arguments userInfo stays null, and every row keeps the description set
                // in the layout.
                userInfo = getArguments().getParcelable("userinfo_info");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_userinfo_baseinfo, container, false);
            NormalSettingView nickName = (NormalSettingView) contentView.findViewById(R.id.nickName);
            NormalSettingView birthday = (NormalSettingView) contentView.findViewById(R.id.birthday);
            NormalSettingView height = (NormalSettingView) contentView.findViewById(R.id.height);
            NormalSettingView yearIncome = (NormalSettingView) contentView.findViewById(R.id.yearIncome);
            NormalSettingView jobWhere = (NormalSettingView) contentView.findViewById(R.id.jobWhere);
            NormalSettingView expectingMarriageTime = (NormalSettingView) contentView.findViewById(R.id.expectingMarriageTime);
            NormalSettingView oldHomeAddress = (NormalSettingView) contentView.findViewById(R.id.oldHomeAddress);
            NormalSettingView industry = (NormalSettingView) contentView.findViewById(R.id.industry);
            NormalSettingView marriageHistory = (NormalSettingView) contentView.findViewById(R.id.marriageHistory);
            NormalSettingView haveChildren = (NormalSettingView) contentView.findViewById(R.id.haveChildren);
            if (userInfo != null) {
                nickName.setDescription(userInfo.getNickname());
                birthday.setDescription(userInfo.getBirthday());
                // Height 0 leaves the row unchanged; a height of 170 shows "170cm".
                if (userInfo.getHeight() != 0) {
                    height.setDescription(userInfo.getHeight() + "cm");
                }
                yearIncome.setDescription(userInfo.getAnnual_income());
                jobWhere.setDescription(userInfo.getWork_area());
                expectingMarriageTime.setDescription(userInfo.getMar_time());
                oldHomeAddress.setDescription(userInfo.getHometown());
                industry.setDescription(userInfo.getJob());
                // Coded fields are turned into display text by ConvertUtil before they are shown.
                marriageHistory.setDescription(ConvertUtil.getMarriageHistoryText(userInfo.getMar_history()));
                haveChildren.setDescription(ConvertUtil.getHaveChildrenText(userInfo.getHave_children()));
            }
            return contentView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Runs here because the activity's own views exist by this point. It sets a title of
            // the nickname plus a fixed suffix and hides the activity's chat bar on this page.
            TitleView titleView = (TitleView) getActivity().findViewById(R.id.titleView);
            if (titleView != null && userInfo != null) {
                titleView.setTitle(userInfo.getNickname() + "的基本资料");
            }
            View chatLl = getActivity().findViewById(R.id.chatLl);
            if (chatLl != null) {
                chatLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Read-only page for the partner-requirement fields (zo_*) of the passed bean, built the same
     * way as BaseInfoFragment.
     */
    public static class SpouseInfoFragment extends Fragment implements View.OnClickListener {

        private static final String TAG = UserInfoActivity.BaseInfoFragment.class.getSimpleName();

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
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_userinfo_spouseinfo, container, false);
            NormalSettingView spouseAge = (NormalSettingView) contentView.findViewById(R.id.spouseAge);
            NormalSettingView spouseHeight = (NormalSettingView) contentView.findViewById(R.id.spouseHeight);
            NormalSettingView spouseYearIncome = (NormalSettingView) contentView.findViewById(R.id.spouseYearIncome);
            NormalSettingView spouseJobWhere = (NormalSettingView) contentView.findViewById(R.id.spouseJobWhere);
            NormalSettingView spouseOldHomeAddress = (NormalSettingView) contentView.findViewById(R.id.spouseOldHomeAddress);
            NormalSettingView spouseMarriageHistory = (NormalSettingView) contentView.findViewById(R.id.spouseMarriageHistory);
            NormalSettingView spouseHaveChildren = (NormalSettingView) contentView.findViewById(R.id.spouseHaveChildren);
            if (userInfo != null) {
                spouseAge.setDescription(userInfo.getZo_age());
                // zo_height is a string; an empty value leaves the row as the layout set it, and
                // otherwise "cm" is appended.
                if (!TextUtils.isEmpty(userInfo.getZo_height())) {
                    spouseHeight.setDescription(userInfo.getZo_height() + "cm");
                }
                spouseYearIncome.setDescription(userInfo.getZo_income());
                spouseJobWhere.setDescription(userInfo.getZo_work_area());
                spouseOldHomeAddress.setDescription(userInfo.getZo_hometown());
                spouseMarriageHistory.setDescription(ConvertUtil.getMarriageHistoryText(userInfo.getZo_mar_history()));
                spouseHaveChildren.setDescription(ConvertUtil.getHaveChildrenText(userInfo.getZo_have_children()));
            }
            return contentView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Sets a title of the nickname plus this page's suffix and hides the chat bar, as the
            // basic-info page does.
            TitleView titleView = (TitleView) getActivity().findViewById(R.id.titleView);
            if (titleView != null && userInfo != null) {
                titleView.setTitle(userInfo.getNickname() + "的择偶需求");
            }
            View chatLl = getActivity().findViewById(R.id.chatLl);
            if (chatLl != null) {
                chatLl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_userinfo);
        initViews();
        EventTracker.onEvent("person_info");
    }

    /**
     * Validates the intent before touching any view. A missing intent or a uid of 0 finishes the
     * activity without choosing a fragment.
     */
    private void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            uid = intent.getIntExtra("userinfo_uid", 0);
            if (uid == 0) {
                finish();
            } else {
                TitleView titleView = (TitleView) findViewById(R.id.titleView);
                // The title's back action and the chat bar both call this activity's onClick.
                titleView.setOnBackClickListener(this);

                LinearLayout chatLl = (LinearLayout) findViewById(R.id.chatLl);
                chatLl.setOnClickListener(this);

                showFragment(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                EventTracker.onEvent("person_like");
                finish();
                break;
            case R.id.chatLl:
                EventTracker.onEvent("person_chat");
                ChatActivity.start(UserInfoActivity.this, String.valueOf(uid), TIMConversationType.C2C);
                finish();
                break;
        }
    }
}
