/*
 * Covers registration with ZhuceActivity and ZhuceTwoActivity against the test server, which hands
 * out codes the test reads back through server.lastCode. Each test starts its screen directly.
 * Local refusals are checked at once through notice(), while server refusals are waited for
 * because those answers come back later. loginPhone and started wrap the two waits used here: one
 * for a fresh login bean and one for the next started activity.
 */
package com.jalrebex.yirongyi.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.Config;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.WelcomeActivity;
import com.jalrebex.yirongyi.ui.home.TurnUrlActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;
import com.nornevel.fund.GestureEditActivity;
import com.nornevel.fund.GestureTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    /**
     * One number serves every test here; the refused-registration test uses a different number
     * that is already registered.
     */
    private static final String PHONE = "13512345678";

    /** Logs in afresh through LoginActivity and gives the phone of the account the server answers. */
    private static String loginPhone(String user, String password) {
        // Clearing the bean first means the wait below only ends on the bean this login sets, not
        // on one left from before.
        MyApplication.getLoginUtils().setLoginBean(null);
        login(user, password);
        waitUntil("login", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        return MyApplication.getLoginUtils().getLoginBean().getMobilePhone();
    }

    private static Intent started(Activity activity) {
        // A one-slot array lets the lambda store the intent it polls, because a lambda cannot
        // assign a local variable.
        Intent[] intent = new Intent[1];
        waitUntil("next screen", () -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    @Test
    public void registerSendsCodeCountsDownThenGestureSetAndALaterStartLogsTheAccountIn() {
        ZhuceActivity zhuce = start(ZhuceActivity.class);
        click(zhuce, R.id.agreement);
        Intent agreement = started(zhuce);
        assertEquals(TurnUrlActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Config.ZHUCE_XIEYI, agreement.getStringExtra("url"));

        type(zhuce, R.id.phone, PHONE);
        click(zhuce, R.id.yanzhengma_button);
        Button send = (Button) zhuce.findViewById(R.id.yanzhengma_button);
        // The pattern accepts anything from 50 to 59 seconds left, so the check does not depend on
        // how far the countdown has run.
        waitUntil("countdown", () -> send.getText().toString().matches("5\\d秒后重发"));
        assertFalse(send.isClickable());
        type(zhuce, R.id.password, "abc12345");
        type(zhuce, R.id.yanzhengma, "12345");
        click(zhuce, R.id.finish);
        // 12345 is not the code the server sent for this phone.
        assertEquals("您输入的验证码不正确", notice(zhuce));
        // lastCode reads the code issued for this phone under "reg".
        type(zhuce, R.id.yanzhengma, server.lastCode(PHONE, "reg"));
        click(zhuce, R.id.finish);
        GestureEditActivity edit = next(zhuce, GestureEditActivity.class);
        GestureTest.draw(edit, "25896");
        GestureTest.draw(edit, "25896");
        // A later start of the app: no login in memory, the saved one logs in again.
        MyApplication.getLoginUtils().setLoginBean(null);
        laterStart();
        start(WelcomeActivity.class);
        waitUntil("login again", () -> MyApplication.getLoginUtils().getLoginBean() != null);
        assertEquals(PHONE, MyApplication.getLoginUtils().getLoginBean().getMobilePhone());
    }

    @Test
    public void registerRefusesBadFieldsAndARegisteredPhone() {
        ZhuceActivity zhuce = start(ZhuceActivity.class);
        type(zhuce, R.id.phone, "1380013800");
        click(zhuce, R.id.yanzhengma_button);
        // Ten digits are refused before any code is requested.
        assertEquals("您输入的手机号码不正确", notice(zhuce));
        type(zhuce, R.id.phone, PHONE);
        type(zhuce, R.id.password, "12345678");
        click(zhuce, R.id.finish);
        // Digits alone fail the rule of digits mixed with letters, 6 to 20 long.
        assertEquals("密码必须为6-20位数字和字母组合", notice(zhuce));
        type(zhuce, R.id.password, "abc12345");
        type(zhuce, R.id.yanzhengma, "123456");
        click(zhuce, R.id.finish);
        // A code typed before any code was requested for this phone is refused.
        assertEquals("请获取正确验证码", notice(zhuce));
        type(zhuce, R.id.phone, "13800138000");
        click(zhuce, R.id.yanzhengma_button);
        // 13800138000 is already registered. The server's refusal arrives later, hence the wait,
        // and the send button stays clickable because no countdown starts.
        waitUntil("refusal", () -> "该手机号已注册".equals(notice(zhuce)));
        assertTrue(((Button) zhuce.findViewById(R.id.yanzhengma_button)).isClickable());
    }

    @Test
    public void registerWithUserNameKeepsLoginAndOpensTheMyTab() {
        // The second step gets the phone as the "phone" extra.
        ZhuceTwoActivity two = start(ZhuceTwoActivity.class, new Intent(context(), ZhuceTwoActivity.class).putExtra("phone", PHONE));
        type(two, R.id.username, "abcdefgh");
        type(two, R.id.password, "abc12345");
        type(two, R.id.confirm_password, "abc12345");
        click(two, R.id.finish);
        // Eight letters and no digit are refused.
        assertEquals("用户名不能为纯字母", notice(two));
        type(two, R.id.username, "newuser01");
        click(two, R.id.finish);
        Intent main = started(two);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked for with "zhuce" set to 3.
        assertEquals(3, main.getIntExtra("zhuce", 0));
        String saved = (String) SharedPreferencesUtil.getData(context(), "password", "none");
        // The password is kept in SharedPreferences under "password", encrypted with the user name
        // as the key.
        assertEquals("abc12345", AES.decrypt(saved, "newuser01"));
        // A fresh login with the new name returns the phone given at the start, so the server ties
        // the account to it.
        assertEquals(PHONE, loginPhone("newuser01", "abc12345"));
    }
}
