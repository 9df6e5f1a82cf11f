/*
 * Checks the password screens. Changing the login password refuses a wrong old one, then shows
 * success, stores the new password and lets it log in. The trade password is set with an SMS code
 * for the registered phone and then changed. The last test covers the on-screen checks each screen
 * makes for empty and mismatched fields, with refuses looping once per screen.
 */
package com.jalrebex.yirongyi.ui.personal;

import com.jalrebex.yirongyi.AppTestBase;
import com.jalrebex.yirongyi.MyApplication;
import com.jalrebex.yirongyi.R;
import com.jalrebex.yirongyi.ui.BaseActivity;
import com.jalrebex.yirongyi.ui.MainActivity;
import com.jalrebex.yirongyi.ui.touzi.TouziResultActivity;
import com.jalrebex.yirongyi.util.AES;
import com.jalrebex.yirongyi.util.SharedPreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestBase {

    @Test
    public void changeLoginPasswordShowsSuccessAndNewPasswordLogsIn() {
        loginDemo();
        UpdatePassActivity update = start(UpdatePassActivity.class);
        // Clears screens started earlier, so later checks see only what this screen starts.
        shadowOf(update).clearNextStartedActivities();
        type(update, R.id.old_pass, "wrong999");
        type(update, R.id.new_pass, "newpass99");
        type(update, R.id.confirm_new_pass, "newpass99");
        click(update, R.id.update_pass_submit);
        waitUntil("refusal", () -> notice(update).equals("原登录密码错误"));
        type(update, R.id.old_pass, DEMO_PASSWORD);
        click(update, R.id.update_pass_submit);
        TouziResultActivity result = next(update, TouziResultActivity.class);
        assertTrue(update.isFinishing());
        assertTrue(texts(result).contains("操作成功") && !texts(result).contains("操作失败"));
        // The stored login password changes too, still AES-encrypted with the user name as key.
        assertEquals("newpass99", AES.decrypt((String) SharedPreferencesUtil.getData(update, "password", ""), DEMO_USER));
        // Clearing the bean means the wait below only sees the new login.
        MyApplication.getLoginUtils().setLoginBean(null);
        login(DEMO_USER, "newpass99");
        waitUntil("login with the new password", () -> MyApplication.getLoginUtils().getLoginBean() != null);
    }

    @Test
    public void tradePasswordIsSetWithSmsCodeThenChanged() {
        loginDemo();
        SettingJiaoyiActivity set = start(SettingJiaoyiActivity.class);
        shadowOf(set).clearNextStartedActivities();
        type(set, R.id.phone, "13900139000");
        click(set, R.id.get_yanzheng);
        // A phone other than the registered one is refused at once, without a wait.
        assertEquals("该手机号与注册手机号不符", notice(set));
        type(set, R.id.phone, "13800138000");
        click(set, R.id.get_yanzheng);
        waitUntil("code sent", () -> notice(set).equals("获取验证码成功"));
        type(set, R.id.yanzhengma, server.lastCode("13800138000", "pwd"));
        click(set, R.id.next);
        SettingJiaoyiTwoActivity two = next(set, SettingJiaoyiTwoActivity.class);
        type(two, R.id.jiaoyi, "246810");
        type(two, R.id.confirm_jiaoyi, "246810");
        click(two, R.id.confirm);
        UpdateSuccessActivity success = next(two, UpdateSuccessActivity.class);
        click(success, R.id.status_button);
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());

        UpdateJiaoyiPassActivity change = start(UpdateJiaoyiPassActivity.class);
        type(change, R.id.old_jiaoyi, "246810");
        type(change, R.id.new_jiaoyi, "135135");
        type(change, R.id.confirm_new_jiaoyi, "135135");
        click(change, R.id.update_jiaoyi_submit);
        waitUntil("changed", () -> notice(change).equals("修改交易密码成功"));
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }

    /** Fills the first i fields (each with its own value) for the i-th notice, and checks nothing starts. */
    private static void refuses(BaseActivity screen, int submit, int[] fields, String... notices) {
        // Worked example with three fields: round 0 leaves all of them empty, round 1 fills only
        // the first, round 2 the first two. Round 3 fills all three with pass000, pass001 and
        // pass002, which differ, so its notice is the mismatch.
        for (int i = 0; i < notices.length; i++) {
            for (int f = 0; f < fields.length; f++) {
                type(screen, fields[f], f < i ? "pass00" + f : "");
            }
            click(screen, submit);
            assertEquals(notices[i], notice(screen));
        }
        // None of the refusals may start a screen or close this one.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void passwordScreensRefuseEmptyAndMismatchedFields() {
        refuses(start(UpdatePassActivity.class), R.id.update_pass_submit,
                new int[]{R.id.old_pass, R.id.new_pass, R.id.confirm_new_pass},
                "原登录密码不能为空", "新登录密码不能为空", "确认新登录密码不能为空", "新登录密码与确认新登录密码不一致");
        refuses(start(UpdateJiaoyiPassActivity.class), R.id.update_jiaoyi_submit,
                new int[]{R.id.old_jiaoyi, R.id.new_jiaoyi, R.id.confirm_new_jiaoyi},
                "原交易密码不能为空", "新交易密码不能为空", "确认新交易密码不能为空", "新交易密码与确认新交易密码不一致");
        // Two fields give two notices: nothing filled, then only the first field filled.
        refuses(start(SettingJiaoyiTwoActivity.class), R.id.confirm,
                new int[]{R.id.jiaoyi, R.id.confirm_jiaoyi}, "交易密码不能为空", "确认交易密码不能为空");
        SettingJiaoyiActivity jiaoyi = start(SettingJiaoyiActivity.class);
        // One field and one notice: the empty code is refused.
        refuses(jiaoyi, R.id.next, new int[]{R.id.yanzhengma}, "请输入验证码");
        type(jiaoyi, R.id.yanzhengma, "123456");
        click(jiaoyi, R.id.next); // before any code was asked for
        assertNull(shadowOf(jiaoyi).getNextStartedActivity());
    }
}
