/*
 * Robolectric tests drive the zone list, the image preview and the full-screen text screens
 * against an in-process LocalServer. setUp resets the server, creates two users and signs in as
 * the first one, both in App and in the stored preferences. Screens started by other code are
 * taken from the host activity's queue of started intents and then built from that intent. Server
 * replies arrive in the background, so the tests use Wait.until and main-looper idling before they
 * read rows, toasts or server state.
 */
package com.cyteren.MarryChat.moments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.FullScreenActivity;
import com.cyteren.MarryChat.activity.ImagePreviewActivity;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.activity.ZoneActivity;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.server.LocalServer;
import com.cyteren.MarryChat.widget.ImagePreviewViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZoneAndImagesTest {
    private LocalServer server;
    private LocalServer.User me, her;
    /**
     * A bare activity that is created but never set up. It only serves as the context for the
     * static start helpers, so that started() can pull the intent they fired.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).get();

    @Before
    public void setUp() {
        // The server comes from shared(), so it is reset first; otherwise users and albums left by
        // another test would change the counts asserted below.
        server = LocalServer.shared();
        server.reset();
        me = server.createUser("小林", 1);
        her = server.createUser("小雅", 2);
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
        // The uid and token are also stored under "u_id" and "u_token". The zone test later blanks
        // "u_token" and expects an avatar click to go to login, so the stored value matters as
        // well as App's.
        PreferenceManager.getInstance().putInt("u_id", me.uid);
        PreferenceManager.getInstance().putString("u_token", me.token);
    }

    /**
     * Idles the main looper first so that pending adapter updates and layout run.
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out yet, even
     * when the adapter already counts it.
     */
    private static RecyclerView.ViewHolder row(RecyclerView rv, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i);
    }

    /** Builds the screen that the host was asked to start. */
    private <T extends Activity> T started(Class<T> type) {
        // getNextStartedActivity removes the intent from the host's queue, so each call consumes
        // one start. Building a second screen needs a second start on the host, as the full-screen
        // test does.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void zoneShowsZonesWithAvatarsThatOpenProfileOrLogin() {
        // After this setup the server holds three users and her is the VIP with an avatar. The
        // list is expected to reach three zones, and the first one, the VIP zone, should list only
        // her.
        server.setVip(her.uid, true);
        her.profile.put("header_url", server.baseUrl() + "/static/vip.png");
        server.createUser("小美", 2);
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        RecyclerView zones = (RecyclerView) zone.findViewById(R.id.zoneRecyclerView);
        // The zones come from the server asynchronously, so the adapter count is polled instead of
        // being read once.
        Wait.until(() -> zones.getAdapter().getItemCount() == 3);
        RecyclerView.ViewHolder vip = row(zones, 0);
        assertEquals("VIP会员", ((TextView) vip.itemView.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("尊贵会员，诚意满满", ((TextView) vip.itemView.findViewById(R.id.descriptionTv)).getText().toString());
        RecyclerView users = (RecyclerView) vip.itemView.findViewById(R.id.usersRecyclerView);
        assertEquals(1, users.getAdapter().getItemCount());

        // When signed in, a tap on her avatar must open UserInfoActivity with her uid under
        // "userinfo_uid". The default of 0 makes a missing extra fail the check.
        row(users, 0).itemView.performClick();
        Intent profile = shadowOf(zone).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her.uid, profile.getIntExtra("userinfo_uid", 0));

        // Only the stored token is blanked while App still holds one. The same tap is then
        // expected to open LoginActivity, so the signed-in check must follow this stored value.
        PreferenceManager.getInstance().putString("u_token", "");
        row(users, 0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void touristZoneAsksNothing() {
        // With the "tourist" extra the adapter must be empty right after setup, with no wait,
        // which means no zone data is loaded.
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class,
                new Intent(host, ZoneActivity.class).putExtra("tourist", true)).setup().get();
        XRecyclerView zones = (XRecyclerView) zone.findViewById(R.id.zoneRecyclerView);
        assertEquals(0, zones.getAdapter().getItemCount());
    }

    @Test
    public void zoneWithAnExpiredSessionSendsToLogin() {
        // A token the server does not know makes the zone request fail. The test waits until a
        // start is queued rather than sleeping for a fixed time.
        App.getInstance().setUserSig("expired");
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        // peekNextStartedActivity only looks at the queue, so the getNextStartedActivity on the
        // next line still finds the same intent.
        Wait.until(() -> shadowOf(zone).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(zone).getNextStartedActivity().getComponent().getClassName());
        assertEquals("获取消息失败,请退出重新登录", ShadowToast.getTextOfLatestToast());
        // The list's private "refreshing" field is read by reflection and must be false, so the
        // failure must not leave the list refreshing.
        assertFalse(ReflectionHelpers.<Boolean>getField(zone.findViewById(R.id.zoneRecyclerView), "refreshing"));
    }

    /**
     * Returns the view of the pager fragment whose "albumsBean" argument has this album id.
     * Fragments without such an argument are skipped, and null means that no live page shows the
     * album.
     */
    private static View page(ImagePreviewActivity preview, int albumId) {
        for (Fragment f : preview.getSupportFragmentManager().getFragments()) {
            UserInfoResponse.DataBean.AlbumsBean album = f.getArguments().getParcelable("albumsBean");
            if (album != null && album.getId() == albumId) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * The long press must actually show a dialog, because the button is looked up in the latest
     * dialog and then clicked.
     */
    private static void longPressAndChoose(ImagePreviewActivity preview, int albumId, int button) {
        page(preview, albumId).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void ownAlbumPreviewSwipesSavesAndDeletes() {
        String url = server.baseUrl() + "/static/vip.png";
        // Two albums, 9001 and 9002, are added straight into the server's album list for me. They
        // share one image url, so only their ids tell them apart.
        for (int id : new int[]{9001, 9002}) {
            Map<String, Object> album = new LinkedHashMap<>();
            album.put("id", id);
            album.put("img_url", url);
            me.albums.add(album);
        }
        // The server's map rows go through a Gson JSON round trip to become AlbumsBean objects
        // with the same id and img_url the screen would receive.
        ArrayList<UserInfoResponse.DataBean.AlbumsBean> albums = new Gson().fromJson(new Gson().toJson(me.albums),
                new TypeToken<ArrayList<UserInfoResponse.DataBean.AlbumsBean>>() { }.getType());
        // Storage permissions are granted up front so the save action does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Opens at position 1, which is 9002, with the last argument true. The test then expects
        // save and delete actions on a long press.
        ImagePreviewActivity.startWithAlbums(host, albums, 1, true);
        ImagePreviewActivity preview = started(ImagePreviewActivity.class);
        ImagePreviewViewPager pager = (ImagePreviewViewPager) preview.findViewById(R.id.displayImageViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // After the move to page 0, idling lets the pager settle before the current item is
        // checked again.
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());

        longPressAndChoose(preview, 9001, R.id.saveBt);
        Wait.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The save is expected to write exactly one non-empty .jpg into a "MarryChat" folder under
        // external storage. If the folder were never made, listFiles would return null and the
        // test would fail with an exception.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "MarryChat").listFiles();
        assertTrue(saved.length == 1 && saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // Deleting 9001 must leave the pager with one page as soon as the looper idles. The server
        // copy must shrink to 9002 alone, and the screen stays open because a page remains.
        longPressAndChoose(preview, 9001, R.id.deleteBt);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        Wait.until(() -> me.albums.size() == 1);
        assertEquals(9002, me.albums.get(0).get("id"));
        assertFalse(preview.isFinishing());
    }

    @Test
    public void urlPreviewStartsAtThePositionAndATapCloses() {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(server.baseUrl() + "/static/vip.png");
        // The "?2" suffix makes the two urls differ while they still serve the same static image.
        urls.add(server.baseUrl() + "/static/vip.png?2");
        ImagePreviewActivity.startWithUrls(host, urls, 1);
        ImagePreviewActivity preview = started(ImagePreviewActivity.class);
        ImagePreviewViewPager pager = (ImagePreviewViewPager) preview.findViewById(R.id.displayImageViewPager);
        assertEquals(1, pager.getCurrentItem());
        // get(0) is the first fragment the manager holds, not necessarily the page on screen. A
        // url preview offers no long-press actions, so the check accepts either no dialog at all
        // or one that is not showing.
        preview.getSupportFragmentManager().getFragments().get(0).getView().performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // A plain tap on a page closes the preview.
        preview.getSupportFragmentManager().getFragments().get(0).getView().performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void fullScreenShowsTheEmotionalOrFamilyText() {
        // Only "emotion" is set in the JSON, so the family situation stays unset and is expected
        // to show the placeholder text "未填写".
        UserInfoResponse.DataBean.UserInfoBean info = new Gson().fromJson("{\"emotion\":\"未婚，认真找对象\"}",
                UserInfoResponse.DataBean.UserInfoBean.class);
        // The key passed second chooses which text view the screen fills from the info bean.
        FullScreenActivity.start(host, "emotional_experience", info);
        FullScreenActivity emotional = started(FullScreenActivity.class);
        assertEquals("未婚，认真找对象", ((TextView) emotional.findViewById(R.id.emotionalExperienceTv)).getText().toString());
        emotional.findViewById(R.id.closeIv).performClick();
        assertTrue(emotional.isFinishing());

        // This start queues a second intent on the host, which started() takes for the second
        // screen.
        FullScreenActivity.start(host, "family_situation", info);
        FullScreenActivity family = started(FullScreenActivity.class);
        assertEquals("未填写", ((TextView) family.findViewById(R.id.familySituationTv)).getText().toString());
    }
}
