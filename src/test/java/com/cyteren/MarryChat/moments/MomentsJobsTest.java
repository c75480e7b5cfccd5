/*
 * Robolectric tests for the moments screens: the paged list, moment detail with comments and
 * replies, posting with image upload, failed loads and per-user moments. setUp resets the shared
 * LocalServer and creates 小林 as the signed-in user and 小雅 as the other user. It puts 小林's uid,
 * token and a user info holding only a nickname into App, and grants camera and storage
 * permissions. The helpers read lists by view id. row scrolls to a position and idles the main
 * looper so the holder exists before a test reads or clicks it. Uploads are checked by reading
 * back, through stored, the bytes the server keeps for each image address.
 */
package com.cyteren.MarryChat.moments;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyteren.MarryChat.App;
import com.cyteren.MarryChat.R;
import com.cyteren.MarryChat.Wait;
import com.cyteren.MarryChat.activity.ImagePreviewActivity;
import com.cyteren.MarryChat.activity.MomentDetailActivity;
import com.cyteren.MarryChat.activity.MomentsActivity;
import com.cyteren.MarryChat.activity.PostMomentActivity;
import com.cyteren.MarryChat.activity.UserMomentsActivity;
import com.cyteren.MarryChat.bean.UserInfoResponse;
import com.cyteren.MarryChat.server.LocalServer;
import com.google.gson.Gson;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentsJobsTest {
    private LocalServer server;
    private LocalServer.User me, her;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        server.reset();
        me = server.createUser("小林", 1);
        her = server.createUser("小雅", 2);
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig(me.token);
        // Only the nickname is set. It is the author name the detail test expects on comments and
        // replies it posts.
        App.getInstance().setUserInfo(new Gson().fromJson("{\"user_info\":{\"nickname\":\"小林\"}}", UserInfoResponse.DataBean.class));
        // The permissions are granted up front, so screens that check them find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static int count(Activity activity, int id) {
        return list(activity, id).getAdapter().getItemCount();
    }

    /** Row i of a list on screen, laid out. */
    private static RecyclerView.ViewHolder row(Activity activity, int id, int i) {
        RecyclerView rv = list(activity, id);
        // scrollToPosition only requests a scroll. Idling the main looper runs the layout pass,
        // without which findViewHolderForAdapterPosition can return null.
        rv.scrollToPosition(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static boolean refreshing(Activity activity, int id) {
        // This reads the list's private "refreshing" field by reflection, and the value is unboxed
        // to boolean.
        return ReflectionHelpers.getField(list(activity, id), "refreshing");
    }

    @Test
    public void momentsListPagesAndOpensDetailAndOwnMoments() {
        // There are twelve moments against a first page of ten, so the list first shows 10 rows
        // and reaches 12 after the load-more. The newest moment, 动态12, is expected in row 0.
        for (int i = 1; i <= 12; i++) {
            server.postMoment(her.uid, "动态" + i, "");
        }
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        Wait.until(() -> count(moments, R.id.momentsRecyclerView) == 10);
        assertEquals("动态12", text(row(moments, R.id.momentsRecyclerView, 0), R.id.contentTv));
        assertEquals("小雅", text(row(moments, R.id.momentsRecyclerView, 0), R.id.nicknameTv));

        list(moments, R.id.momentsRecyclerView).scrollBy(0, 100000);
        Wait.until(() -> count(moments, R.id.momentsRecyclerView) == 12);
        assertEquals("动态1", text(row(moments, R.id.momentsRecyclerView, 11), R.id.contentTv));

        row(moments, R.id.momentsRecyclerView, 11).itemView.performClick();
        Intent detail = shadowOf(moments).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The started intent's momentId must equal the id at index 11 of the server's moments.
        assertEquals(server.moments().get(11).get("id"), detail.getIntExtra("momentId", 0));

        // Tapping the header avatar opens UserMomentsActivity with my own uid.
        moments.findViewById(R.id.userFace).performClick();
        Intent own = shadowOf(moments).getNextStartedActivity();
        assertEquals(UserMomentsActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(me.uid, own.getIntExtra("uid", 0));
    }

    @Test
    public void failedLoadsEndTheRefresh() {
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("momentId", 99999)).setup().get();
        // Moment 99999 is never created, so the detail load fails. After the toast, the list must
        // no longer be marked refreshing.
        Wait.until(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refreshing(detail, R.id.momentDetailRecyclerView));

        App.getInstance().setUserSig("expired"); // -1009: login and logout
        UserMomentsActivity mine = Robolectric.buildActivity(UserMomentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMomentsActivity.class).putExtra("uid", me.uid)).setup().get();
        Wait.until(mine::isFinishing);
        assertFalse(refreshing(mine, R.id.momentsRecyclerView));
        // The id and the expired sig are set again, so the moments screen starts from the same
        // failing state.
        App.getInstance().setUserId(me.uid);
        App.getInstance().setUserSig("expired");
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        Wait.until(moments::isFinishing);
        assertFalse(refreshing(moments, R.id.momentsRecyclerView));
    }

    @Test
    public void postButtonOpensPostingOnlyWhenTheServerAllows() {
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class).setup().get();
        // The profile change happens on the server after the screen is open, so the check runs
        // when the button is tapped and not when the screen loads.
        me.profile.put("age", 0);
        moments.findViewById(R.id.postIv).performClick();
        Wait.until(() -> "请先完善个人资料".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(moments).getNextStartedActivity());

        // With a nonzero age and certification, the same tap is expected to start
        // PostMomentActivity.
        me.profile.put("age", 28);
        server.setCertified(me.uid, true);
        moments.findViewById(R.id.postIv).performClick();
        Wait.until(() -> shadowOf(moments).peekNextStartedActivity() != null);
        assertEquals(PostMomentActivity.class.getName(), shadowOf(moments).getNextStartedActivity().getComponent().getClassName());
    }

    private static File png(String name, int seed) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // mkdirs is needed for "x/a.png", which lives in a subfolder of the cache dir.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds five bytes: a header-like prefix and then the seed. Two files with
            // the same name differ only in that last byte. Calling png again with the same
            // arguments rewrites identical bytes, so later reads compare equal.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) seed});
        }
        return file;
    }

    /** The bytes the local server stores for an uploaded picture's address. */
    private byte[] stored(String url) {
        return server.object("/demo-images/" + url.substring("http://demo-images.example/".length()));
    }

    /** Taps the add cell and answers the chooser with two new PNGs of one name from two folders. */
    private static void pickTwo(PostMomentActivity post) throws IOException {
        // Row 0 of the album list is the add cell.
        row(post, R.id.albumsRecyclerView, 0).itemView.performClick();
        Wait.until(() -> shadowOf(post).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        Intent answer = new Intent();
        // Both files are named a.png, one in the cache dir and one in its x subfolder. This checks
        // that uploads with the same name are kept apart. The clip label is empty.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(png("a.png", 1)));
        clip.addItem(new ClipData.Item(Uri.fromFile(png("x/a.png", 2))));
        answer.setClipData(clip);
        // receiveResult delivers the answer to the activity's result handler, as if the chooser
        // had returned.
        shadowOf(post).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void postMomentUploadsTheImagesThenSendsTheMoment() throws IOException {
        server.setCertified(me.uid, true);
        PostMomentActivity post = Robolectric.buildActivity(PostMomentActivity.class).setup().get();
        post.findViewById(R.id.optionTv).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.momentContentEt)).setText("周末去爬山");
        // The counter shows the content length over 300. 周末去爬山 is 5 characters, so it reads 5/300.
        assertEquals("5/300", ((TextView) post.findViewById(R.id.textNumberTv)).getText().toString());
        post.findViewById(R.id.optionTv).performClick();
        assertEquals("请至少上传一张自己的图片哦！", ShadowToast.getTextOfLatestToast());

        pickTwo(post);
        // The list has three cells: the add cell and the two picks. Row 2 is the second pick, so
        // index 1 of the preview list is x/a.png's uri.
        assertEquals(3, count(post, R.id.albumsRecyclerView));
        row(post, R.id.albumsRecyclerView, 2).itemView.performClick();
        Intent preview = shadowOf(post).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(Uri.fromFile(png("x/a.png", 2)).toString(), preview.getStringArrayListExtra("data").get(1));

        post.findViewById(R.id.optionTv).performClick();
        Wait.until(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> moment = server.moments().get(0);
        assertEquals("周末去爬山", moment.get("content"));
        String[] urls = ((String) moment.get("imgs")).split(";");
        // Each address is the comment folder, a 36-character hex-and-hyphen id, an underscore and
        // the file name.
        assertTrue(urls[0].matches("http://demo-images\\.example/comment/[-0-9a-f]{36}_a\\.png"));
        // urls[0] must hold seed 1's bytes and urls[1] seed 2's. This shows that the order is kept
        // and that the two a.png files did not overwrite each other.
        assertArrayEquals(Files.readAllBytes(png("a.png", 1).toPath()), stored(urls[0]));
        assertArrayEquals(Files.readAllBytes(png("x/a.png", 2).toPath()), stored(urls[1]));
    }

    @Test
    public void failedUploadClosesTheLoadingAndKeepsThePicks() throws IOException {
        String endpoint = System.getProperty("oss.endpoint");
        // The test points the upload endpoint at loopback port 1 and expects the upload to fail.
        // The finally block puts the earlier value back so later tests upload normally.
        System.setProperty("oss.endpoint", "http://127.0.0.1:1");
        try {
            PostMomentActivity post = Robolectric.buildActivity(PostMomentActivity.class).setup().get();
            ((EditText) post.findViewById(R.id.momentContentEt)).setText("上传失败");
            pickTwo(post);
            post.findViewById(R.id.optionTv).performClick();
            Wait.until(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the loading dialog must be closed. The add cell and both picks
            // must remain, and no moment may be sent.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(3, count(post, R.id.albumsRecyclerView));
            assertTrue(server.moments().isEmpty());
        } finally {
            System.setProperty("oss.endpoint", endpoint);
        }
    }

    @Test
    public void momentDetailPagesCommentsAndAddsACommentAndAReply() {
        server.setCertified(me.uid, true);
        int moment = server.postMoment(her.uid, "今天天气很好", "");
        for (int i = 1; i <= 12; i++) {
            server.addComment(her.uid, moment, "评论" + i);
        }
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("momentId", moment)).setup().get();
        int id = R.id.momentDetailRecyclerView;
        // Eleven rows are the moment itself plus the first page of ten comments. After the
        // load-more there are thirteen: the moment plus all twelve comments.
        Wait.until(() -> count(detail, id) == 11);
        assertEquals("今天天气很好", text(row(detail, id, 0), R.id.contentTv));
        list(detail, id).scrollBy(0, 100000);
        Wait.until(() -> count(detail, id) == 13);

        EditText input = (EditText) detail.findViewById(R.id.commentEt);
        input.setText("我也想去");
        detail.findViewById(R.id.sendCommentIb).performClick();
        // My comment becomes row 13, after the moment and the twelve comments, and is named from
        // App's user info.
        Wait.until(() -> count(detail, id) == 14);
        assertEquals("小林", text(row(detail, id, 13), R.id.commentNameTv));
        assertEquals("我也想去", text(row(detail, id, 13), R.id.commentContentTv));

        // Row 1 is the first comment, written by 小雅, so the hint switches to reply to her.
        row(detail, id, 1).itemView.findViewById(R.id.replyTv).performClick();
        assertEquals("回复小雅:", input.getHint().toString());
        input.setText("谢谢");
        detail.findViewById(R.id.sendCommentIb).performClick();
        Wait.until(() -> count(detail, id) == 15);
        assertEquals("小林 回复 小雅", text(row(detail, id, 14), R.id.commentNameTv));
        // Index 13 is the reply: the twelve seeded comments come first, then my comment at index
        // 12. The reply's com_id points at comment 0, the one replied to.
        Map<String, Object> reply = server.comments().get(13);
        assertEquals(server.comments().get(0).get("id"), reply.get("com_id"));
        assertEquals(her.uid, reply.get("to_uid"));
        // After the reply is sent, the hint goes back to the default prompt.
        assertEquals("你想说点什么", input.getHint().toString());
    }

    @Test
    public void userMomentsListsOwnOrAnotherUsersMoments() {
        server.postMoment(me.uid, "我的第一条", "");
        server.postMoment(her.uid, "她的动态", "");
        UserMomentsActivity mine = Robolectric.buildActivity(UserMomentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMomentsActivity.class).putExtra("uid", me.uid)).setup().get();
        Wait.until(() -> count(mine, R.id.momentsRecyclerView) == 1);
        assertEquals("我的动态", ((TextView) mine.findViewById(R.id.title)).getText().toString());
        RecyclerView.ViewHolder first = row(mine, R.id.momentsRecyclerView, 0);
        assertEquals("我的第一条", text(first, R.id.contentTv));
        // On one's own moments page, the author block of each row is hidden.
        assertEquals(android.view.View.GONE, first.itemView.findViewById(R.id.authorLl).getVisibility());

        UserMomentsActivity hers = Robolectric.buildActivity(UserMomentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMomentsActivity.class).putExtra("uid", her.uid)).setup().get();
        Wait.until(() -> count(hers, R.id.momentsRecyclerView) == 1);
        assertEquals("TA的动态", ((TextView) hers.findViewById(R.id.title)).getText().toString());
        row(hers, R.id.momentsRecyclerView, 0).itemView.performClick();
        // Tapping her row opens detail with the id at index 0 of the server's moments.
        assertEquals(server.moments().get(0).get("id"), shadowOf(hers).getNextStartedActivity().getIntExtra("momentId", 0));
    }
}
