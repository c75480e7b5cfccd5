/*
 * Exercises the home feed, the filter screen, liking and the profile pages end to end under
 * Robolectric, against the shared LocalServer. setUp creates twelve women with avatars and then
 * the signed-in man. Tests set server state such as VIP, certification and likes directly, build
 * activities, and wait with Wait.until for answers to land. row() lays out a RecyclerView and
 * scrolls the wanted position into view, next() pops an activity's next started intent to check
 * navigation, and clickDialog() acts on the latest dialog, so assertions follow the order of the
 * user's taps.
 */
package com.cyteren.MarryChat.home;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.ChatActivity;
import com.cyteren.MarryChat.activity.EditMyAllInfoActivity;
import com.cyteren.MarryChat.activity.FilterActivity;
import com.cyteren.MarryChat.activity.FullScreenActivity;
import com.cyteren.MarryChat.activity.HomeActivity;
import com.cyteren.MarryChat.activity.ImagePreviewActivity;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.MainActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.activity.VipActivity;
import com.cyteren.MarryChat.adapter.HomeAdapter;
import com.cyteren.MarryChat.core.http.RetrofitClient;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.server.LocalServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home feed, filter, like/unlike and the profile pages, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private LocalServer server;
    private LocalServer.User me;
    /**
     * Keyed 1 to 12 by creation order; the feed is expected to show the last one created, 女12,
     * first.
     */
    private final Map<Integer, LocalServer.User> women = new HashMap<>();

    @Before
    public void setUp() {
        server = LocalServer.shared();
        server.reset();
        // Twelve women overflow the first page of 10, leaving 2 for load-more: 10 cards plus the
        // VIP strip give 11, and after loading more 12 plus the strip give 13.
        for (int i = 1; i <= 12; i++) {
            women.put(i, server.createUser("女" + i, 2));
            women.get(i).profile.put("header_url", server.baseUrl() + "/static/vip.png");
        }
        me = server.createUser("我", 1);
        // The same uid and token go into App and into prefs under u_id and u_token, so screens
        // open already signed in.
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
        PreferenceManager.getInstance().putInt("u_id", me.uid);
        PreferenceManager.getInstance().putString("u_token", me.token);
    }

    private static XRecyclerView list(Activity a, int id) {
        return (XRecyclerView) a.findViewById(id);
    }

    /** The view with this id in the row at this adapter position, after a layout pass. */
    static View row(RecyclerView rv, int position, int id) {
        // The first measure and layout give the list a size; scrollToPosition only records a
        // pending scroll, which the second pass applies, so a holder exists at this position
        // afterwards. At 800 high only a few cards fit, hence the scroll. An id of 0 returns the
        // whole row.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** The avatar that the row at this position shows. */
    static Drawable face(RecyclerView rv, int position) {
        return ((ImageView) row(rv, position, R.id.userFace)).getDrawable();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Pops from the given activity's shadow, so starts recorded on another activity are not
        // seen here.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void clickDialog(int id) {
        // Whichever dialog was shown last, by any activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the first page, so tests start with cards bound.
        Wait.until(() -> list(home, R.id.homeRecyclerView).getAdapter().getItemCount() > 0);
        return home;
    }

    @Test
    public void feedShowsFirstPageAndVipStripThenLoadsMoreAndRefreshes() {
        // One VIP woman, so the strip at position 1 holds 1 entry.
        server.setVip(women.get(3).uid, true);
        HomeActivity home = home();
        XRecyclerView rv = list(home, R.id.homeRecyclerView);
        assertEquals(11, rv.getAdapter().getItemCount()); // 10 cards + the VIP strip
        assertEquals("女12", ((TextView) row(rv, 0, R.id.nickName)).getText().toString());
        RecyclerView strip = (RecyclerView) row(rv, 1, R.id.vipRecyclerView);
        assertEquals(1, strip.getAdapter().getItemCount());
        row(rv, 0, R.id.chatLl).performClick();
        assertEquals(String.valueOf(women.get(12).uid), next(home, ChatActivity.class).getStringExtra("identify"));

        // Scrolling far past the end triggers load-more, which appends the remaining 2 cards.
        rv.scrollBy(0, 100000);
        Wait.until(() -> rv.getAdapter().getItemCount() == 13);

        Wait.until(() -> face(rv, 0) != null);
        // Keeps 女12's avatar for comparison after the refresh, when row 0's holder is rebound to a
        // different user.
        Drawable hers = face(rv, 0);
        server.createUser("新人", 2); // no avatar: the rebound card drops 女12's
        rv.refresh();
        Wait.until(() -> "新人".equals(((TextView) row(rv, 0, R.id.nickName)).getText().toString()));
        assertEquals(11, rv.getAdapter().getItemCount());
        Wait.until(() -> face(rv, 0) != hers);
        // The strip row is bound again by the refresh but must still carry a single divider.
        assertEquals(1, ((RecyclerView) row(rv, 1, R.id.vipRecyclerView)).getItemDecorationCount());

        ((HomeAdapter) rv.getAdapter()).clearUsers(); // VIPs and no users: the strip is the only row
        assertEquals(1, ((RecyclerView) row(rv, 0, R.id.vipRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadEndsTheRefresh() {
        // An invalid token makes the server reject the load; once the activity finishes, the
        // list's private refreshing flag must be false, so a failed load still ends the refresh.
        App.getInstance().setUserSig("expired");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Wait.until(home::isFinishing); // -1009: login and logout
        assertFalse(ReflectionHelpers.<Boolean>getField(list(home, R.id.homeRecyclerView), "refreshing"));
    }

    @Test
    public void aCardShowsTheMarriageTimeOnlyWhenOneIsSet() {
        // Only 女12, shown first, has a marriage time, and her card wraps it in fixed text. The
        // next card is 女11, since no VIP strip exists here, and it hides the line.
        women.get(12).profile.put("mar_time", "一年内");
        XRecyclerView rv = list(home(), R.id.homeRecyclerView);
        TextView withTime = (TextView) row(rv, 0, R.id.authenticationAndMarTime);
        assertEquals(View.VISIBLE, withTime.getVisibility());
        assertEquals("期望一年内结婚", withTime.getText().toString());
        assertEquals(View.GONE, row(rv, 1, R.id.authenticationAndMarTime).getVisibility());
    }

    @Test
    public void touristSeesTheListButLoginGuardsMoreAndCards() {
        // A u_id of 0 plus the tourist extra with sex 1 loads the public feed. Tapping a card, the
        // filter and the load-more prompt each lead to LoginActivity. No second page is fetched,
        // so the count stays 10.
        PreferenceManager.getInstance().putInt("u_id", 0);
        Intent intent = new Intent().putExtra("tourist", true).putExtra("sex", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        XRecyclerView rv = list(home, R.id.homeRecyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() == 10);
        row(rv, 0, 0).performClick();
        next(home, LoginActivity.class);
        home.findViewById(R.id.filter).performClick();
        next(home, LoginActivity.class);
        rv.scrollBy(0, 100000);
        clickDialog(R.id.okBt);
        next(home, LoginActivity.class);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void filterFromHomeReloadsWithTheChosenCriteria() {
        // The man is VIP, so the advanced filters open; 女5 matches the age range only, while 女6
        // matches both age and work area, so she alone should remain.
        server.setVip(me.uid, true);
        women.get(5).profile.put("age", 40);
        women.get(6).profile.put("age", 41);
        women.get(6).profile.put("work_area", "广东-广州");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> App.getInstance().getUserInfo() != null);
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "localActivityManager");
        Activity home = tabs.getActivity(HomeActivity.class.getSimpleName());
        shadowOf(home).setParent(main); // a device gives tab activities their parent; Robolectric does not
        XRecyclerView rv = list(home, R.id.homeRecyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() == 10);
        home.findViewById(R.id.filter).performClick();
        // With the parent set, the filter is started for a result through MainActivity, so the
        // request is read from main's shadow.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, request).setup().get();
        filter.findViewById(R.id.ageSetting).performClick();
        // In this picker the lower column's value plus 17 is the age, so 23 gives 40; the upper
        // column starts one above the lower, so 0 gives 41.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.options1)).setValue(40 - 17); // 40
        ((NumberPicker) picker.findViewById(R.id.options2)).setValue(0); // 41
        picker.findViewById(R.id.btnSubmit).performClick();
        Wait.until(() -> ReflectionHelpers.<List<?>>getField(filter, "provinces").size() > 1); // province.json read
        filter.findViewById(R.id.jobWhereSetting).performClick(); // VIP: the picker opens
        picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.options1)).setValue(3); // 广东省, first city 广州市
        picker.findViewById(R.id.btnSubmit).performClick();
        filter.findViewById(R.id.okBt).performClick();
        // The criteria come back as search[...] extras, ranges joined by a dash.
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals("40-41", result.getStringExtra("search[age]"));
        assertEquals("广东-广州", result.getStringExtra("search[work_area]"));

        // Delivering the result to main reaches the home tab, which reloads with those criteria.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        Wait.until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("女6", ((TextView) row(rv, 0, R.id.nickName)).getText().toString());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()); // 重置 then 确定
        assertEquals(1, rv.getAdapter().getItemCount()); // no request: the list stays
        rv.refresh();
        Wait.until(() -> rv.getAdapter().getItemCount() == 10); // the next refresh is unfiltered
    }

    @Test
    public void nonVipFilterOffersVipAndResetClearsTheChoice() {
        // A non-VIP tapping an advanced row only gets a toast, and the VIP button leads to
        // VipActivity; a uid typed and then reset must not reach the result.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        filter.findViewById(R.id.marHistorySetting).performClick();
        assertEquals("请升级VIP才能使用高级筛选", ShadowToast.getTextOfLatestToast());
        filter.findViewById(R.id.openVipBt).performClick();
        next(filter, VipActivity.class);
        ((EditText) filter.findViewById(R.id.uidEt)).setText(String.valueOf(women.get(1).uid));
        filter.findViewById(R.id.reset).performClick();
        filter.findViewById(R.id.okBt).performClick();
        assertFalse(shadowOf(filter).getResultIntent().hasExtra("search[to_uid]"));
    }

    @Test
    public void filterTopAgeAndHeightRowsPickARange() {
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        // For both rows the lower column goes to its maximum and the upper is left at its first
        // value, one above: age gives 119-120, height 249-250.
        for (int row : new int[]{R.id.ageSetting, R.id.heightSetting}) {
            filter.findViewById(row).performClick();
            NumberPicker lower = ShadowDialog.getLatestDialog().findViewById(R.id.options1);
            lower.setValue(lower.getMaxValue());
            clickDialog(R.id.btnSubmit);
        }
        filter.findViewById(R.id.okBt).performClick();
        assertEquals("119-120", shadowOf(filter).getResultIntent().getStringExtra("search[age]"));
        assertEquals("249-250", shadowOf(filter).getResultIntent().getStringExtra("search[height]"));
    }

    @Test
    public void likeAndUnlikeFromACardAreStoredOnTheServer() {
        // Certified, so the like goes through; the same button toggles, and the second tap removes
        // the stored like.
        server.setCertified(me.uid, true);
        HomeActivity home = home();
        XRecyclerView rv = list(home, R.id.homeRecyclerView);
        int her = women.get(12).uid;
        row(rv, 0, R.id.beckLl).performClick();
        Wait.until(() -> "关注成功,对方已收到你的心动!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.likes(me.uid, her));
        row(rv, 0, R.id.beckLl).performClick();
        Wait.until(() -> !server.likes(me.uid, her));
    }

    @Test
    public void likeErrorsLeadToCertificationProfileAndVip() {
        HomeActivity home = home();
        XRecyclerView rv = list(home, R.id.homeRecyclerView);
        row(rv, 0, R.id.beckLl).performClick(); // -1010: fee not paid
        // The redirect happens only when the answer arrives, hence the wait before checking the
        // started activity.
        Wait.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, PaidCertificationActivity.class);

        // Certified now, so the next refusal comes from the incomplete profile instead.
        server.setCertified(me.uid, true);
        me.profile.put("age", 0); // -1011: profile incomplete
        row(rv, 0, R.id.beckLl).performClick();
        // Waits for a dialog that has a confirm button, since the latest dialog may still be an
        // earlier one.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirmBt) != null);
        clickDialog(R.id.confirmBt);
        next(home, EditMyAllInfoActivity.class);

        me.profile.put("age", 28);
        // Filling the quota with server-side like edges makes the next like fail with the used-up
        // dialog, whose confirm opens VipActivity.
        for (int i = 1; i <= LocalServer.BECK_QUOTA; i++) {
            server.addEdge("like", me.uid, women.get(i).uid);
        }
        row(rv, 0, R.id.beckLl).performClick(); // -1050: likes used up
        Wait.until(() -> {
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.messageTv);
            return message != null && message.getText().toString().contains("心动次数已用完");
        });
        clickDialog(R.id.confirmBt);
        next(home, VipActivity.class);
    }

    @Test
    public void profileShowsUserAlbumsHeartCertificationAndSubPages() {
        server.setCertified(me.uid, true);
        LocalServer.User her = women.get(12);
        // Two album photos plus a work area for her ideal spouse, shown on the profile and on its
        // spouse sub-page.
        for (int id = 1; id <= 2; id++) {
            Map<String, Object> album = new HashMap<>();
            album.put("id", id);
            album.put("img_url", server.baseUrl() + "/static/vip.png");
            her.albums.add(album);
        }
        her.profile.put("zo_work_area", "广东-广州");
        server.setCertification(her.uid, 1, 2);
        HomeActivity home = home();
        row(list(home, R.id.homeRecyclerView), 0, 0).performClick();
        Intent open = next(home, UserInfoActivity.class);

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        Wait.until(() -> "女12".equals(((TextView) profile.findViewById(R.id.userName)).getText().toString()));
        // Opening the profile also records a visit on the server; the photo counter starts at the
        // first photo.
        assertEquals("1/3", ((TextView) profile.findViewById(R.id.numTv)).getText().toString());
        assertEquals("工作所在地:  广东-广州", ((TextView) profile.findViewById(R.id.spouseJobLocation)).getText().toString());
        assertTrue(server.visited(me.uid, her.uid));

        // The like button stores a like, and the identity row opens a dialog that idling the main
        // looper lets settle before the next taps. The photo and emotional-experience views then
        // open the preview and full-screen pages.
        profile.findViewById(R.id.beck).performClick();
        Wait.until(() -> server.likes(me.uid, her.uid));
        profile.findViewById(R.id.identityCertification).performClick();
        assertEquals("身份信息认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.photo_view).performClick();
        next(profile, ImagePreviewActivity.class);
        profile.findViewById(R.id.emotionalExperienceView).performClick();
        next(profile, FullScreenActivity.class);

        // The base-info and spouse-info rows each open another UserInfoActivity; the base page
        // hides the chat button.
        profile.findViewById(R.id.baseInfoView).performClick();
        UserInfoActivity base = Robolectric.buildActivity(UserInfoActivity.class, next(profile, UserInfoActivity.class)).setup().get();
        assertEquals(View.GONE, base.findViewById(R.id.chatLl).getVisibility());
        assertEquals("女12", ((TextView) base.findViewById(R.id.nickName).findViewById(R.id.descriptionTv)).getText().toString());
        profile.findViewById(R.id.spouseInfoView).performClick();
        UserInfoActivity spouse = Robolectric.buildActivity(UserInfoActivity.class, next(profile, UserInfoActivity.class)).setup().get();
        assertEquals("广东-广州", ((TextView) spouse.findViewById(R.id.spouseJobWhere).findViewById(R.id.descriptionTv)).getText().toString());

        // Chat opens with her uid and closes the profile.
        profile.findViewById(R.id.chatLl).performClick();
        assertEquals(String.valueOf(her.uid), next(profile, ChatActivity.class).getStringExtra("identify"));
        assertTrue(profile.isFinishing());
    }

    /** Runs the main looper until every answer the app asked for has arrived and been handled. */
    private static void answersHandled() {
        // Reads the private retrofit field and waits until OkHttp's dispatcher has no running
        // calls, then idles the main looper so the callbacks those calls posted actually run.
        Retrofit retrofit = ReflectionHelpers.getField(RetrofitClient.getInstance(), "retrofit");
        Wait.until(() -> ((OkHttpClient) retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leavingAProfileBeforeItsAnswersArriveIsQuiet() {
        server.setCertified(me.uid, true);
        int her = women.get(12).uid;
        Intent open = new Intent(App.getInstance(), UserInfoActivity.class).putExtra("userinfo_uid", her);
        // The whole lifecycle runs inside the block, so the profile is destroyed before any
        // answer. answersHandled then delivers them, and handling them must throw nothing while
        // the visit is still recorded.
        synchronized (server) { // the server answers only once the user has left
            Robolectric.buildActivity(UserInfoActivity.class, open).setup().pause().stop().destroy();
        }
        answersHandled();
        assertTrue(server.visited(me.uid, her));

        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, open).setup();
        Wait.until(() -> "女12".equals(((TextView) profile.get().findViewById(R.id.userName)).getText().toString()));
        // Same for a like tapped just before leaving: the request is already on its way, so the
        // like must still be stored after the profile is gone.
        synchronized (server) {
            profile.get().findViewById(R.id.beck).performClick();
            profile.pause().stop().destroy();
        }
        answersHandled();
        assertTrue(server.likes(me.uid, her));
    }
}
