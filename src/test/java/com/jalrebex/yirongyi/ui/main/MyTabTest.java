/*
 * Shared helpers and tests for the my tab of MainActivity. loginAs and openMyTab put a logged-in
 * user on that tab and wait for its figures and requests to settle. tab, text and the dialog
 * helpers are static, and BankCardTest imports them. post writes to the local lending server as a
 * second client, so a test can change server state and then check that a pull-down reload shows
 * it. The tests cover the figures shown, the menu rows and logout, and the once-a-day real-name
 * reminder.
 */
package com.jalrebex.yirongyi.ui.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.personal.BankActivity;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.ui.personal.MingxiActivity;
import com.jalrebex.yirongyi.ui.personal.MyHongbaoActivity;
import com.jalrebex.yirongyi.ui.personal.SettingActivity;
import com.jalrebex.yirongyi.ui.personal.ShimingActivity;
import com.jalrebex.yirongyi.ui.personal.YitouActivity;

import org.junit.Test;

import library.PullToRefreshScrollView;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AppTestBase {

    /** Logs the user in and forgets the screens login opened (GestureEditActivity). */
    public static void loginAs(String user, String password) {
        // Clearing the bean first means the wait below only sees this login's result, not one left
        // from before.
        MyApplication.getLoginUtils().setLoginBean(null);
        login(user, password);
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        // Dropping the screens that login started lets a later getNextStartedActivity return the
        // screen the test itself opened.
        shadowOf((Application) context()).clearNextStartedActivities();
    }

    /** Logs the user in and opens the my tab of MainActivity, waiting for its figures. */
    public static MainActivity openMyTab(String user, String password) {
        loginAs(user, password);
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.btn_my);
        // MyFragment asks for its figures twice: both answers are in before the test goes on.
        waitUntil("my tab", () -> text(main, R.id.user_yue).length() > 0
                && requestsIdle());
        // Runs what the last answer left queued on the main looper, so the views show both sets of
        // figures.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** A tap on a tab button (RadioButton has no click listener, so performClick answers false). */
    public static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs whatever the click queued before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** NoticeDialogUtil's real-name and bind-card dialogs shown so far. */
    public static long noticeDialogs() {
        // Counts every dialog shown so far, dismissed ones included; an id_bind button is what
        // marks a NoticeDialogUtil dialog.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.id_bind) != null).count();
    }

    /** The latest dialog when it is a NoticeDialogUtil dialog on screen, else null. */
    public static Dialog noticeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.id_bind) != null ? dialog : null;
    }

    /** Waits for NoticeDialogUtil's dialog that says the given text. */
    public static Dialog waitForNoticeDialog(String says) {
        waitUntil("dialog " + says, () -> noticeDialog() != null && texts(noticeDialog().getWindow().getDecorView()).contains(says));
        return noticeDialog();
    }

    /** Posts to the lending server as another client would, with the seed token of the user. */
    public static void post(String path, String token, String body) throws IOException {
        // Uses the server.port system property, or 18080 when it is unset.
        int port = Integer.getInteger("server.port", 18080);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path + "?access_token=" + token).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // An answer without errcode 0 fails the test, with the whole answer as the message; an
            // HTTP error status makes getInputStream throw instead.
            assertTrue(answer, answer.contains("\"errcode\":0"));
        }
    }

    private static void pullDown(PullToRefreshScrollView view) {
        view.getRefreshableView().scrollTo(0, 0); // a user scrolls back to the top first
        long t = SystemClock.uptimeMillis();
        // Down near the top, a 295-pixel drag downward, then up, all within 100 ms: the gesture
        // that starts a refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
    }

    @Test
    public void myTabShowsBalanceAndEarningsAndPullDownReloadsThem() throws IOException {
        MainActivity main = openMyTab(DEMO_USER, DEMO_PASSWORD);
        // These are the demo user's seed figures on the server.
        assertEquals("52000.00", text(main, R.id.user_yue));
        assertEquals("4525.10", text(main, R.id.shouyi));
        assertEquals("156731.67", text(main, R.id.user_zonge));
        assertEquals("66731.67", text(main, R.id.user_huishou_zonge));
        assertEquals("138****8000，您好！", text(main, R.id.login_name));

        // Withdrawing 1500.5 lowers the balance from 52000.00 to 50499.50 on the server; the tab
        // shows that only after the pull-down reload.
        post("withdraw/withdrawCash.json", "demo-token", "{\"withdrawAmount\":\"1500.5\"}");
        pullDown((PullToRefreshScrollView) main.findViewById(R.id.scrollView));
        waitUntil("reloaded", () -> text(main, R.id.user_yue).equals("50499.50"));
    }

    @Test
    public void myTabMenuRowsOpenTheirScreensAndLogoutGoesToLogin() {
        MainActivity main = openMyTab(DEMO_USER, DEMO_PASSWORD);
        ListView list = (ListView) main.findViewById(R.id.my_list);
        // The six rows, in this order, must start the six screens listed next; the last row logs
        // out.
        assertEquals("已投项目\n资金明细\n我的银行卡\n活动奖励\n个人设置\n退出登陆\n", texts(list));
        Class<?>[] screens = {YitouActivity.class, MingxiActivity.class, BankActivity.class,
                MyHongbaoActivity.class, SettingActivity.class, LoginActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // getChildAt(i) relies on all six rows being laid out on screen.
            list.performItemClick(list.getChildAt(i), i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // After logout the home tab is checked, and tapping the my tab sends the logged-out user
        // to LoginActivity.
        assertTrue(((RadioButton) main.findViewById(R.id.btn_home)).isChecked());
        tab(main, R.id.btn_my);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTabRemindsAnUnverifiedUserOfRealNameOnceADay() {
        openMyTab(DEMO_USER, DEMO_PASSWORD);
        // Four seconds of looper time lets a delayed reminder fire; the demo user gets none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, noticeDialogs());

        // An unverified user does get the real-name reminder, and its button opens
        // ShimingActivity.
        MainActivity main = openMyTab("fresh2025", "fresh123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog dialog = waitForNoticeDialog("您还没有实名认证");
        dialog.findViewById(R.id.id_bind).performClick();
        assertEquals(ShimingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Leaving and reopening the tab on the same day must not show the reminder again, so the
        // count over the whole test stays at one.
        tab(main, R.id.btn_home);
        tab(main, R.id.btn_my);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, noticeDialogs());
    }
}
