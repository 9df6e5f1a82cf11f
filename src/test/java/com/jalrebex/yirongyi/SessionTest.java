package com.jalrebex.yirongyi;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

    @Test
    public void expiredSessionGetsNewTokenWithSavedPasswordAndMyTabShowsBalance() {
        loginDemo();
        String saved = (String) SharedPreferencesUtil.getData(context(), "password", "");
        assertNotEquals(DEMO_PASSWORD, saved);
        String oldToken = (String) SharedPreferencesUtil.getData(context(), "token", "");
        server.expireTokens();
        MainActivity main = start(MainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the login started before (GestureEditActivity)
        }
        HomeAndInvestTabTest.tab(main, R.id.btn_my);
        waitUntil("my tab after a new token", () -> texts(main).contains("52000.00"));
        assertNotEquals(oldToken, SharedPreferencesUtil.getData(context(), "token", ""));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void myTabRemindsRealNameFromTheFlagThatLoginPassesBeforeTheAccountAnswers() {
        login("fresh2025", "fresh123");
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        String personal = Config.PERSONAL;
        Config.PERSONAL = "http://127.0.0.1:1/home/home.json?access_token=";
        try {
            // the extras LoginActivity gives MainActivity; the account answer (home.json) never comes
            MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class)
                    .putExtra("zhuce", 3).putExtra("issync2", "0").putExtra("useId2", "3"));
            assertTrue(((RadioButton) main.findViewById(R.id.btn_my)).isChecked());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.id_bind) != null).count());
        } finally {
            Config.PERSONAL = personal;
        }
    }
}
