/*
 * Each test starts from a reset LocalServer holding one user of sex 1. That user is signed in both
 * in App and in the stored preferences. Screens are opened directly with open, and the screens
 * they start are checked with started, which keeps only the last intent. Dialogs are located by a
 * view id they contain, and server answers are awaited with Wait.until. The server's records of
 * users, SMS codes and feedback are then read back to check what the app sent. Tests that need
 * another state change the seeded user's token or profile, or server settings, before acting.
 */
package com.cyteren.MarryChat.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.StartAppTest;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.AboutUsActivity;
import com.cyteren.MarryChat.activity.AppPrivacyActivity;
import com.cyteren.MarryChat.activity.AuthenticationActivity;
import com.cyteren.MarryChat.activity.EditMyAllInfoActivity;
import com.cyteren.MarryChat.activity.FeedbackActivity;
import com.cyteren.MarryChat.activity.GuideActivity;
import com.cyteren.MarryChat.activity.H5Activity;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.LoginOrNotActivity;
import com.cyteren.MarryChat.activity.LogoutActivity;
import com.cyteren.MarryChat.activity.MainActivity;
import com.cyteren.MarryChat.activity.PaidCertificationActivity;
import com.cyteren.MarryChat.activity.SettingActivity;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.core.util.AppUtils;
import com.cyteren.MarryChat.core.widget.NoScrollViewPager;
import com.cyteren.MarryChat.server.LocalServer;
import com.cyteren.MarryChat.widget.AuthConfirmView;
import com.cyteren.MarryChat.widget.IsNotVipDialogView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and account jobs: login choice, login, guide, main shell, update, web pages, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private LocalServer server;
    private LocalServer.User me;

    @Before
    public void setUp() {
        // Sets both App's in-memory id and token and the stored u_id and u_token, matching a user
        // who has already logged in.
        server = LocalServer.shared();
        server.reset();
        me = server.createUser("小林", 1);
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
        PreferenceManager.getInstance().putInt("u_id", me.uid);
        PreferenceManager.getInstance().putString("u_token", me.token);
    }

    /** The screen started last (earlier ones are dropped), checked against the expected class. */
    private static Intent started(Class<?> expected) {
        Intent last = null;
        // Drains every queued start intent from the application's shadow and keeps the last.
        // Screens started earlier are dropped, so they cannot surface in a later started call.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        // Fails when nothing was started at all; otherwise the last intent's class must equal
        // expected.
        assertNotNull("nothing started", last);
        assertEquals(expected.getName(), last.getComponent().getClassName());
        return last;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Tests pass null when the screen needs no extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The showing dialog that holds a view with this id. */
    private static Dialog dialogWith(int id) {
        // Searches from the most recently shown dialog backward and skips dismissed ones. So when
        // one dialog closes and another opens with the same button id, the newer one is returned.
        // Returns null when none matches.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Signed out means both the in-memory id and the stored u_id are 0.
     */
    private void assertSignedOut() {
        assertEquals(0, App.getInstance().getUserId());
        assertEquals(0, PreferenceManager.getInstance().getInt("u_id", 0));
    }

    @Test
    public void loginChoiceLogsInOrBrowsesAsTourist() {
        // The login button only opens LoginActivity. Checking femaleRb before browsing makes the
        // tourist intent carry sex 2, as the next assertions check.
        LoginOrNotActivity choice = open(LoginOrNotActivity.class, null);
        click(choice, R.id.loginBt);
        started(LoginActivity.class);

        ((RadioButton) choice.findViewById(R.id.femaleRb)).setChecked(true);
        click(choice, R.id.browseBt);
        Intent intent = started(MainActivity.class);
        assertTrue(intent.getBooleanExtra("tourist", false));
        assertEquals(2, intent.getIntExtra("sex", 0));

        MainActivity main = open(MainActivity.class, intent); // women browse the men: 小林
        XRecyclerView list = StartAppTest.find(main.findViewById(R.id.viewPager), R.id.homeRecyclerView);
        // The home list loads from the server, so the test waits for a nickName view before
        // comparing names.
        Wait.until(() -> StartAppTest.find(list, R.id.nickName) != null);
        assertEquals("小林", ((TextView) StartAppTest.find(list, R.id.nickName)).getText().toString());
        // For a tourist, each of the three other tabs starts LoginActivity instead of switching,
        // and the pager stays on page 0; this is checked tab by tab.
        for (int tab : new int[]{R.id.main_tab_zone, R.id.main_tab_message, R.id.main_tab_mine}) {
            click(main, tab);
            started(LoginActivity.class);
            assertEquals(0, ((NoScrollViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        }
    }

    @Test
    public void loginWithTheServersCode() {
        LoginOrNotActivity choice = open(LoginOrNotActivity.class, null);
        LoginActivity.start(choice);
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        // Opening the login screen alone stores no session.
        assertEquals(0, PreferenceManager.getInstance().getInt("u_id", 0));

        // With the phone empty, both the send-code button and the login button give the same
        // empty-number toast.
        click(login, R.id.text_verification_code_countdown);
        assertEquals("号码不能为空!", ShadowToast.getTextOfLatestToast());
        click(login, R.id.btn_login_login);
        assertEquals("号码不能为空!", ShadowToast.getTextOfLatestToast());

        String mobile = "13912345678";
        type(login, R.id.edit_login_phone, mobile);
        click(login, R.id.text_verification_code_countdown);
        // The countdown label ends in "s" once a code has been sent, and the button stays disabled
        // while it counts.
        Wait.until(() -> text(login, R.id.text_verification_code_countdown).endsWith("s"));
        assertFalse(login.findViewById(R.id.text_verification_code_countdown).isEnabled());
        // The server records the code it sent for this number, so the test can type the real one.
        String code = server.smsCode(mobile);

        // Picks a code guaranteed to be wrong: "1001" if the real code is "1000", else "1000".
        type(login, R.id.edit_login_verification_code, code.equals("1000") ? "1001" : "1000");
        click(login, R.id.btn_login_login);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the login screen open.
        assertFalse(login.isFinishing());

        type(login, R.id.edit_login_verification_code, code);
        click(login, R.id.btn_login_login);
        // With the real code the login screen finishes. The new account's mobile, u_id and u_token
        // must then match the server's record, and the login choice screen must be finishing too.
        Wait.until(login::isFinishing);
        started(AuthenticationActivity.class); // a new account has sex 0
        int uid = App.getInstance().getUserId();
        assertEquals(mobile, server.user(uid).mobile);
        assertEquals(uid, PreferenceManager.getInstance().getInt("u_id", 0));
        assertEquals(server.user(uid).token, PreferenceManager.getInstance().getString("u_token"));
        assertTrue(choice.isFinishing());

        // An account with a sex goes straight to the main screen.
        LoginActivity again = open(LoginActivity.class, null);
        type(again, R.id.edit_login_phone, me.mobile);
        click(again, R.id.text_verification_code_countdown);
        Wait.until(() -> server.smsCode(me.mobile) != null);
        type(again, R.id.edit_login_verification_code, server.smsCode(me.mobile));
        click(again, R.id.btn_login_login);
        Wait.until(again::isFinishing);
        started(MainActivity.class);
        assertEquals(me.uid, App.getInstance().getUserId());
    }

    @Test
    public void guidePagesLeadToTheLoginChoice() {
        // A plain Activity is built only to call GuideActivity.start; the intent it starts then
        // opens the guide.
        GuideActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        GuideActivity guide = open(GuideActivity.class, started(GuideActivity.class));
        NoScrollViewPager pager = guide.findViewById(R.id.viewPager);
        List<Fragment> pages = guide.getSupportFragmentManager().getFragments();
        // Page fragments are read from the fragment manager because each page's buttons live in
        // that fragment's own view.
        View first = pages.get(0).getView();

        // thirdBt on the first page shows a tip dialog; cancelling it closes it and leaves the
        // pager on page 0.
        first.findViewById(R.id.thirdBt).performClick();
        Dialog tip = dialogWith(R.id.cancelBt);
        tip.findViewById(R.id.cancelBt).performClick();
        assertFalse(tip.isShowing());
        assertEquals(0, pager.getCurrentItem());

        // secondBt moves to page 1. That page's firstBt opens the login choice and finishes the
        // guide.
        first.findViewById(R.id.secondBt).performClick();
        assertEquals(1, pager.getCurrentItem());
        guide.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.firstBt).performClick();
        started(LoginOrNotActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainShellLoadsProfileTabsAndVipDialogForCertifiedUser() {
        // setCertification(uid, 1, 2) sets the certification state under which the VIP dialog is
        // expected. The next test uses 1, 1 for a user still under review.
        server.setCertification(me.uid, 1, 2);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Wait.until(() -> App.getInstance().getUserInfo() != null);
        assertEquals("小林", App.getInstance().getUserInfo().getUser_info().getNickname());
        NoScrollViewPager pager = main.findViewById(R.id.viewPager);
        // The tabs are clicked in the order zone, message, mine, home, so (i + 1) % 4 gives the
        // expected pages 1, 2, 3 and then 0.
        assertEquals(4, pager.getAdapter().getCount());
        int[] tabs = {R.id.main_tab_zone, R.id.main_tab_message, R.id.main_tab_mine, R.id.main_tab_home};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
        }

        // Reporting window focus makes the main screen show its declaration dialog. Confirming it
        // with OK lets dialogWith find the VIP dialog, whose okBt sits two levels below an
        // IsNotVipDialogView.
        controller.windowFocusChanged(true);
        dialogWith(R.id.okBt).findViewById(R.id.okBt).performClick(); // the declaration
        Dialog vip = dialogWith(R.id.okBt);
        assertTrue(((ViewGroup) vip.findViewById(R.id.okBt).getParent()).getParent() instanceof IsNotVipDialogView);
    }

    @Test
    public void uncertifiedUserIsAskedToCertifyAfterTheDeclaration() {
        server.setCertification(me.uid, 1, 1); // under review: not yet certified
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> App.getInstance().getUserInfo() != null);
        main.windowFocusChanged(true);
        dialogWith(R.id.okBt).findViewById(R.id.okBt).performClick();
        // After the declaration, a user under review gets the AuthConfirmView dialog, and
        // confirming it opens PaidCertificationActivity.
        Dialog certify = dialogWith(R.id.confirmBt);
        assertTrue(((ViewGroup) certify.findViewById(R.id.confirmBt).getParent()).getParent() instanceof AuthConfirmView);
        certify.findViewById(R.id.confirmBt).performClick();
        started(PaidCertificationActivity.class); // rz_jf 0: the fee is unpaid
    }

    @Test
    public void expiredSessionOnMainSendsToLoginAndSignsOut() {
        // Changing the token on the server's record of the user makes the stored token stale.
        // MainActivity then shows the toast, opens login, finishes and clears the session.
        me.token = "expired";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(main::isFinishing);
        assertEquals("获取消息失败,请退出重新登录", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);
        assertSignedOut();
    }

    @Test
    public void selfUpdateDownloadsFromTheServerButInstallsOnlyAMatchingApk() {
        // The server offers a version code one above the installed one, not forced, so the update
        // dialog appears with its close button visible.
        server.setLatestVersion(AppUtils.getVersionCode(RuntimeEnvironment.getApplication()) + 1, false);
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> dialogWith(R.id.updateBt) != null);
        Dialog update = dialogWith(R.id.updateBt);
        assertTrue(((TextView) update.findViewById(R.id.updateDescTv)).getText().toString().startsWith("新版本"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.closeIb).getVisibility());

        // The download reaches 100%. A MainActivity log entry then reports that the downloaded
        // package does not match, and no installer is started, which the null next activity
        // confirms.
        update.findViewById(R.id.updateBt).performClick();
        Wait.until(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith("下载的apk签名或包名与当前应用不一致")));
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.downloadProgressBar)).getProgress());
        assertEquals("正在下载 100%", ((Button) update.findViewById(R.id.updateBt)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // no installer
    }

    @Test
    public void forcedUpdateHasNoCloseButton() {
        // With forced set to true, closeIb is GONE, so the dialog offers no close button.
        server.setLatestVersion(AppUtils.getVersionCode(RuntimeEnvironment.getApplication()) + 1, true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> dialogWith(R.id.updateBt) != null);
        assertEquals(View.GONE, dialogWith(R.id.updateBt).findViewById(R.id.closeIb).getVisibility());
    }

    @Test
    public void privacyPageAndH5LoadFromTheLocalServer() {
        LoginActivity login = open(LoginActivity.class, null);
        // The privacy link loads the server's agreement page with JavaScript off. H5Activity loads
        // a given URL in the WebView that is mainView's first child.
        click(login, R.id.text_login_privacy_policy);
        AppPrivacyActivity privacy = open(AppPrivacyActivity.class, started(AppPrivacyActivity.class));
        String url = shadowOf((WebView) privacy.findViewById(R.id.appPrivacyWebView)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "/admin1/agreement", url);
        assertFalse(((WebView) privacy.findViewById(R.id.appPrivacyWebView)).getSettings().getJavaScriptEnabled());

        H5Activity.start(login, server.baseUrl() + "/admin1/agreement");
        H5Activity h5 = open(H5Activity.class, started(H5Activity.class));
        WebView web = (WebView) ((ViewGroup) h5.findViewById(R.id.mainView)).getChildAt(0);
        assertEquals(server.baseUrl() + "/admin1/agreement", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void settingsOpenAboutFeedbackDeletionAndSignOut() {
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.aboutUsView);
        AboutUsActivity about = open(AboutUsActivity.class, started(AboutUsActivity.class));
        // The about page shows the installed version name at once. It fills versionNote from the
        // server later, so the test waits for that text.
        assertEquals(AppUtils.getVersionName(about), text(about, R.id.appVersion));
        Wait.until(() -> text(about, R.id.versionNote).startsWith("MarryChat 是一款"));
        click(setting, R.id.feedbackView);
        started(FeedbackActivity.class);
        click(setting, R.id.applyForLogoutView);
        started(LogoutActivity.class);

        // Sign-out asks for confirmation. Confirming opens login, finishes settings and clears
        // both the in-memory and the stored id.
        click(setting, R.id.signOutTv);
        dialogWith(R.id.confirmBt).findViewById(R.id.confirmBt).performClick();
        started(LoginActivity.class);
        assertTrue(setting.isFinishing());
        assertSignedOut();
    }

    @Test
    public void feedbackIsStoredOnTheServer() {
        // The user is marked certified so the feedback submission goes through.
        server.setCertified(me.uid, true);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        // The text is 2 spaces, 9 characters and 1 space, yet the counter reads 9/300, so
        // surrounding spaces are not counted.
        type(feedback, R.id.feedbackEt, "  想要更多同城的会员 ");
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.textNumberTv).getVisibility());
        assertEquals("9/300", text(feedback, R.id.textNumberTv));
        type(feedback, R.id.mobileEt, "13900000000");
        // With the name still empty, submitting shows a toast and the screen stays open.
        click(feedback, R.id.optionTv);
        assertEquals("请输入称呼", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.nameEt, "林先生");
        click(feedback, R.id.optionTv);
        Wait.until(feedback::isFinishing);
        // The stored content keeps the untrimmed text, spaces included. The server record holds
        // uid as text.
        assertEquals("  想要更多同城的会员 ", server.feedback().get(0).get("content"));
        assertEquals(String.valueOf(me.uid), server.feedback().get(0).get("uid"));
    }

    @Test
    public void withTheFeeOffAnUnpaidUsersFeedbackIsStored() {
        // With the certification fee turned off, the seeded user, never marked certified, can
        // still send feedback.
        server.setCertificationFee(false);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        type(feedback, R.id.mobileEt, "13900000000");
        type(feedback, R.id.nameEt, "林先生");
        type(feedback, R.id.feedbackEt, "不收费了吗");
        click(feedback, R.id.optionTv);
        Wait.until(feedback::isFinishing);
        assertEquals("不收费了吗", server.feedback().get(0).get("content"));
    }

    @Test
    public void feedbackErrorsLeadToProfileCertificationOrLogin() {
        // Setting age to 0 makes the submit lead to the complete-your-profile dialog, whose
        // confirm opens EditMyAllInfoActivity.
        me.profile.put("age", 0);
        FeedbackActivity feedback = open(FeedbackActivity.class, null);
        type(feedback, R.id.mobileEt, "13900000000");
        type(feedback, R.id.nameEt, "林先生");
        type(feedback, R.id.feedbackEt, "你好");
        click(feedback, R.id.optionTv);
        Wait.until(() -> dialogWith(R.id.messageTv) != null);
        Dialog fill = dialogWith(R.id.messageTv);
        assertEquals("请先完善个人资料", ((TextView) fill.findViewById(R.id.messageTv)).getText().toString());
        fill.findViewById(R.id.confirmBt).performClick();
        started(EditMyAllInfoActivity.class);

        me.profile.put("age", 28); // -1010: the certification fee is unpaid
        click(feedback, R.id.optionTv);
        // peekNextStartedActivity checks without consuming the intent, so started can still read
        // it.
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(PaidCertificationActivity.class);

        // With a stale token the third submit signs the user out and opens login. None of the
        // three attempts leaves any stored feedback.
        me.token = "expired";
        click(feedback, R.id.optionTv);
        Wait.until(feedback::isFinishing);
        started(LoginActivity.class);
        assertSignedOut();
        assertTrue(server.feedback().isEmpty());
    }

    @Test
    public void accountDeletionWithAChosenReason() {
        server.setCertified(me.uid, true);
        LogoutActivity logout = open(LogoutActivity.class, null);
        // Confirming with no reason chosen only shows a toast.
        click(logout, R.id.confirmTv);
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());

        ListView reasons = logout.findViewById(R.id.reasonListView);
        // Position 2 selects the third reason; its text is what the server records as
        // destroyReason once the confirm dialog is accepted.
        reasons.performItemClick(null, 2, 2);
        click(logout, R.id.confirmTv);
        dialogWith(R.id.confirmBt).findViewById(R.id.confirmBt).performClick();
        Wait.until(logout::isFinishing);
        assertEquals("被婚托，酒托骚扰", server.user(me.uid).destroyReason);
        started(LoginActivity.class);
        // After deletion the stored u_id is 0 and u_token reads back as "".
        assertEquals(0, PreferenceManager.getInstance().getInt("u_id", 0));
        assertEquals("", PreferenceManager.getInstance().getString("u_token"));
    }
}
