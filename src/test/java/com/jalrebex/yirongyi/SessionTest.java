/*
 * Checks how the app keeps a session when the server expires tokens. After loginDemo, an expired
 * token is replaced using the saved, encrypted password. A refused replacement leaves the request
 * unanswered without a crash. The real-name dialog on the My tab follows the login extras when the
 * account answer never comes.
 */
package com.jalrebex.yirongyi;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.personal.UpdatePassActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.jalrebex.yirongyi.util.net.NetCallBack;
import com.jalrebex.yirongyi.util.net.RequestUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

    @Test
    public void expiredSessionGetsNewTokenWithSavedPasswordAndMyTabShowsBalance() {
        loginDemo();
        String saved = (String) SharedPreferencesUtil.getData(context(), "password", "");
        // The saved password differs from the typed one because it is kept encrypted.
        assertNotEquals(DEMO_PASSWORD, saved);
        String oldToken = (String) SharedPreferencesUtil.getData(context(), "token", "");
        server.expireTokens();
        MainActivity main = start(MainActivity.class);
        // Empties the started-activity queue, so the final assertNull only sees what the My tab
        // itself starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login started before (GestureEditActivity)
        }
        HomeAndInvestTabTest.tab(main, R.id.btn_my);
        // The balance can only appear after the expired token has been replaced, which the next
        // line confirms by comparing tokens.
        waitUntil("my tab after a new token", () -> texts(main).contains("52000.00"));
        assertNotEquals(oldToken, SharedPreferencesUtil.getData(context(), "token", ""));
        // No login screen is opened: the refresh happened silently.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refusedTokenRefreshLeavesTheRequestUnansweredWithoutACrash() {
        loginDemo();
        // the password was changed on another device: the saved one no longer gets a token
        SharedPreferencesUtil.saveData(context(), "password", AES.encrypt("changed99", DEMO_USER));
        server.expireTokens();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) RequestUtils.client.getThreadPool();
        // Waiting until the pool is idle keeps login's own requests out of the baseline count.
        waitUntil("login's requests", AppTestBase::requestsIdle);
        long done = pool.getCompletedTaskCount();
        boolean[] answered = {false};
        RequestUtils.clientPost(Config.PERSONAL + SharedPreferencesUtil.getData(context(), "token", ""), "1",
                new NetCallBack(start(UpdatePassActivity.class)) {
            public void onMyStart() {
            }
            public void onMySuccess(String result, Gson gson) {
                answered[0] = true;
            }
            public void onMyFailure(Throwable e) {
            }
            public void onMyFinish() {
            }
        });
        // Two more finished pool tasks cover this request and the token request it leads to.
        // Idling afterwards runs any callback they posted.
        waitUntil("the refused refresh", () -> pool.getCompletedTaskCount() >= done + 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(answered[0]);
    }

    @Test
    public void myTabRemindsRealNameFromTheFlagThatLoginPassesBeforeTheAccountAnswers() {
        login("fresh2025", "fresh123");
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        String personal = Config.PERSONAL;
        // Nothing listens on port 1 of the loopback address, so the account request gets no
        // answer. The finally block restores the static value, which would otherwise leak into
        // later tests.
        Config.PERSONAL = "http://127.0.0.1:1/home/home.json?access_token=";
        try {
            // the extras LoginActivity gives MainActivity; the account answer (home.json) never comes
            MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class)
                    .putExtra("zhuce", 3).putExtra("issync2", "0").putExtra("useId2", "3"));
            assertTrue(((RadioButton) main.findViewById(R.id.btn_my)).isChecked());
            // Three seconds of looper time let any delayed dialog appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Exactly one dialog must be showing, and it must contain the id_bind view.
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.id_bind) != null).count());
        } finally {
            Config.PERSONAL = personal;
        }
    }
}
