/*
 * Tests the first-login identity screen, the certificate editing screen and the Mine tab rows that
 * show review state, all against LocalServer. Photos are picked through Kit.choose, which answers
 * the screen's image request with a small file it writes. Kit.offline points the upload endpoint
 * at a closed port to make uploads fail. Assertions read the server's profile and the
 * certification map keyed by type number. Uploaded file names are expected to carry a 36-character
 * prefix of lowercase hex digits and dashes before the original name.
 */
package com.cyteren.MarryChat.profile;

import android.content.Intent;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.AuthenticationActivity;
import com.cyteren.MarryChat.activity.AuthenticationDescriptionActivity;
import com.cyteren.MarryChat.activity.EditMyAuthenticationActivity;
import com.cyteren.MarryChat.activity.MineActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest {
    /** The random part of an uploaded picture's name. */
    private static final String UUID = "[0-9a-f-]{36}";
    private LocalServer server;
    private LocalServer.User me;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        // Kit.signIn resets the server, creates and signs in one user, and grants the storage
        // permissions the photo pickers need.
        me = Kit.signIn(server);
    }

    /** Fills the five first-login fields: 男, 28, 半年内, 离异无孩, and the first city once provinces loaded. */
    private AuthenticationActivity firstLoginDetails() {
        // Builds a new screen each time. The overload below lets a test build the screen another
        // way first, for example offline.
        return firstLoginDetails(Robolectric.buildActivity(AuthenticationActivity.class).setup().get());
    }

    /**
     * The picks follow the order in the javadoc. Sex row 0 and age row 10 are later expected on
     * the server as sex 1 and age 28.
     */
    private AuthenticationActivity firstLoginDetails(AuthenticationActivity auth) {
        auth.findViewById(R.id.sexSetting).performClick();
        Kit.pick(0);
        auth.findViewById(R.id.ageSetting).performClick();
        Kit.pick(10);
        auth.findViewById(R.id.marTimeSetting).performClick();
        Kit.pick(0);
        auth.findViewById(R.id.marHistorySetting).performClick();
        Kit.pick(1);
        // The city wheel needs provinces that load in the background, and a pick made before they
        // arrive leaves the row empty. The click and pick are therefore repeated until the row
        // shows text.
        Wait.until(() -> {
            auth.findViewById(R.id.citySetting).performClick();
            Kit.pick(0, 0);
            return ((TextView) auth.findViewById(R.id.citySetting).findViewById(R.id.descriptionTv)).getText().length() > 0;
        });
        return auth;
    }

    @Test
    public void firstLoginUploadsBothIdPhotosTogetherThenAsksForTheFee() throws Exception {
        AuthenticationActivity auth = firstLoginDetails();
        auth.findViewById(R.id.handHeldPhotoIv).performClick();
        Kit.choose(auth, "hand.png");
        auth.findViewById(R.id.photoIv).performClick();
        Kit.choose(auth, "card.png");
        // The two upload callbacks meet at a barrier: were they on one thread, this would never finish.
        auth.findViewById(R.id.submitBt).performClick();
        // A one-element array lets the lambda keep the intent it found, because a lambda may only
        // capture effectively final locals. Each poll consumes one queued start, so other starts
        // are dropped until the fee screen's intent shows up.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(auth).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(PaidCertificationActivity.class.getName()));
        // toMain marks the first-login path. PaymentJobsTest shows that this path goes on to
        // MainActivity once the fee step is over.
        assertTrue(next[0].getBooleanExtra("toMain", false));
        assertTrue(auth.isFinishing());

        // Row 0 of the sex wheel is stored as 1, and row 10 of the age wheel as 28.
        assertEquals(1, server.user(me.uid).profile.get("sex"));
        assertEquals(28, server.user(me.uid).profile.get("age"));
        // Certification type 1 holds the ID photos: img1 is the hand-held photo and img2 is the
        // card photo. Both must be full http urls ending in the prefixed original name. The
        // profile flag rz_sf must then be 1.
        Map<String, Object> id = server.user(me.uid).certifications.get(1);
        assertTrue(((String) id.get("img1")).matches("http://\\S+/" + UUID + "_hand\\.png"));
        assertTrue(((String) id.get("img2")).matches("http://\\S+/" + UUID + "_card\\.png"));
        assertEquals(1, server.user(me.uid).profile.get("rz_sf"));
    }

    @Test
    public void skippingSendsTheDetailsWithoutPhotosAndTheWhyLinkExplains() {
        AuthenticationActivity auth = firstLoginDetails();
        // The "why upload" link opens the description screen. That screen is built from the
        // captured intent, and its back button must finish it.
        auth.findViewById(R.id.whyUploadTv).performClick();
        Intent why = shadowOf(auth).getNextStartedActivity();
        assertEquals(AuthenticationDescriptionActivity.class.getName(), why.getComponent().getClassName());
        AuthenticationDescriptionActivity description = Robolectric.buildActivity(AuthenticationDescriptionActivity.class, why).setup().get();
        description.findViewById(R.id.back).performClick();
        assertTrue(description.isFinishing());

        // Skipping still sends the picked details, so sex reaches the profile, but no type 1
        // certification is created.
        auth.findViewById(R.id.skipBt).performClick();
        Wait.until(auth::isFinishing);
        assertEquals(PaidCertificationActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, server.user(me.uid).profile.get("sex"));
        assertNull(server.user(me.uid).certifications.get(1));
    }

    /**
     * The cached user info is cleared before loadUserInfo, so the wait only passes once this load
     * has set it. Otherwise a profile left from an earlier user, as in the two-user test, would
     * satisfy the wait at once.
     */
    private static MineActivity mine() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        App.getInstance().setUserInfo(null);
        mine.loadUserInfo();
        Wait.until(() -> App.getInstance().getUserInfo() != null);
        return mine;
    }

    /**
     * The "edit_myauthentication_item" extra chooses which certificate form the screen shows. The
     * intent uses the App context because no activity starts it.
     */
    private static EditMyAuthenticationActivity certificate(String item) {
        Intent intent = new Intent(App.getInstance(), EditMyAuthenticationActivity.class).putExtra("edit_myauthentication_item", item);
        return Robolectric.buildActivity(EditMyAuthenticationActivity.class, intent).setup().get();
    }

    /**
     * Each photo cell holds its own photoIv. Clicking it opens the chooser that Kit.choose then
     * answers.
     */
    private static void photo(EditMyAuthenticationActivity act, int view, String name) throws Exception {
        act.findViewById(view).findViewById(R.id.photoIv).performClick();
        Kit.choose(act, name);
    }

    @Test
    public void eachCertificateGoesUnderReviewOnTheServerAndTheMineTab() throws Exception {
        MineActivity mine = mine();
        // Index i lines up the parallel arrays below: the form key, its picker row, its photo
        // cell, its server type and the content expected from picker row 1. For example, education
        // is type 4 and row 1 gives "本科".
        String[] items = {"edit_authentication_education", "authentication_deed", "authentication_car"};
        int[] settings = {R.id.educationSetting, R.id.deedSetting, R.id.carSetting};
        int[] photos = {R.id.educationPhotoIv, R.id.deedPhotoIv, R.id.carPhotoIv};
        int[] types = {4, 3, 5};
        String[] contents = {"本科", "2套", "2辆"};
        for (int i = 0; i < 3; i++) {
            EditMyAuthenticationActivity act = certificate(items[i]);
            act.findViewById(settings[i]).performClick();
            Kit.pick(1);
            photo(act, photos[i], "cert" + i + ".png");
            // optionTv submits the form. The screen is expected to finish only after the server
            // accepts it, so its finishing is the signal to read the server.
            act.findViewById(R.id.optionTv).performClick();
            Wait.until(act::isFinishing);
            Map<String, Object> row = server.user(me.uid).certifications.get(types[i]);
            assertEquals(1, row.get("status"));
            assertEquals(contents[i], row.get("content"));
            // Every certificate photo is expected under a "ly_albums" path with the random prefix
            // and then "cert" plus the index.
            assertTrue(((String) row.get("img1")).matches(".*/ly_albums/" + UUID + "_cert" + i + "\\.png"));
        }
        // The divorce form takes only a photo. The ID form takes two, and the second one,
        // back.png, must become img2 of type 1.
        EditMyAuthenticationActivity divorce = certificate("authentication_divorce");
        photo(divorce, R.id.divorcePhotoIv, "divorce.png");
        divorce.findViewById(R.id.optionTv).performClick();
        Wait.until(divorce::isFinishing);
        EditMyAuthenticationActivity id = certificate("authentication_id");
        photo(id, R.id.handHeldIdPhotoIv, "front.png");
        photo(id, R.id.idPhotoIv, "back.png");
        id.findViewById(R.id.optionTv).performClick();
        Wait.until(id::isFinishing);
        assertTrue(((String) server.user(me.uid).certifications.get(1).get("img2")).matches(".*/ly_albums/" + UUID + "_back\\.png"));

        // After a reload, each of the five rows must show "审核中". Each row is polled on its own
        // because the reload answers asynchronously.
        mine.loadUserInfo();
        int[] rows = {R.id.idItem, R.id.educationItem, R.id.deedItem, R.id.carItem, R.id.divorceItem};
        for (int row : rows) {
            Wait.until(() -> "审核中".equals(((TextView) mine.findViewById(row).findViewById(R.id.descriptionTv)).getText().toString()));
        }
    }

    @Test
    public void aDeletedPhotoIsNotSent() throws Exception {
        mine();
        EditMyAuthenticationActivity act = certificate("edit_authentication_education");
        act.findViewById(R.id.educationSetting).performClick();
        Kit.pick(2);
        photo(act, R.id.educationPhotoIv, "diploma.png");
        // Removing the only photo leaves the form incomplete. The submit is refused at once with a
        // toast, and no type 4 row reaches the server.
        act.findViewById(R.id.educationPhotoIv).findViewById(R.id.deleteIv).performClick();
        act.findViewById(R.id.optionTv).performClick();
        assertEquals("请正确填写所有信息", ShadowToast.getTextOfLatestToast());
        assertNull(server.user(me.uid).certifications.get(4));
    }

    @Test
    public void failedUploadsCloseTheLoadingAndSaySo() throws Exception {
        // Only construction runs with the closed port. The test expects the screen to keep that
        // endpoint for the uploads it makes later, after Kit.offline has restored the property.
        AuthenticationActivity auth = firstLoginDetails(Kit.offline(() -> Robolectric.buildActivity(AuthenticationActivity.class).setup().get()));
        auth.findViewById(R.id.handHeldPhotoIv).performClick();
        Kit.choose(auth, "hand.png");
        auth.findViewById(R.id.photoIv).performClick();
        Kit.choose(auth, "card.png");
        auth.findViewById(R.id.submitBt).performClick();
        // Both the failure toast and a closed loading dialog are required, so a failure that
        // leaves the dialog spinning does not pass.
        Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());

        mine();
        EditMyAuthenticationActivity divorce = Kit.offline(() -> certificate("authentication_divorce"));
        photo(divorce, R.id.divorcePhotoIv, "divorce.png");
        // The toast is reset so that the earlier failure toast cannot satisfy the next wait.
        ShadowToast.reset();
        divorce.findViewById(R.id.optionTv).performClick();
        Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        // Neither screen finishes, and the server gets no certification from either one.
        assertFalse(auth.isFinishing() || divorce.isFinishing());
        assertTrue(server.user(me.uid).certifications.isEmpty());
    }

    @Test
    public void twoUsersPhotosOfOneNameKeepTheirOwnObjects() throws Exception {
        // Both users upload a file with the same name, divorce.png, into type 2. Their urls must
        // differ so that one user's object does not replace the other's.
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            LocalServer.User user = i == 0 ? me : server.createUser("小王", 2);
            App.getInstance().setUserId(user.uid);
            App.getInstance().setUserSig(user.token);
            mine();
            EditMyAuthenticationActivity divorce = certificate("authentication_divorce");
            photo(divorce, R.id.divorcePhotoIv, "divorce.png");
            divorce.findViewById(R.id.optionTv).performClick();
            Wait.until(divorce::isFinishing);
            urls[i] = (String) server.user(user.uid).certifications.get(2).get("img1");
        }
        assertNotEquals(urls[0], urls[1]);
    }
}
