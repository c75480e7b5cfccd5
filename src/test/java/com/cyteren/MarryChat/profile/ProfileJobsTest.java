/*
 * Tests the Mine tab and the profile editing screens against LocalServer. mine() loads the tab the
 * way MainActivity does when showing it, and waits for the profile. Rows are tapped and the intent
 * each one starts is checked. Edits are saved and read back from the server's profile and album
 * lists. Server state such as VIP, certifications and the fee flag is set before loading or
 * reloading, and a reload is polled until the screen or App reflects it.
 */
package com.cyteren.MarryChat.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.ChatActivity;
import com.cyteren.MarryChat.activity.EditMyAllInfoActivity;
import com.cyteren.MarryChat.activity.EditMyAuthenticationActivity;
import com.cyteren.MarryChat.activity.EditMyBaseInfoActivity;
import com.cyteren.MarryChat.activity.ImagePreviewActivity;
import com.cyteren.MarryChat.activity.MineActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.activity.SettingActivity;
import com.cyteren.MarryChat.activity.UserInfoActivity;
import com.cyteren.MarryChat.activity.VipActivity;
import com.cyteren.MarryChat.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private LocalServer server;
    private LocalServer.User me;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        me = Kit.signIn(server);
    }

    /** Loads the Mine tab as MainActivity does on showing it, and waits for the profile. */
    private MineActivity mine() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.loadUserInfo();
        // The wait checks both the cached profile and the user name text, so the tab has drawn the
        // profile and not only fetched it.
        Wait.until(() -> App.getInstance().getUserInfo() != null
                && ((TextView) mine.findViewById(R.id.userName)).getText().length() > 0);
        return mine;
    }

    private static String description(MineActivity mine, int row) {
        return ((TextView) mine.findViewById(row).findViewById(R.id.descriptionTv)).getText().toString();
    }

    /**
     * Returns the intent the row started, or null when the tap started nothing.
     */
    private static Intent click(MineActivity mine, int row) {
        mine.findViewById(row).performClick();
        return shadowOf(mine).getNextStartedActivity();
    }

    @Test
    public void mineTabShowsTheProfileAndOpensEachRowsScreen() {
        // The server calls set type 4 to status 1 and type 3 to status 2. The tab is expected to
        // show the education row as "审核中" and the deed row as "查看", while types with no record
        // read "立即认证".
        server.setVip(me.uid, true);
        server.setCertification(me.uid, 4, 1);
        server.setCertification(me.uid, 3, 2);
        MineActivity mine = mine();

        assertEquals("小林", ((TextView) mine.findViewById(R.id.userName)).getText().toString());
        // The server's default user is expected to show as age, height and city joined with dots.
        assertEquals("28岁.175cm.北京", ((TextView) mine.findViewById(R.id.otherInfo)).getText().toString());
        assertEquals("您已是会员", description(mine, R.id.vipItem));
        assertEquals("立即认证", description(mine, R.id.idItem));
        assertEquals("审核中", description(mine, R.id.educationItem));
        assertEquals("查看", description(mine, R.id.deedItem));
        assertEquals("编辑", description(mine, R.id.personalSignatureItem));

        Intent preview = click(mine, R.id.preview);
        assertEquals(UserInfoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(me.uid, preview.getIntExtra("userinfo_uid", 0));
        assertEquals(EditMyAllInfoActivity.class.getName(), click(mine, R.id.editBt).getComponent().getClassName());
        assertEquals(VipActivity.class.getName(), click(mine, R.id.vipItem).getComponent().getClassName());
        // The certification fee is unpaid (rz_jf 0), so the ID row asks for it first.
        assertEquals(PaidCertificationActivity.class.getName(), click(mine, R.id.idItem).getComponent().getClassName());
        Intent car = click(mine, R.id.carItem);
        assertEquals(EditMyAuthenticationActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("authentication_car", car.getStringExtra("edit_myauthentication_item"));
        assertEquals(EditMyBaseInfoActivity.class.getName(), click(mine, R.id.familySituationItem).getComponent().getClassName());
        Intent service = click(mine, R.id.customerServiceItem);
        assertEquals(ChatActivity.class.getName(), service.getComponent().getClassName());
        // The customer service row opens a chat with the fixed identify "20001".
        assertEquals("20001", service.getStringExtra("identify"));
        assertEquals(SettingActivity.class.getName(), click(mine, R.id.settingItem).getComponent().getClassName());

        // Marking the user certified and reloading until rz_jf reads 1 changes where the ID row
        // goes. It then opens the certificate form with "authentication_id" instead of the fee
        // screen.
        server.setCertified(me.uid, true);
        mine.loadUserInfo();
        Wait.until(() -> App.getInstance().getUserInfo().getUser_info().getRz_jf() == 1);
        Intent id = click(mine, R.id.idItem);
        assertEquals("authentication_id", id.getStringExtra("edit_myauthentication_item"));
    }

    @Test
    public void signatureIsSavedOnTheServerAndShownBackOnTheMineTab() {
        MineActivity mine = mine();
        // The signature row opens EditMyBaseInfoActivity. The intent it started is reused so the
        // screen gets the same extras, and the text must reach the server as "autograph".
        Intent intent = click(mine, R.id.personalSignatureItem);
        EditMyBaseInfoActivity edit = Robolectric.buildActivity(EditMyBaseInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.contentEt)).setText("认真找一个人");
        edit.findViewById(R.id.optionTv).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("认真找一个人", server.user(me.uid).profile.get("autograph"));

        mine.loadUserInfo();
        Wait.until(() -> description(mine, R.id.personalSignatureItem).equals("认真找一个人"));
    }

    @Test
    public void editMyInfoSavesPickedFieldsNewAvatarAndAlbumPhotos() throws Exception {
        mine();
        EditMyAllInfoActivity edit = Robolectric.buildActivity(EditMyAllInfoActivity.class).setup().get();

        // Each pick sets wheel rows, and the trailing notes give the value the row is expected to
        // store. For example, row 1 of the marriage history wheel reads 离异无孩 but is checked below
        // as mar_history 2.
        edit.findViewById(R.id.height).performClick();
        Kit.pick(30);                                   // 170cm
        edit.findViewById(R.id.yearIncome).performClick();
        Kit.pick(2);                                    // 20W~30W
        edit.findViewById(R.id.marHistory).performClick();
        Kit.pick(1);                                    // 离异无孩
        edit.findViewById(R.id.nation).performClick();
        Kit.pick(3);                                    // 满族
        edit.findViewById(R.id.spouseAge).performClick();
        Kit.pick(10, 5);                                // 27岁-33岁
        // Provinces load in the background, so the click and pick are repeated until the work area
        // row shows text.
        Wait.until(() -> {
            edit.findViewById(R.id.jobWhere).performClick();   // provinces load in the background
            Kit.pick(0, 0);
            return ((TextView) edit.findViewById(R.id.jobWhere).findViewById(R.id.descriptionTv)).getText().length() > 0;
        });

        edit.findViewById(R.id.changeFaceBt).performClick();
        // The chosen avatar is uploaded on save and must end up under a "ly_header" path with the
        // random prefix.
        Kit.choose(edit, "face.png");
        ((EditText) edit.findViewById(R.id.nickName)).setText("林林");
        edit.findViewById(R.id.optionTv).performClick();
        Wait.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> profile = server.user(me.uid).profile;
        assertEquals("林林", profile.get("nickname"));
        assertEquals(170, profile.get("height"));
        assertEquals("20W~30W", profile.get("annual_income"));
        assertEquals(2, profile.get("mar_history"));
        assertEquals("满族", profile.get("nation"));
        assertEquals("27岁-33岁", profile.get("zo_age"));
        assertTrue(((String) profile.get("work_area")).length() > 1);
        String header = (String) profile.get("header_url");
        assertTrue(header.matches(".*/ly_header/[0-9a-f-]{36}_face\\.png"));
        // The object path is built from the part of the url that starts at "/ly_header/", so the
        // check needs the uploaded bytes to exist on the server and not just the address.
        assertNotNull(server.object("/example-bucket" + header.substring(header.indexOf("/ly_header/"))));

        // Album: the first cell uploads, a photo cell opens the preview.
        RecyclerView albums = edit.findViewById(R.id.albumsRecyclerView);
        // An album photo uploads as soon as it is chosen, with no save. The list then holds the
        // add cell plus one photo cell, and tapping the photo cell opens the preview.
        String album = addAlbumPhoto(edit, me);
        assertTrue(album.matches(".*/ly_albums/[0-9a-f-]{36}_album1\\.png"));
        Wait.until(() -> albums.getChildCount() == 2);
        albums.getChildAt(1).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /** Adds album1.png through the album's first cell and returns its address on the server. */
    private String addAlbumPhoto(EditMyAllInfoActivity edit, LocalServer.User user) throws Exception {
        ((RecyclerView) edit.findViewById(R.id.albumsRecyclerView)).getChildAt(0).performClick();
        Kit.choose(edit, "album1.png");
        // Waits for the server's album list, because the upload finishes in the background.
        Wait.until(() -> server.user(user.uid).albums.size() == 1);
        return (String) server.user(user.uid).albums.get(0).get("img_url");
    }

    @Test
    public void twoUsersAlbumPhotosOfOneNameKeepTheirOwnObjects() throws Exception {
        mine();
        // Both users upload a file named album1.png. The urls must differ so that neither upload
        // replaces the other's object.
        String mineUrl = addAlbumPhoto(Robolectric.buildActivity(EditMyAllInfoActivity.class).setup().get(), me);
        LocalServer.User other = server.createUser("小王", 2);
        App.getInstance().setUserId(other.uid);
        App.getInstance().setUserSig(other.token);
        mine();
        String otherUrl = addAlbumPhoto(Robolectric.buildActivity(EditMyAllInfoActivity.class).setup().get(), other);
        assertNotEquals(mineUrl, otherUrl);
    }

    @Test
    public void failedUploadsCloseTheLoadingAndSaySo() throws Exception {
        mine();
        // The screen is built with the closed upload port. The avatar fails only when saved, while
        // the album upload fails right after the file is chosen.
        EditMyAllInfoActivity edit = Kit.offline(() -> Robolectric.buildActivity(EditMyAllInfoActivity.class).setup().get());
        edit.findViewById(R.id.changeFaceBt).performClick();
        Kit.choose(edit, "face.png");
        edit.findViewById(R.id.optionTv).performClick();
        Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // The toast is cleared so that the avatar failure cannot satisfy the album wait.
        ShadowToast.reset();
        ((RecyclerView) edit.findViewById(R.id.albumsRecyclerView)).getChildAt(0).performClick();
        Kit.choose(edit, "album1.png");
        Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // After both failures the server keeps its empty header_url and has no album.
        assertEquals("", server.user(me.uid).profile.get("header_url"));
        assertTrue(server.user(me.uid).albums.isEmpty());
    }

    @Test
    public void spouseAgeAndHeightTopRowsPickARange() {
        mine();
        EditMyAllInfoActivity edit = Robolectric.buildActivity(EditMyAllInfoActivity.class).setup().get();
        for (int row : new int[]{R.id.spouseAge, R.id.spouseHeight}) {
            edit.findViewById(row).performClick();
            // The last row of the first wheel with row 0 of the second is expected to give a
            // one-step range, such as 119岁-120岁 for age and 249cm-250cm for height.
            Kit.pick(((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.options1)).getMaxValue(), 0);
        }
        assertEquals("119岁-120岁", ((TextView) edit.findViewById(R.id.spouseAge).findViewById(R.id.descriptionTv)).getText().toString());
        assertEquals("249cm-250cm", ((TextView) edit.findViewById(R.id.spouseHeight).findViewById(R.id.descriptionTv)).getText().toString());
    }

    @Test
    public void idRowWaitsForTheProfile() {
        // Without loadUserInfo the profile is missing, so a tap on the ID row must start nothing.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get(); // not loaded yet
        mine.findViewById(R.id.idItem).performClick();
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void editMyInfoRefusesAnEmptyNickname() {
        mine();
        EditMyAllInfoActivity edit = Robolectric.buildActivity(EditMyAllInfoActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.nickName)).setText("");
        edit.findViewById(R.id.back).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("小林", server.user(me.uid).profile.get("nickname"));
    }
}
