/*
 * Robolectric tests for the people-list screens: recent visitors, heart records, blocked users,
 * WeChat exchanges, and the home-top price. setUp resets the shared LocalServer and creates eleven
 * women and then the signed-in user. It stores that user's uid and token in App so that each
 * screen loads as that user. Each test seeds edges or exchanges on the server and then opens a
 * screen through open. It then checks the rows, paging and error redirects, and that the next
 * screen gets the chosen uid. rowZeroDropsItsAvatar checks that an avatar already loaded into row
 * 0 does not stay on a row rebound to a user without one.
 */
package com.cyteren.MarryChat.home;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.EditMyAllInfoActivity;
import com.cyteren.MarryChat.activity.ExchangeWeChatActivity;
import com.cyteren.MarryChat.activity.HeartRecordActivity;
import com.cyteren.MarryChat.activity.HomeTopActivity;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.activity.RecentVisitorsActivity;
import com.cyteren.MarryChat.activity.ShieldedPersonActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.server.LocalServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.locks.LockSupport;

import static com.cyteren.MarryChat.home.HomeJobsTest.clickDialog;
import static com.cyteren.MarryChat.home.HomeJobsTest.face;
import static com.cyteren.MarryChat.home.HomeJobsTest.next;
import static com.cyteren.MarryChat.home.HomeJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recent visitors, heart records, blocked users, WeChat exchanges and the home-top page. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {
    private LocalServer server;
    private LocalServer.User me;
    /**
     * Slot 0 is never filled, and slots 1 to 11 hold users named 女1 to 女11, so women[i] and the
     * name suffix always match.
     */
    private final LocalServer.User[] women = new LocalServer.User[12];

    @Before
    public void setUp() {
        server = LocalServer.shared();
        // The reset comes before any user is created, so the uids and names used below refer only
        // to data made in this test.
        server.reset();
        for (int i = 1; i < women.length; i++) {
            women[i] = server.createUser("女" + i, 2);
        }
        me = server.createUser("我", 1);
        server.setCertified(me.uid, true);
        // Screens send requests with this uid and sig. Tests that need an error reply later swap
        // the sig for "expired".
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        View root = activity.getWindow().getDecorView();
        // The decor view must be measured before layout() is called; the fixed size is 480 by 800
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800); // lets the tab pagers create their pages
        return activity;
    }

    private static String name(RecyclerView rv, int position) {
        return ((TextView) row(rv, position, R.id.userName)).getText().toString();
    }

    /** Row 0's loaded avatar goes once the change rebinds that row to someone without one. */
    private static void rowZeroDropsItsAvatar(RecyclerView rv, String who, Runnable change) {
        // Both conditions are needed so that `was` is a real loaded drawable and not null.
        // Otherwise the identity check below could pass before any avatar had ever been set.
        Wait.until(() -> rv.getAdapter().getItemCount() > 0 && face(rv, 0) != null);
        Drawable was = face(rv, 0);
        change.run();
        // Waiting for the name first makes sure row 0 has been rebound before its drawable is
        // compared. The comparison is by reference, so any new Drawable object ends the wait.
        Wait.until(() -> who.equals(name(rv, 0)));
        Wait.until(() -> face(rv, 0) != was);
    }

    @Test
    public void recentVisitorsPageAndOpenAProfile() {
        // There are eleven visitors against a first page of ten, so a second page with one row is
        // needed.
        for (int i = 1; i < women.length; i++) {
            server.addEdge("visit", women[i].uid, me.uid);
        }
        RecentVisitorsActivity screen = open(RecentVisitorsActivity.class);
        XRecyclerView rv = (XRecyclerView) screen.findViewById(R.id.recentVisitorsRecyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("女11", name(rv, 0));
        // Scrolling far past the end reaches the bottom of the list, which starts the next page
        // load and brings the count from 10 to 11.
        rv.scrollBy(0, 100000);
        Wait.until(() -> rv.getAdapter().getItemCount() == 11);
        row(rv, 0, 0).performClick();
        assertEquals(women[11].uid, next(screen, UserInfoActivity.class).getIntExtra("userinfo_uid", 0));
    }

    @Test
    public void aVisitorWithoutAnAvatarDoesNotShowTheEarlierOne() {
        server.addEdge("visit", women[1].uid, me.uid);
        // Only the first visitor gets a header_url. The user 新人 created in the change has no
        // header_url, so her row must not keep this image.
        women[1].profile.put("header_url", server.baseUrl() + "/static/vip.png");
        XRecyclerView rv = (XRecyclerView) open(RecentVisitorsActivity.class).findViewById(R.id.recentVisitorsRecyclerView);
        rowZeroDropsItsAvatar(rv, "新人", () -> {
            server.addEdge("visit", server.createUser("新人", 2).uid, me.uid);
            rv.refresh();
        });
    }

    @Test
    public void listErrorsOpenCertificationOrLogin() {
        server.setCertified(me.uid, false); // -1010
        RecentVisitorsActivity visitors = open(RecentVisitorsActivity.class);
        // The request fails asynchronously, so the test waits for a started activity before
        // reading it.
        Wait.until(() -> shadowOf(visitors).peekNextStartedActivity() != null);
        next(visitors, PaidCertificationActivity.class);

        App.getInstance().setUserSig("expired"); // -1009
        // The certification flag is still false from the step above. The test expects the expired
        // sig to lead to LoginActivity together with the toast checked below.
        ShieldedPersonActivity shielded = open(ShieldedPersonActivity.class);
        Wait.until(() -> shadowOf(shielded).peekNextStartedActivity() != null);
        next(shielded, LoginActivity.class);
        assertEquals("获取消息失败,请退出重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heartRecordsShowMineAndOfMeInTwoTabs() {
        // My like of 女1 should appear in the mine tab, and 女2's like of me in the ofMe tab. Both
        // lists are found on one activity, which works because open lays the pagers out.
        server.addEdge("like", me.uid, women[1].uid);
        server.addEdge("like", women[2].uid, me.uid);
        women[2].profile.put("header_url", server.baseUrl() + "/static/vip.png");
        HeartRecordActivity screen = open(HeartRecordActivity.class);
        XRecyclerView mine = (XRecyclerView) screen.findViewById(R.id.myHeartRecyclerView);
        XRecyclerView ofMe = (XRecyclerView) screen.findViewById(R.id.heartyPersonRecyclerView);
        Wait.until(() -> mine.getAdapter().getItemCount() == 1 && ofMe.getAdapter().getItemCount() == 1);
        assertEquals("女1", name(mine, 0));
        assertEquals("女2", name(ofMe, 0));
        row(ofMe, 0, 0).performClick();
        assertEquals(women[2].uid, next(screen, UserInfoActivity.class).getIntExtra("userinfo_uid", 0));
        rowZeroDropsItsAvatar(ofMe, "新人", () -> {
            server.addEdge("like", server.createUser("新人", 2).uid, me.uid);
            ofMe.refresh();
        });
    }

    @Test
    public void heartRecordsAskForAProfileFirst() {
        me.profile.put("age", 0); // -1011 from both tabs: one dialog
        HeartRecordActivity screen = open(HeartRecordActivity.class);
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        // Confirming the single dialog is expected to open the profile editor.
        clickDialog(R.id.confirmBt);
        next(screen, EditMyAllInfoActivity.class);
    }

    @Test
    public void unblockRemovesTheRowsAndTheShields() {
        for (int i = 1; i <= 3; i++) {
            server.addEdge("shield", me.uid, women[i].uid);
        }
        // Only 女3, who is in row 0 at first, has an avatar. After both unblocks, 女1 rebinds into
        // row 0 without one.
        women[3].profile.put("header_url", server.baseUrl() + "/static/vip.png");
        ShieldedPersonActivity screen = open(ShieldedPersonActivity.class);
        XRecyclerView rv = (XRecyclerView) screen.findViewById(R.id.shieldedPersonRecyclerView);
        Wait.until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("女3", name(rv, 0));
        rowZeroDropsItsAvatar(rv, "女1", () -> {
            row(rv, 0, R.id.unShieldBt).performClick();
            // The loop parks 20 ms at a time while the main looper is idle. It stops once a reply
            // is queued, or after 1500 turns, which is 30 seconds.
            for (int t = 0; shadowOf(Looper.getMainLooper()).isIdle() && t < 1500; t++) {
                LockSupport.parkNanos(20_000_000); // until its reply waits in the queue, not yet applied
            }
            // Row 1 still holds 女2 because the first removal has not been applied yet. This makes
            // the second tap race the position shift.
            row(rv, 1, R.id.unShieldBt).performClick(); // 女2's row, before the first reply
        });
        // One row left, together with the shield flags, shows that each reply removed the intended
        // user even though positions changed between the taps.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(!server.shields(me.uid, women[3].uid) && !server.shields(me.uid, women[2].uid)
                && server.shields(me.uid, women[1].uid));
        row(rv, 0, 0).performClick();
        assertEquals(women[1].uid, next(screen, UserInfoActivity.class).getIntExtra("userinfo_uid", 0));
    }

    @Test
    public void weChatExchangeTabsListBothDirections() {
        server.addWeChatExchange(me.uid, women[1].uid);
        server.addWeChatExchange(women[2].uid, me.uid);
        women[2].profile.put("header_url", server.baseUrl() + "/static/vip.png");
        ExchangeWeChatActivity screen = open(ExchangeWeChatActivity.class);
        XRecyclerView addMe = (XRecyclerView) screen.findViewById(R.id.addMeRecyclerView);
        XRecyclerView iAdd = (XRecyclerView) screen.findViewById(R.id.iAddRecyclerView);
        Wait.until(() -> addMe.getAdapter().getItemCount() == 1 && iAdd.getAdapter().getItemCount() == 1);
        row(addMe, 0, 0).performClick();
        assertEquals(women[2].uid, next(screen, UserInfoActivity.class).getIntExtra("userinfo_uid", 0));
        row(iAdd, 0, 0).performClick();
        assertEquals(women[1].uid, next(screen, UserInfoActivity.class).getIntExtra("userinfo_uid", 0));
        rowZeroDropsItsAvatar(addMe, "新人", () -> {
            server.addWeChatExchange(server.createUser("新人", 2).uid, me.uid);
            addMe.refresh();
        });
    }

    @Test
    public void homeTopShowsTheStruckOriginalPrice() {
        HomeTopActivity screen = open(HomeTopActivity.class);
        TextView price = (TextView) screen.findViewById(R.id.oPriceTv);
        // The strike-through bit must be set on the paint flags, and the text must contain 60.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue(price.getText().toString().contains("60"));
    }
}
