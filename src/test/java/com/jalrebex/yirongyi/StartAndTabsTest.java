/*
 * Drives WelcomeActivity's start paths and MainActivity's tabs and back key. The start paths are
 * the timed jump to the home tab, the first-start guide, a login with the saved credentials, and
 * the gesture check. Timers run on the paused main looper's virtual clock, advanced by idleFor.
 * HTTP answers are awaited through waitUntil. The server's recorded devices are read by reflection
 * because it offers no accessor.
 */
package com.jalrebex.yirongyi;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.WelcomeActivity;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.ui.main.AboutFragment;
import com.jalrebex.yirongyi.ui.main.HomeFragment;
import com.jalrebex.yirongyi.ui.main.MyFragment;
import com.jalrebex.yirongyi.ui.main.TouziFragment;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.nornevel.fund.GestureVerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndTabsTest extends AppTestBase {

    @Test
    public void welcomeRegistersDeviceThenOpensHomeTabAfterTwoSeconds() {
        laterStart();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // 1900 ms, then another 200 ms, bracket the two-second delay: nothing starts before it,
        // and MainActivity starts after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MainActivity main = next(welcome, MainActivity.class);
        assertTrue(welcome.isFinishing());
        // Device registration is an HTTP call, so it is awaited after the switch to MainActivity.
        waitUntil("device registered", () -> devices().containsKey("860000000000001"));
        assertEquals("1", devices().get("860000000000001"));
        assertTrue(((RadioButton) main.findViewById(R.id.btn_home)).isChecked());
        waitUntil("home products", () -> texts(main).contains("稳盈宝A101期"));
    }

    @Test
    public void firstStartShowsTheGuideThenLaterStartsOpenTheHomeTab() {
        // Without laterStart, isFirst is unset, so the guide is shown and no timer starts
        // MainActivity, even after two seconds.
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        ViewPager pager = guide(welcome);
        // The start button is the second child of the pager's parent. It stays hidden until the
        // last page.
        View go = ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals(View.GONE, go.getVisibility());
        swipe(pager);
        swipe(pager);
        // Two swipes move from page 0 to page 2, the last one, which reveals the button.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("立即体验", ((TextView) go).getText().toString());
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        next(welcome, MainActivity.class);
        assertEquals(false, SharedPreferencesUtil.getData(context(), "isFirst", true));

        // With isFirst now false, the same activity takes the timed path.
        WelcomeActivity again = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(again, MainActivity.class);
    }

    @Test
    public void welcomeLogsInAgainWithSavedLogin() {
        loginDemo();
        String oldToken = MyApplication.getLoginUtils().getLoginBean().getAccessToken();
        // Dropping the login bean leaves only the saved login in preferences, as after a new
        // process start. Welcome must then log in again and get a fresh token.
        MyApplication.getLoginUtils().setLoginBean(null);
        laterStart();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        waitUntil("login again", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        assertEquals("demo2024", MyApplication.getLoginUtils().getLoginBean().getUsername());
        assertNotEquals(oldToken, MyApplication.getLoginUtils().getLoginBean().getAccessToken());
        assertTrue(MyApplication.getLoginUtils().getisLogined(context()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void welcomeWithGestureSetOpensGestureVerify() {
        laterStart();
        // Any saved gesture makes Welcome open GestureVerifyActivity instead of MainActivity.
        SharedPreferencesUtil.saveData(context(), "guesture", "01258");
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity shadow = shadowOf(welcome);
        Intent started;
        int verify = 0;
        // Every started intent is drained, so a MainActivity anywhere in the queue fails the test.
        while ((started = shadow.getNextStartedActivity()) != null) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            verify += started.getComponent().getClassName().equals(GestureVerifyActivity.class.getName()) ? 1 : 0;
        }
        assertTrue(verify > 0);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tabsSwitchAndMyTabAsksForLoginThenGoesBackToThePreviousTab() {
        MainActivity main = start(MainActivity.class);
        assertTrue(shown(main) instanceof HomeFragment);
        HomeAndInvestTabTest.tab(main, R.id.btn_touzi);
        assertTrue(shown(main) instanceof TouziFragment);
        HomeAndInvestTabTest.tab(main, R.id.btn_about);
        assertTrue(shown(main) instanceof AboutFragment);
        HomeAndInvestTabTest.tab(main, R.id.btn_my);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // A cancelled login returns MainActivity to the tab checked before My, here the about tab.
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.btn_about)).isChecked());
        assertTrue(shown(main) instanceof AboutFragment);

        HomeAndInvestTabTest.tab(main, R.id.btn_my);
        login = shadowOf(main).getNextStartedActivityForResult();
        // This time the demo user logs in before the cancel result arrives, so MainActivity finds
        // a login and shows the My tab with its balance.
        loginDemo();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        waitUntil("my tab", () -> texts(main).contains("52000.00"));
        assertTrue(shown(main) instanceof MyFragment);
    }

    @Test
    public void secondBackPressLeavesTheApp() {
        // Starting a second activity first shows that leaving the app finishes the other open
        // activities too.
        TurnUrlActivity page = start(TurnUrlActivity.class, new Intent(context(), TurnUrlActivity.class).putExtra("url", "http://x/"));
        MainActivity main = start(MainActivity.class);
        // The first back press is consumed and does nothing else. The second one finishes every
        // activity and kills the process.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
        assertTrue(page.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Fragment shown(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The devices the lending server has recorded (it has no accessor for them). */
    @SuppressWarnings("unchecked")
    private Map<String, String> devices() {
        try {
            Field st = server.getClass().getDeclaredField("st");
            st.setAccessible(true);
            Object state = st.get(server);
            Field devices = state.getClass().getDeclaredField("devices");
            devices.setAccessible(true);
            // The map is copied while holding the server's monitor, so the test reads a snapshot
            // rather than the map that server threads fill.
            synchronized (server) {
                return new HashMap<>((Map<String, String>) devices.get(state));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
