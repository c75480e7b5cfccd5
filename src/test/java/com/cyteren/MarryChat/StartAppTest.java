/*
 * Each test resets the shared LocalServer and seeds a user and the stored session. It then starts
 * SplashActivity and follows the started intents with next, which builds each screen in
 * Robolectric. find walks view trees that findViewById cannot reach and is public for other test
 * classes. Wait.until pumps the main looper while server answers arrive.
 */
package com.cyteren.MarryChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteren.MarryChat.activity.LoginOrNotActivity;
import com.cyteren.MarryChat.activity.MainActivity;
import com.cyteren.MarryChat.activity.SplashActivity;
import com.cyteren.MarryChat.core.prefs.PreferenceManager;
import com.cyteren.MarryChat.server.LocalServer;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does: the local server, then the launcher (SplashActivity), printing
 * each screen it reaches. README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private LocalServer server;

    @Before
    public void setUp() {
        server = LocalServer.shared();
        server.reset();
        System.out.println("server: " + server.baseUrl());
    }

    /** Builds the screen the activity started last, and prints its name. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second next for the same start fails
        // assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started intent itself is passed on, so extras such as tourist and sex reach the new
        // screen. setup takes the activity through create, start and resume and makes it visible.
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        System.out.println("screen: " + expected.getSimpleName() + " " + intent.getExtras());
        return screen;
    }

    /** A view inside a tab page; findViewById stops at the pages' own window roots. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, int id) {
        // Depth-first: the root is checked first, then each child subtree in order. Returns the
        // first match or null.
        if (root.getId() == id) {
            return (T) root;
        }
        // The instanceof test in the loop condition ends the loop at once for a plain View, so
        // leaves need no separate branch.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }

    static Activity splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("screen: SplashActivity");
        // Idling the main looper for 2000 ms of virtual time lets posted and delayed tasks run.
        // The splash must then be finishing, which leaves its started intent for next to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void withoutSessionLoginChoiceThenTouristHome() {
        // A user with sex 2 gives the tourist list an entry. Storing u_id 0 leaves no session, so
        // the splash opens the login choice, as next asserts.
        server.createUser("小雪", 2);
        PreferenceManager.getInstance().putInt("u_id", 0);
        LoginOrNotActivity choice = next(splash(), LoginOrNotActivity.class);
        choice.findViewById(R.id.browseBt).performClick();
        MainActivity main = next(choice, MainActivity.class);
        XRecyclerView list = find(main.findViewById(R.id.viewPager), R.id.homeRecyclerView);
        // The list fills only after the server answers, so the test waits until a nickName view
        // exists before reading it.
        Wait.until(() -> find(list, R.id.nickName) != null);
        System.out.println("tab: HomeActivity, tourist list starts with " + ((TextView) find(list, R.id.nickName)).getText());
    }

    @Test
    public void withStoredSessionMain() {
        LocalServer.User me = server.createUser("小林", 1);
        // With both u_id and u_token stored, the splash leads to MainActivity, and App must report
        // the stored uid.
        PreferenceManager.getInstance().putInt("u_id", me.uid);
        PreferenceManager.getInstance().putString("u_token", me.token);
        MainActivity main = next(splash(), MainActivity.class);
        assertEquals(me.uid, App.getInstance().getUserId());
        // The profile arrives from the server later, so the test waits before reading its
        // nickname.
        Wait.until(() -> App.getInstance().getUserInfo() != null);
        System.out.println("profile loaded: " + App.getInstance().getUserInfo().getUser_info().getNickname());
        System.out.println("tabs: " + ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
