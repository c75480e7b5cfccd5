/*
 * Drives the conversation list and the chat screen end to end under Robolectric, against the
 * shared LocalServer and LocalImService. setUp signs the app in as a freshly created man before
 * any activity is built. Tests then inject messages, build activities and poll with Wait.until
 * until asynchronous loads land. They read rows through helpers that lay out the RecyclerView or
 * pop the next started activity's intent to follow navigation.
 */
package com.cyteren.MarryChat.chat;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.ChatActivity;
import com.cyteren.MarryChat.activity.ConversationActivity;
import com.cyteren.MarryChat.activity.HeartRecordActivity;
import com.cyteren.MarryChat.activity.MainActivity;
import com.cyteren.MarryChat.activity.MineActivity;
import com.cyteren.MarryChat.activity.RecentVisitorsActivity;
import com.cyteren.MarryChat.activity.ShieldedPersonActivity;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.server.LocalServer;
import com.tencent.imsdk.LocalImService;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab and the chat screen, on the IM stand-in, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Shared across tests, so setUp calls reset() before creating this test's users.
     */
    private LocalServer server;
    private LocalServer.User me;
    private LocalServer.User her;
    private String myId;
    private String herId;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        server.reset();
        her = server.createUser("小雪", 2);
        me = server.createUser("小林", 1);
        // Both avatars point at a file the local server itself serves, so image loads go to the
        // same host as the API.
        her.profile.put("header_url", server.baseUrl() + "/static/vip.png");
        me.profile.put("header_url", server.baseUrl() + "/static/vip.png");
        myId = String.valueOf(me.uid);
        herId = String.valueOf(her.uid);
        // The uid and token go into both the App session and the stored prefs under u_id and
        // u_token, so the app starts signed in without a login screen.
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
        PreferenceManager.getInstance().putInt("u_id", me.uid);
        PreferenceManager.getInstance().putString("u_token", me.token);
    }

    /**
     * Runs MainActivity through create, start and resume, then blocks until the IM reports the man
     * as logged in and App holds his profile; tests needing a working IM session call this first.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> myId.equals(TIMManager.getInstance().getLoginUser()) && App.getInstance().getUserInfo() != null);
        return main;
    }

    /**
     * Tabs live in MainActivity's private LocalActivityManager, read by reflection, each keyed by
     * its activity class's simple name.
     */
    private static Activity tab(MainActivity main, Class<?> tab) {
        LocalActivityManager tabs = ReflectionHelpers.getField(main, "localActivityManager");
        return tabs.getActivity(tab.getSimpleName());
    }

    /** The conversation list's row at this position, laid out. */
    private static View row(Activity conversations, int position) {
        // Robolectric does no layout itself, so the list is measured and laid out at 480 by 1600
        // to make it bind view holders. Rows 0 to 2 are header rows (see
        // theHeaderRowsOpenVisitorsLikesAndBlocked), so the first conversation sits at position 3.
        RecyclerView rv = conversations.findViewById(R.id.conversationRecyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next start recorded on the application, so consecutive calls check consecutive
     * navigations in order.
     */
    private static Intent started(Class<?> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ChatActivity chat(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static String summary(TIMMessage msg) {
        return ((TIMTextElem) msg.getElement(0)).getText();
    }

    @Test
    public void imLogsInAfterMainStartsAndTheListFillsThen() {
        // Sent before MainActivity starts, so the row must come from the IM history after login
        // rather than from a live arrival. The nickname loads after the row, hence the wait on
        // userName before checking the text.
        LocalImService.sendText(herId, myId, "早上好");
        MainActivity main = main();
        Activity conversations = tab(main, ConversationActivity.class);
        Wait.until(() -> "小雪".equals(text(row(conversations, 3), R.id.userName)));
        assertEquals("早上好", text(row(conversations, 3), R.id.newest));
    }

    @Test
    public void aMessageFromAnotherUserShowsInTheListAndOpensTheChat() {
        Activity conversations = tab(main(), ConversationActivity.class);
        // Two messages from one sender make one row: 3 header rows plus 1 conversation give the
        // count of 4, and the row shows the later text with an unread count of 2.
        LocalImService.sendText(herId, myId, "你好");
        LocalImService.sendText(herId, myId, "在吗");
        Wait.until(() -> ((RecyclerView) conversations.findViewById(R.id.conversationRecyclerView)).getAdapter().getItemCount() == 4);
        View row = row(conversations, 3);
        assertEquals("在吗", text(row, R.id.newest));
        assertEquals("2", text(row, R.id.unread_num));
        Wait.until(() -> "小雪".equals(text(row(conversations, 3), R.id.userName)));

        // The opened chat shows both earlier messages; a third arriving while it is open is
        // appended live, making 3.
        row(conversations, 3).performClick();
        ChatActivity chat = chat(started(ChatActivity.class));
        ListView list = chat.findViewById(R.id.messageList);
        Wait.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("小雪", text(chat.findViewById(R.id.titleView), R.id.title));
        LocalImService.sendText(herId, myId, "回我");
        Wait.until(() -> list.getAdapter().getCount() == 3);
        // Read in the chat: the list's badge goes.
        assertEquals(View.INVISIBLE, row(conversations, 3).findViewById(R.id.unread_num).getVisibility());
    }

    @Test
    public void aConversationWithADeletedAccountStillLists() {
        LocalImService.sendText(herId, myId, "再见");
        // With destroyReason set, the server treats the account as closed; the row still lists her
        // last message but with an empty name.
        her.destroyReason = "test";
        Activity conversations = tab(main(), ConversationActivity.class);
        View row = row(conversations, 3);
        Wait.until(() -> "再见".equals(text(row, R.id.newest)));
        assertEquals("", text(row, R.id.userName));
    }

    @Test
    public void sendingFromTheChatReachesThePeersConversation() {
        main();
        // Opens the chat directly with the extras a row tap would pass; main() has already logged
        // the IM in, so the send can go through.
        ChatActivity chat = chat(new Intent().putExtra("identify", herId).putExtra("type", TIMConversationType.C2C));
        ((EditText) chat.findViewById(R.id.input)).setText("周末见");
        chat.findViewById(R.id.sendBt).performClick();
        // messages(herId, myId) is her side of the conversation; one entry there, sent by myId,
        // shows delivery.
        Wait.until(() -> LocalImService.messages(herId, myId).size() == 1);
        TIMMessage got = LocalImService.messages(herId, myId).get(0);
        assertEquals("周末见", summary(got));
        assertEquals(myId, got.getSender());
        ListView list = chat.findViewById(R.id.messageList);
        // Row 0 is the sent message: the right panel marks it as the user's own, no error marker
        // shows, and the input has been emptied.
        View mine = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rightPanel).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.sendError).getVisibility());
        assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void sendingBeforeTheImLoginFailsVisibly() {
        // This fills App's profile without MainActivity, so the IM never logs in and the send must
        // fail with the row's error marker shown.
        Robolectric.buildActivity(MineActivity.class).setup().get().loadUserInfo(); // as Main shows the tab
        Wait.until(() -> App.getInstance().getUserInfo() != null);
        ChatActivity chat = chat(new Intent().putExtra("identify", herId).putExtra("type", TIMConversationType.C2C));
        ((EditText) chat.findViewById(R.id.input)).setText("喂");
        chat.findViewById(R.id.sendBt).performClick();
        ListView list = chat.findViewById(R.id.messageList);
        Wait.until(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.sendError).getVisibility() == View.VISIBLE);
        assertTrue(LocalImService.messages(herId, myId).isEmpty());
    }

    @Test
    public void theHeaderRowsOpenVisitorsLikesAndBlocked() {
        // Built alone, with no IM login; the header rows still open the visitors, the like record
        // and the blocked list, in that order.
        Activity conversations = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        row(conversations, 0).performClick();
        started(RecentVisitorsActivity.class);
        row(conversations, 1).performClick();
        started(HeartRecordActivity.class);
        row(conversations, 2).performClick();
        started(ShieldedPersonActivity.class);
    }

    @Test
    public void customerServiceChatOpensFromTheMineTab() {
        MainActivity main = main();
        main.findViewById(R.id.main_tab_mine).performClick();
        // The customer-service item opens a chat with the fixed CUSTOMER_SERVICE id, whose title
        // fills in once that account's profile loads.
        tab(main, MineActivity.class).findViewById(R.id.customerServiceItem).performClick();
        Intent intent = started(ChatActivity.class);
        assertEquals(String.valueOf(LocalServer.CUSTOMER_SERVICE), intent.getStringExtra("identify"));
        ChatActivity chat = chat(intent);
        Wait.until(() -> "客服".equals(text(chat.findViewById(R.id.titleView), R.id.title)));
    }

    @Test
    public void aFileMessageIsSavedToDownloadsOnTapOnce() throws Exception {
        main();
        // A temp file with known contents goes out from her as a file element; the test expects
        // send to return 0.
        File file = File.createTempFile("photo", ".txt");
        Files.write(file.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        TIMMessage msg = new TIMMessage();
        TIMFileElem elem = new TIMFileElem();
        elem.setPath(file.getPath());
        elem.setFileName(file.getName());
        msg.addElement(elem);
        assertEquals(0, LocalImService.send(herId, myId, msg));
        ChatActivity chat = chat(new Intent().putExtra("identify", herId).putExtra("type", TIMConversationType.C2C));
        ListView list = chat.findViewById(R.id.messageList);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // Incoming messages use the left panel, whose first child shows the file name.
        TextView name = (TextView) ((android.view.ViewGroup) row.findViewById(R.id.leftMessage)).getChildAt(0);
        assertEquals(file.getName(), name.getText().toString());

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getName());
        // The first tap copies the file into the public Downloads folder under its own name,
        // checked by content; the second tap finds it there and shows a toast instead of copying
        // again.
        list.performItemClick(row, 0, 0);
        Wait.until(saved::exists);
        assertEquals("hello", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        list.performItemClick(row, 0, 0);
        assertEquals("文件已存在", ShadowToast.getTextOfLatestToast());
    }
}
