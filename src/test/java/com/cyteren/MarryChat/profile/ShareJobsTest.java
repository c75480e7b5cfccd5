/*
 * Drives the sharing-reward and invitation-code screens under Robolectric against the server
 * returned by LocalServer.shared(). Each test builds an activity, clicks its views by id and
 * checks what follows: texts, toasts, the latest dialog, the clipboard, the server's record of the
 * user, the next started activity, the result handed back and whether the activity is finishing.
 * setUp runs before each test and signs a user in. The first test's server calls and expected
 * share command are all keyed by that user's uid.
 */
package com.cyteren.MarryChat.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.EnterInvitationCodeActivity;
import com.cyteren.MarryChat.activity.LoginActivity;
import com.cyteren.MarryChat.activity.SharingRewardActivity;
import com.cyteren.MarryChat.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    private LocalServer server;
    private LocalServer.User me;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        // me is the signed-in user; its uid keys the sun grant, the usedSun and is_vip checks and
        // the expected share command.
        me = Kit.signIn(server);
    }

    @Test
    public void shareRewardsShowCountsExchangeOneAndCopyTheCommand() {
        // The grant is made before the screen is built, and the expected header below carries 5, 0
        // and 5 for this grant of five.
        server.giveSun(me.uid, 5);
        SharingRewardActivity share = Robolectric.buildActivity(SharingRewardActivity.class).setup().get();
        TextView obtained = share.findViewById(R.id.obtainedTv);
        RecyclerView rewards = share.findViewById(R.id.shareRewardRecyclerView);
        // Two reward rows must be bound before the header and the first row's exchange button are
        // checked.
        Wait.until(() -> rewards.getChildCount() == 2);
        assertEquals("已成功邀请5名认证小伙伴，邀请越多，奖励越多，已使用0个名额，剩余5个名额", obtained.getText().toString());

        // Exchanging the first reward is expected to move usedSun from 0 to 3 and to set is_vip to
        // 1 in the user's profile on the server.
        rewards.getChildAt(0).findViewById(R.id.exchangeBt).performClick();
        Wait.until(() -> server.user(me.uid).usedSun == 3);
        assertEquals(1, server.user(me.uid).profile.get("is_vip"));

        share.findViewById(R.id.shareWeChatLl).performClick();
        // The share tap is expected to open a dialog, and getLatestDialog reaches it without the
        // test holding a reference.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The command is MC followed by the uid, so a uid of 20002 would give MC20002, the same
        // form the invitation-code test types in.
        assertEquals("MC" + me.uid, ((TextView) dialog.findViewById(R.id.commandTv)).getText().toString());
        dialog.findViewById(R.id.okBt).performClick();
        // Confirming the dialog is expected to put that command on the system clipboard as the
        // first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MC" + me.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvitationCodeIsConfirmedThenLoginOpens() {
        // With toLogin set to true, confirming a code is expected to lead on to LoginActivity, as
        // the last two assertions check.
        Intent intent = new Intent(App.getInstance(), EnterInvitationCodeActivity.class).putExtra("toLogin", true);
        EnterInvitationCodeActivity enter = Robolectric.buildActivity(EnterInvitationCodeActivity.class, intent).setup().get();
        enter.findViewById(R.id.submitTv).performClick();
        // Submitting while the field is still empty is expected to produce this error toast.
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) enter.findViewById(R.id.invitationCodeEt)).setText("MC20002");
        enter.findViewById(R.id.submitTv).performClick();
        // A non-empty code brings up a confirmation dialog, and its OK button is what starts
        // LoginActivity and finishes this screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBt).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(enter.isFinishing());
    }

    @Test
    public void withoutACodeTheCallerGetsAnEmptyOne() {
        // No extras are passed here, and the no-code link is expected to answer the caller with
        // RESULT_OK and an empty invitationCode extra.
        EnterInvitationCodeActivity enter = Robolectric.buildActivity(EnterInvitationCodeActivity.class).setup().get();
        enter.findViewById(R.id.noInvitationCodeLoginTv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(enter).getResultCode());
        assertEquals("", shadowOf(enter).getResultIntent().getStringExtra("invitationCode"));
        assertTrue(enter.isFinishing());
    }
}
