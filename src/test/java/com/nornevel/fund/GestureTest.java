/*
 * Drives the gesture-lock screens by replaying finger drags as MotionEvents over the 3x3 point
 * grid. It then reads the tip text, the next started activity and the saved preferences. The tests
 * cover setting a gesture by drawing it twice, the drawing widget's callbacks, the check after the
 * Home key, five failed checks logging the user out, and resetting a forgotten gesture.
 * loginWithGesture() leaves the demo user logged in with 1-4-7-8-9 saved.
 */
package com.nornevel.fund;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.personal.ForgetLoginActivity;
import com.jalrebex.yirongyi.ui.personal.LoginActivity;
import com.jalrebex.yirongyi.ui.personal.SettingActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.nornevel.fund.widget.GestureDrawline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GestureTest extends AppTestBase {

    /** Drags a finger over the points (1-9, left to right, top to bottom) of the 3x3 grid. */
    private static void draw(View line, String points) {
        // One grid cell is a third of the shorter side, so a 300 by 300 view gives 100. Point
        // centres sit at column + 0.5 and row + 0.5 cells.
        float block = Math.min(line.getWidth(), line.getHeight()) / 3f;
        assertTrue("grid laid out", block > 0);
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last point. The first step is ACTION_DOWN, the middle
        // ones are ACTION_MOVE, and the final step is ACTION_UP at the last point again, through
        // the clamped index. For "147" that is down on 1, move to 4, move to 7, up on 7.
        for (int k = 0; k <= points.length(); k++) {
            int i = points.charAt(Math.min(k, points.length() - 1)) - '1';
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k < points.length() ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // Point 6 is index 5, which gives column 5 % 3 = 2 and row 5 / 3 = 1; event times grow
            // by one millisecond per step.
            MotionEvent e = MotionEvent.obtain(t, t + k, action, block * (i % 3 + 0.5f), block * (i / 3 + 0.5f), 0);
            line.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs whatever the touch handlers posted to the main looper before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void draw(Activity activity, String points) {
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
        draw(content.getChildAt(0), points);
    }

    private static String tip(Activity activity) {
        return texts(activity.findViewById(R.id.text_tip));
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // This also takes the intent off the queue, so each started activity is read only once.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Object pref(String key) {
        // The "none" default tells an unset preference apart from a saved one.
        return SharedPreferencesUtil.getData(context(), key, "none");
    }

    private static GestureEditActivity startEdit() {
        return start(GestureEditActivity.class, new Intent(context(), GestureEditActivity.class).putExtra("from", "LoginActivity"));
    }

    /** The demo user logs in and sets the gesture 1-4-7-8-9. */
    private static void loginWithGesture() {
        GestureEditActivity edit = next(login(DEMO_USER, DEMO_PASSWORD), GestureEditActivity.class);
        draw(edit, "14789");
        draw(edit, "14789");
        assertEquals(MainActivity.class.getName(), started(edit));
    }

    @Test
    public void gestureSetSavesTheDrawingMadeTwice() {
        GestureEditActivity edit = startEdit();
        draw(edit, "123");
        // Three points are too few, and the tip asks for a new drawing.
        assertEquals("设置密码小于4位，请重新设置！\n", tip(edit));
        draw(edit, "14789");
        // A first valid drawing is only held; nothing starts until it is repeated.
        assertNull(started(edit));
        draw(edit, "14789");
        assertEquals("14789", pref("guesture"));
        assertFalse(MyApplication.isNeedCheck);
        assertEquals(MainActivity.class.getName(), started(edit));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void gestureSetRefusesADifferentSecondDrawingAndStartsOver() {
        GestureEditActivity edit = startEdit();
        draw(edit, "14789");
        draw(edit, "1236");
        assertEquals("手势不同，请重新设置！\n", tip(edit));
        assertEquals("none", pref("guesture"));
        // After the mismatch the screen starts over, so this 1236 counts as a new first drawing,
        // and only the next one confirms it.
        draw(edit, "1236");
        assertEquals("none", pref("guesture"));
        draw(edit, "1236");
        assertEquals("1236", pref("guesture"));
        assertEquals(MainActivity.class.getName(), started(edit));
    }

    @Test
    public void gestureLineGivesTouchedPointsInOrderAndVerifiesTheSavedCode() {
        List<String> calls = new ArrayList<>();
        GestureDrawline.GestureCallBack callBack = new GestureDrawline.GestureCallBack() {
            public void onGestureCodeInput(String inputCode) { calls.add(inputCode); }
            public void checkedSuccess() { calls.add("success"); }
            public void checkedFail() { calls.add("fail"); }
        };
        GestureDrawline edit = new GestureDrawline(context(), false, "", callBack);
        edit.layout(0, 0, 300, 300);
        // Point 2 is crossed twice, yet the callback gets 1236, so a point already touched is not
        // added again.
        draw(edit, "12326");
        GestureDrawline verify = new GestureDrawline(context(), true, "3578", callBack);
        verify.layout(0, 0, 300, 300);
        draw(verify, "3578");
        // The same points drawn in reverse fail, so the order of the points counts.
        draw(verify, "8753");
        assertEquals(Arrays.asList("1236", "success", "fail"), calls);
    }

    private static void closeSystemDialogs(String reason) {
        context().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gestureCheckAfterHomeKeyOpensMainAndLogsInAgain() {
        loginWithGesture();
        // Clearing the check flag and the login bean lets the test see the check screen open and a
        // fresh login fill the bean.
        MyApplication.isNeedCheck = false;
        MyApplication.getLoginUtils().setLoginBean(null);
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        // A home-key close followed by a recent-apps close leaves no check on resume; a home-key
        // close on its own opens the check.
        closeSystemDialogs("homekey");
        closeSystemDialogs("recentapps");
        settings.pause().resume();
        assertNull(started(settings.get()));
        closeSystemDialogs("homekey");
        settings.pause().resume();
        GestureVerifyActivity verify = next(settings.get(), GestureVerifyActivity.class);
        assertTrue(texts(verify).contains("138****8000"));
        draw(verify, "1478");
        // One wrong drawing leaves four tries, so five attempts are allowed in all.
        assertEquals("校验失败！还可以在输入4次！\n", tip(verify));
        draw(verify, "14789");
        assertEquals(MainActivity.class.getName(), started(verify));
        // After a correct drawing, the app logs in again in the background with the saved
        // password.
        waitUntil("login with the saved password", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        assertEquals("1", MyApplication.getLoginUtils().getLoginBean().getId());
    }

    @Test
    public void gestureCheckFiveFailuresLogOutToLogin() {
        loginWithGesture();
        GestureVerifyActivity verify = start(GestureVerifyActivity.class);
        for (int i = 0; i < 4; i++) {
            draw(verify, "1478");
        }
        assertEquals("校验失败！还可以在输入1次！\n", tip(verify));
        assertNull(started(verify));
        draw(verify, "1478");
        // The fifth failure opens login with an empty user name. It also writes "a" over the saved
        // gesture and "false" as the login flag.
        LoginActivity login = next(verify, LoginActivity.class);
        assertEquals("", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertEquals("a", pref("guesture"));
        assertEquals("false", pref("islogin"));
    }

    @Test
    public void forgottenGestureLogsInAgainThenSetsANewOne() {
        loginWithGesture();
        GestureVerifyActivity verify = start(GestureVerifyActivity.class);
        click(verify, R.id.text_forget_gesture);
        ForgetLoginActivity forget = next(verify, ForgetLoginActivity.class);
        assertEquals(DEMO_USER, ((EditText) forget.findViewById(R.id.username)).getText().toString());
        // Clearing the bean makes the last assertion prove that the forget screen logged in again.
        MyApplication.getLoginUtils().setLoginBean(null);
        type(forget, R.id.password, DEMO_PASSWORD);
        click(forget, R.id.login);
        GestureEditActivity edit = next(forget, GestureEditActivity.class);
        // When reached this way, the gesture setting screen hides its cancel link.
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.text_cancel).getVisibility());
        assertEquals("1", MyApplication.getLoginUtils().getLoginBean().getId());
    }
}
