/*
 * Checks login. An empty password is refused on screen, a wrong one by the server, and the right
 * one leads to GestureEditActivity and keeps the session in shared preferences. The stored
 * password is AES-encrypted with the user name as key, and the stored token must work on the
 * server's home call. A later login screen shows the saved user name in a field that takes no
 * typing.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.widget.EditText;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.nornevel.fund.GestureEditActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    /**
     * Answers "none" for a missing key, so a missing preference shows up in the failing assertion.
     */
    private static Object pref(String key) {
        return SharedPreferencesUtil.getData(context(), key, "none");
    }

    @Test
    public void loginKeepsTheSessionThenGestureSetAndShowsARefusal() throws Exception {
        LoginActivity login = login(DEMO_USER, "");
        assertEquals("密码不能为空", notice(login));
        type(login, R.id.password, "wrong123");
        click(login, R.id.login);
        waitUntil("refusal", () -> "密码错误".equals(notice(login)));
        assertNull(MyApplication.getLoginUtils().getLoginBean());

        type(login, R.id.password, DEMO_PASSWORD);
        click(login, R.id.login);
        next(login, GestureEditActivity.class);
        assertTrue(MyApplication.getLoginUtils().getisLogined(context()));
        assertEquals("true", pref("islogin"));
        assertEquals("1", pref("userid"));
        // The stored password must not be plain text, yet must decrypt back with the user name as
        // key.
        assertNotEquals(DEMO_PASSWORD, pref("password"));
        assertEquals(DEMO_PASSWORD, AES.decrypt((String) pref("password"), DEMO_USER));
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/home/home.json?access_token=" + pref("token")).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"errcode\":0"));
        }
        // the next login screen keeps the user name
        EditText name = (EditText) start(LoginActivity.class).findViewById(R.id.username);
        assertEquals(DEMO_USER, name.getText().toString());
        // A null key listener means the field takes no typing.
        assertNull(name.getKeyListener());
    }
}
