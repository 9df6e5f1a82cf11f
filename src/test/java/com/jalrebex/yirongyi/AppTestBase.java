package com.jalrebex.yirongyi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.main.FragmentFactory;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.RequestUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import library.PullToRefreshListView;
import lendingserver.LendingServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the lending server from stubs/, waiting for answers, reading screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String DEMO_USER = "demo2024";
    public static final String DEMO_PASSWORD = "demo1234";
    protected LendingServer server;

    @Before
    public void startServer() {
        server = LendingServer.start(Integer.getInteger("server.port", 18080));
        server.reset();
        // The app keeps these in statics for the life of its process; each test is a fresh start.
        MyApplication.isNeedCheck = true;
        MainActivity.stutas = -1;
        MyApplication.getLoginUtils().setLoginBean(null);
        MyApplication.getLoginUtils().setisLogined(context(), false);
        MyApplication.getApplication().activityTempList.clear();
        FragmentFactory.fragmentHashMap.clear();
    }

    /**
     * The ClassCut threads of ZhuceActivity, ForgetPassActivity, BingCardActivity and SettingJiaoyiActivity
     * count down 60 real seconds and post to the main looper; ended here, or their posts relayout the
     * old views while the next test sets up.
     */
    @After
    public void endCountdowns() throws InterruptedException {
        // A request still under way would be answered in the next test, after the server's reset.
        RequestUtils.client.cancelAllRequests(true);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (Arrays.toString(thread.getStackTrace()).contains("$ClassCut.run")) {
                while (thread.isAlive()) {
                    thread.interrupt(); // ends one of its 1 s sleeps
                    thread.join(5);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds: HTTP answers arrive on other threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** No request of the app is running on the HTTP client's threads. */
    protected static boolean requestsIdle() {
        return ((ThreadPoolExecutor) RequestUtils.client.getThreadPool()).getActiveCount() == 0;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the activity to start another one, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(type.getSimpleName() + " started", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("started " + started[0], started[0].getComponent().getClassName().equals(type.getName()));
        return start(type, started[0]);
    }

    /** Every text shown in the view tree, one after the other. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The texts of each row the list's adapter makes (shown or scrolled off), without the pull label rows. */
    protected static List<String> rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
                && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Pulls the list as a finger does: up from its end (scrolled there first), or down from its top. */
    protected static void pull(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < 100 && list.canScrollList(up ? 1 : -1); i++) {
            list.scrollListBy((up ? 1 : -1) * list.getHeight() / 2);
        }
        float y0 = view.getHeight() / 2f;
        drag(view, 10, y0, 10, up ? y0 - 150 : y0 + 150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A returning user: the guide of the first start was seen. */
    protected static void laterStart() {
        SharedPreferencesUtil.saveData(context(), "isFirst", false);
    }

    /** The pager of WelcomeActivity's guide, which a first start shows in place of its layout. */
    protected static ViewPager guide(Activity welcome) {
        return (ViewPager) ((ViewGroup) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** Swipes the pager on by a page, as a finger does: from its right side to its left. */
    protected static void swipe(ViewPager pager) {
        float y = pager.getHeight() / 2f;
        drag(pager, pager.getWidth() * 0.9f, y, pager.getWidth() * 0.1f, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** One finger's drag over the view from (x0, y0) to (x1, y1): down, halfway, there, up. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float part = Math.min(i, 2) / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], x0 + (x1 - x0) * part, y0 + (y1 - y0) * part, 0));
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notice bar of BaseActivity shows messages such as a refused field. */
    protected static String notice(BaseActivity activity) {
        return ((TextView) activity.findViewById(R.id.notice_view)).getText().toString();
    }

    /** Logs the demo user in through LoginActivity, as a user would. */
    protected static LoginActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        click(login, R.id.login);
        return login;
    }

    protected static void loginDemo() {
        login(DEMO_USER, DEMO_PASSWORD);
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
    }
}
