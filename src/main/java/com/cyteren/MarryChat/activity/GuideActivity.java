/*
 * Runs a two-page guide shown in a pager whose swiping onPageSelected switches per page: selecting
 * page 0 turns it off, selecting page 1 turns it on. The first page can only move forward through
 * its buttons, which call goToSecondPage and log which choice was made. A third button opens a tip
 * dialog and stays on page one. The second page leaves for LoginOrNotActivity, either at once or
 * through the cancel button of a leave dialog, and finishes the guide. Both pages log each button
 * press through EventTracker.
 */
package com.cyteren.MarryChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.cyteren.MarryChat.BaseActivity;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.adapter.TabPagerAdapter;
import com.cyteren.MarryChat.core.prefs.PreferenceUtils;
import com.cyteren.MarryChat.core.analytics.EventTracker;
import com.cyteren.MarryChat.core.util.StatusBarUtils;
import com.cyteren.MarryChat.core.widget.NoScrollViewPager;
import com.cyteren.MarryChat.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Swiping on this pager is switched per page by onPageSelected().
     */
    private NoScrollViewPager viewPager;

    /**
     * The "first_open" flag is written false when the guide is launched, not when it is finished,
     * so leaving the guide early still counts as having opened it.
     */
    public static void start(Context context) {
        //更新第一次打开标志位
        PreferenceUtils.getInstance().putBoolean("first_open", false);
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    private void setScrollEnabled(boolean enabled) {
        // Passes the switch to NoScrollViewPager, which turns user swiping on or off.
        viewPager.setScanScroll(enabled);
    }

    private void initViews() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        // These titles are paired with the fragments by index, just as in ExchangeWeChatActivity.
        List<Integer> guides = new ArrayList<>();
        guides.add(R.string.guide_first_page);
        guides.add(R.string.guide_second_page);
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(FirstPageFragment.newInstance("1"));
        mFragments.add(SecondPageFragment.newInstance("2"));
        TabPagerAdapter mAdapger = new TabPagerAdapter(this, getSupportFragmentManager(), mFragments, guides);
        // The listener is added before the adapter so it is in place for any page changes that
        // follow.
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(mAdapger);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // There are only two pages; any other position would leave the swipe setting as it was.
        switch (position) {
            case 0:
                setScrollEnabled(false);
                break;
            case 1:
                setScrollEnabled(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this);
        setContentView(R.layout.activity_guide);
        initViews();
    }

    public void goToSecondPage() {
        // Changing the item to 1 fires onPageSelected(1), which turns swiping back on.
        viewPager.setCurrentItem(1);
    }

    public static class FirstPageFragment extends Fragment implements View.OnClickListener {

        public static FirstPageFragment newInstance(String msg) {
            FirstPageFragment fragment = new FirstPageFragment();
            Bundle args = new Bundle();
            args.putString("name", msg);
            fragment.setArguments(args);
            return fragment;
        }

        private void showNoMarriageDialog() {
            // The callback handles only cancelBt, and that case does nothing, so the guide stays
            // on page one.
            DialogUtils.showNoMarriageTipDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.cancelBt:
                            break;
                    }
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onClick(View v) {
            // The cast assumes this fragment is hosted by GuideActivity.
            switch (v.getId()) {
                case R.id.firstBt:
                    ((GuideActivity) getActivity()).goToSecondPage();
                    // firstBt and secondBt both advance to page two but log different event names,
                    // so the choice can be counted.
                    EventTracker.onEvent("yindao_one_ly_ok");
                    break;
                case R.id.secondBt:
                    ((GuideActivity) getActivity()).goToSecondPage();
                    EventTracker.onEvent("yindao_one_nomarray_ok");
                    break;
                case R.id.thirdBt:
                    // The third choice does not advance; it only shows the tip dialog.
                    showNoMarriageDialog();
                    EventTracker.onEvent("yindao_one_nomarray_cancel");
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflated with attachToRoot false because the pager attaches the page view.
            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_first_page, container, false);
            ImageView bgIv = (ImageView) mView.findViewById(R.id.bgIv);
            Picasso.with(getActivity()).load(R.mipmap.bg_guide_first).into(bgIv);
            ((Button) mView.findViewById(R.id.firstBt)).setOnClickListener(this);
            ((Button) mView.findViewById(R.id.secondBt)).setOnClickListener(this);
            ((Button) mView.findViewById(R.id.thirdBt)).setOnClickListener(this);
            return mView;
        }
    }

    public static class SecondPageFragment extends Fragment implements View.OnClickListener {
        public static SecondPageFragment newInstance(String msg) {
            SecondPageFragment fragment = new SecondPageFragment();
            Bundle args = new Bundle();
            args.putString("name", msg);
            fragment.setArguments(args);
            return fragment;
        }

        private void showExitDialog() {
            // Only cancelBt acts: it leaves the guide the same way as the second page's firstBt.
            DialogUtils.showLeaveGuideDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.cancelBt:
                            // The next screen is started before this guide finishes, so the app
                            // always has an activity on screen.
                            LoginOrNotActivity.start(getActivity());
                            getActivity().finish();
                            EventTracker.onEvent("yindao_two_cancel_confirm_cancel");
                            break;
                    }
                }
            });
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.firstBt:
                    // Opens LoginOrNotActivity and closes the guide; the event is still logged
                    // because finish() does not stop this method.
                    LoginOrNotActivity.start(getActivity());
                    getActivity().finish();
                    EventTracker.onEvent("yindao_two_ok");
                    break;
                case R.id.secondBt:
                    // The leave dialog opens first, and only its cancel button actually exits.
                    showExitDialog();
                    EventTracker.onEvent("yindao_two_cancel");
                    break;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The background is loaded through Picasso into the layout's bgIv, as on the first
            // page.
            View mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_second_page, container, false);
            ImageView bgIv = (ImageView) mView.findViewById(R.id.bgIv);
            Picasso.with(getActivity()).load(R.mipmap.bg_guide_second).into(bgIv);
            ((Button) mView.findViewById(R.id.firstBt)).setOnClickListener(this);
            ((Button) mView.findViewById(R.id.secondBt)).setOnClickListener(this);
            return mView;
        }
    }
}
