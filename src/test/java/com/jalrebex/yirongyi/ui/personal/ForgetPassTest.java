/*
 * Walks the forgotten-password flow end to end. It asks for an SMS code for the demo phone, has a
 * wrong code refused, then enters the code the test server recorded. It sets a new password on the
 * second screen and logs in with it from the login screen that follows.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.widget.Button;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ForgetPassTest extends AppTestBase {

    @Test
    public void forgottenPasswordIsResetThenTheNewOneLogsIn() {
        ForgetPassActivity forget = start(ForgetPassActivity.class);
        type(forget, R.id.phone, "13800138000");
        click(forget, R.id.forget_yanzheng);
        Button send = (Button) forget.findViewById(R.id.forget_yanzheng);
        // The send button turning into a countdown shows that the code request was accepted.
        waitUntil("countdown", () -> send.getText().toString().endsWith("秒后重发"));
        type(forget, R.id.yanzhengma, "12345");
        click(forget, R.id.next);
        // The refusal is checked without waiting, before the right code is tried.
        assertEquals("您输入的验证码不正确", notice(forget));
        type(forget, R.id.yanzhengma, server.lastCode("13800138000", "pwd"));
        click(forget, R.id.next);

        ForgetPassTwoActivity two = next(forget, ForgetPassTwoActivity.class);
        type(two, R.id.password, "newpass99");
        type(two, R.id.confirm_password, "newpass99");
        click(two, R.id.confirm);
        LoginActivity login = next(two, LoginActivity.class);
        type(login, R.id.username, DEMO_USER);
        type(login, R.id.password, "newpass99");
        click(login, R.id.login);
        waitUntil("login with the new password", () -> MyApplication.getLoginUtils().getLoginBean() != null);
    }
}
